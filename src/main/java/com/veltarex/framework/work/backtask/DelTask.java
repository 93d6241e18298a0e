/*
 * Checks a hardware key through JRockey2Opp and copies its edition and company names into asdb
 * tables. For keys whose company name contains one fixed marker, it also cross-checks dates held
 * in k_system and in c:/temp/veltarex.key. If those checks fail, it marks the key invalid, and
 * every failed check sets the user licence count to -1. execute runs checkDog first. If the count
 * is then zero or less, it tries to restore the count from a signed line in c:\temp\veltarex.dat.
 * The file helpers create and read files under c:\temp.
 */
package com.veltarex.framework.work.backtask;

import com.veltarex.framework.pub.db.DBConnect;
import com.veltarex.framework.pub.db.DbUtil;
import com.veltarex.framework.pub.util.ASDate;
import com.veltarex.framework.pub.util.ASFuntion;
import com.veltarex.framework.pub.util.MD5;
import com.veltarex.framework.service.login.LoginService;
import com.veltarex.framework.work.backtask.model.VeltarexKey;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.del.JRockey2Opp;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.util.Debug;

public class DelTask implements Job {

	/**
	 * 检测加密狗
	 * 
	 * @return String 检测通过返回以"ok"开头的信息
	 */
	public String checkDog() {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ASFuntion cf = new ASFuntion();
		// info starts as "ok" and each failing branch overwrites it; the test after the finally
		// block treats any result without "ok" as a failure.
		String info = "ok";
		boolean isSuited = true;
		boolean isLost = false;

		try {
			conn = new DBConnect().getConnect();
			// ***********************************************取得加密狗****************************************************************
			JRockey2Opp.getDogState();
			Map dogInfomation = JRockey2Opp.getInfoFromDog();
			String sysCo = (String) dogInfomation.get("sysCo");
			String sysC2 = (String) dogInfomation.get("sysC2");
			String sysVn = (String) dogInfomation.get("sysVn");
			String sysUi = (String) dogInfomation.get("sysUi");
			String sql = "";

			// A non-null edition name without the required marker rejects the key at once, while a
			// null edition skips this test.
			if (sysVn != null && sysVn.indexOf("企业版") < 0) {
				info = "E审通4.0不支持:" + sysVn + "的加密狗!";
			} else {
				// A company name that is null, empty or the literal text "null" means no key was
				// read.
				if (sysCo == null || "".equals(sysCo) || "null".equals(sysCo)) {
					info = "没有找到加密狗，请插入加密狗。";
				} else {
					// 根据加密狗信息，更新数据库
					try {

						// indexOf runs on the fixed text, so the update happens only when sysVn is
						// not a substring of it; an empty sysVn skips it.
						if (sysVn != null && "u盾".indexOf(sysVn) < 0) {

							// There is no WHERE clause, so every k_system row gets the edition
							// name and its database-side md5.
							sql = " update asdb.k_system  set versionname=?,versionkey=md5(?) ";
							pstmt = conn.prepareStatement(sql);
							pstmt.setString(1, sysVn);
							pstmt.setString(2, sysVn);
							pstmt.executeUpdate();

							sql = " update asdb.k_customer  set DepartName=?,standbyname=?  where departId='555555' ";
							pstmt = conn.prepareStatement(sql);
							pstmt.setString(1, sysCo);
							pstmt.setString(2, sysC2);
							pstmt.executeUpdate();
							// On success, info becomes "ok``company``company2", with double
							// backticks as separators.
							info = "ok" + "``" + sysCo + "``" + sysC2;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					// 以下代码只对指定公司的加密狗执行

					String co = sysCo + "";

					if (co.indexOf("铭太") < 0) {
						// 如果不是指定公司的加密狗，则不执行以下代码
					} else {
						// 查出最近执行时间
						sql = "select lastDate,lastKey,standDate,standKey,ValidDate from asdb.k_system ";

						// These defaults remain when no k_system row or key file exists;
						// "0000-00-00" sorts before any real yyyy-MM-dd date.
						String lastDate = "0000-00-00";
						String lastKey = "0000-00-00";
						String standDate = "0000-00-00";
						String standKey = "0000-00-00";
						String fileLastDate = "0000-00-00";
						String fileLastKey = "0000-00-00";
						String fileStandDate = "0000-00-00";
						String fileStandKey = "0000-00-00";
						String validDate = "0000-00-00";
						java.text.SimpleDateFormat date = new java.text.SimpleDateFormat(
								"yyyy-MM-dd");
						String curDate = date.format(new java.util.Date());
						int days;

						pstmt = conn.prepareStatement(sql);
						rs = pstmt.executeQuery();

						if (rs.next()) {
							lastDate = cf.showNull(rs.getString(1));
							lastKey = cf.showNull(rs.getString(2));
							standDate = cf.showNull(rs.getString(3));
							standKey = cf.showNull(rs.getString(4));
							validDate = cf.showNull(rs.getString(5));
							// When getDateNumber(curDate, lastDate) is below 1, lastdate and
							// lastkey are rewritten to today, but the local lastDate keeps the old
							// value for the checks below.
							days = ASDate.getDateNumber(curDate, lastDate);
							if (days <1) {
								 
								sql = " update asdb.k_system set lastdate=?,lastkey=md5(?) ";
								pstmt = conn.prepareStatement(sql);
								pstmt.setString(1, curDate);
								pstmt.setString(2, curDate);
								pstmt.executeUpdate();
							}
						}
						// 到c:/temp目录下读取最近执行时间，校验各日期与其密钥是否一致
						try {
							// A missing file gives null, which leaves isSuited true and the file
							// dates at their defaults.
							VeltarexKey veltarexKeySER = fileToVeltarexKeyObject();
							if (veltarexKeySER != null) {
								fileLastDate = veltarexKeySER.getLastDate();
								fileLastKey = veltarexKeySER.getLastKey();
								fileStandDate = veltarexKeySER.getStandDate();
								fileStandKey = veltarexKeySER.getStandKey();

								// Each of the four dates must equal the MD5 stored beside it; any
								// mismatch makes isSuited false.
								if (!MD5.getMD5String(lastDate).equals(lastKey)
										|| !MD5.getMD5String(standDate).equals(
												standKey)
										|| !MD5.getMD5String(fileLastDate)
												.equals(fileLastKey)
										|| !MD5.getMD5String(fileStandDate)
												.equals(fileStandKey)) {
									isSuited = false;
								}
							}
						} catch (Exception ex) {
							System.out.println("读取matech.key失败!!!!");
							ex.printStackTrace();
						}

						// 保存到c:/temp目录下
						try {
							// The database values are saved, not the file ones, so the next run
							// compares against this run's database dates.
							VeltarexKey veltarexKeySER = new VeltarexKey();
							veltarexKeySER.setLastDate(lastDate);
							veltarexKeySER.setLastKey(lastKey);
							veltarexKeySER.setStandDate(standDate);
							veltarexKeySER.setStandKey(standKey);
							veltarexKeyObjectToFile(veltarexKeySER);
						} catch (Exception ex) {
							System.out.println("保存为matech.key失败!!!!");
							ex.printStackTrace();
						}
						// 对上次执行时间、标准时间与当前系统日期进行排序，取最后一个与有效期比较，不足一天则判为失效。
						if (isSuited) {
							// yyyy-MM-dd strings sort in date order, so the last element is the
							// latest of the five, and it is never earlier than curDate.
							List dateList = new ArrayList();
							dateList.add(cf.showNull(lastDate));
							dateList.add(cf.showNull(standDate));
							dateList.add(cf.showNull(fileLastDate));
							dateList.add(cf.showNull(fileStandDate));
							dateList.add(cf.showNull(curDate));
							Collections.sort(dateList);
							String tempDate = (String) dateList
									.get(dateList.size() - 1);

							// isLost is set when getDateNumber(latest date, validDate) is below 1.
							days = ASDate.getDateNumber(tempDate, validDate);
							if (days < 1) {
								isLost = true;
							}
						}

						// Expiry from LoginService, lost validity or mismatched keys each rewrite
						// the key's usage field and replace info with a message lacking "ok".
						if (new LoginService(conn).validDate() <= 0
								|| isLost || !isSuited) {// 无效期到
							setDogInvalidation(true);
							info = "加密狗[" + sysUi + "]已过期[" + lastDate
									+ "]，请联系示例软件公司。";
						}

					}
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			DbUtil.close(conn);
		}
		// 如果验证失败，则将KEY读狗量设为-1
		if (info.indexOf("ok") < 0) {
			JRockey2Opp.setUserLic(-1);
		}
		return info;
	}

	/**
	 * If the count is still positive after checkDog, the file override is skipped.
	 */
	public  void execute(JobExecutionContext context) {
		try {
			this.checkDog();
			
			if (JRockey2Opp.getUserLic() <= 0) //控制使用狗数量
			{
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

				Date Now = new Date();
				String time = formatter.format(Now);
				String strRead = readFile("veltarex.dat");
				// The line must be backtick-separated fields, then "^", then a check value;
				// indexOf > 0 also rejects a "^" in first position.
				if (strRead.indexOf("^") > 0) {
					String[] strSZ = strRead.split("\\^");
					String[] strSZ2 = strSZ[0].split("`");
					String chkPwd = getDogPwd(strSZ[0]);
					// 校验密码，且当前日期在授权起止日期之间时，按授权数设置读狗量
					if (strSZ[1].equals(chkPwd) && time.compareTo(strSZ2[1]) >= 0
							&& time.compareTo(strSZ2[2]) <= 0) {
						JRockey2Opp.setUserLic(Integer.parseInt(strSZ2[3]));
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 读文件
	public String readFile(String strFileName) throws Exception {
		BufferedReader myBR = null;
		myBR = new BufferedReader(new InputStreamReader(new FileInputStream(
				createFile(strFileName))));
		String strRead = "";
		if (myBR.ready()) {
			strRead = myBR.readLine();
		}
		myBR.close();
		return strRead;
	}

	/**
	 * Missing c:\temp and missing files are created, so readFile opens an existing, possibly empty
	 * file.
	 */
	public File createFile(String fileName) throws Exception {
		File myFile = new File("c:\\temp\\" + fileName);

		if (!myFile.exists()) {
			if (new File("c:\\temp").exists()) {
				myFile.createNewFile();
			} else {
				new File("c:\\temp").mkdir();
				myFile.createNewFile();
			}
		}
		return myFile;
	}

	/**
	 * 将加密狗验证信息保存到 c:/temp/veltarex.key
	 * 
	 * @param veltarexKey
	 */
	public void veltarexKeyObjectToFile(VeltarexKey veltarexKey) throws Exception {
		XMLEncoder encoder = null;
		FileOutputStream fos = null;
		File file = null;
		try {
			// Each call overwrites the whole file; encoding errors are printed, and only close can
			// throw.
			file = new File("c:/temp/veltarex.key");
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			// 保存在c:\\temp\\
			fos = new FileOutputStream(file);
			encoder = new XMLEncoder(fos);
			encoder.writeObject(veltarexKey);
			encoder.flush();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (encoder != null) {
				encoder.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
	}

	/**
	 * Returns null when the file is absent or decoding fails, because object stays null; a decoded
	 * object of another type makes the cast throw.
	 */
	public VeltarexKey fileToVeltarexKeyObject() throws Exception {
		Object object = null;
		File file = null;
		FileInputStream fis = null;
		XMLDecoder decoder = null;
		try {
			file = new File("c:/temp/veltarex.key");
			if (!file.exists()) {
				return null;
			}
			// 读取在c:\\temp\\
			fis = new FileInputStream(file);
			decoder = new XMLDecoder(fis);
			object = decoder.readObject();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (decoder != null) {
				decoder.close();
			}
			if (fis != null) {
				fis.close();
			}
		}
		return (VeltarexKey) object;
	}

	/**
	 * Double MD5 of the input plus a fixed suffix; it must match the value after "^" in
	 * veltarex.dat.
	 */
	public String getDogPwd(String str) {
		return MD5.getMD5String(MD5.getMD5String(str
				+ "SALT_PLACEHOLDER"));
	}
    /**
     * Reads the key's info map and, for keys whose company has the marker, writes sysUs as -1 when
     * bool is true; false changes nothing. Read or write failures are logged and rethrown to
     * checkDog's outer catch. Synchronized so that calls on one instance do not interleave a read
     * with a write.
     */
    public synchronized void setDogInvalidation(boolean bool) throws Exception{
        Map jm = new HashMap();
        try {
            jm = JRockey2Opp.readInfo();
        }catch (Exception ex1) {
            Debug.prtOut("对不起,找不到加密狗,请插上加密狗重新执行该程序!!");
            throw ex1;
        }
        // Concatenating with "" turns a null into "null", so indexOf below cannot throw.
        String strSysCo  = ""+jm.get("sysCo");
        String strSysUs  = ""+jm.get("sysUs");

        if (strSysCo.indexOf("铭太")<=-1){
            return;
        }

        if(bool){
            jm.put("sysUs","-1");
            try {
            	JRockey2Opp.writeInfo(jm);
            }catch(Exception ex2){
                Debug.prtOut("对不起,写狗失败!!!!");
                throw ex2;
            }
        }else{
            if ("-1".equals(strSysUs)){
            }
        }
    }
    
	/**
	 * Runs a single check by hand and prints its message, then the resulting licence count.
	 */
	public static void main(String[] args) throws Exception {

        String ss = new DelTask().checkDog();
            System.out.println(ss);
           
         System.out.println(JRockey2Opp.getUserLic());
	}
}
