/*
 * Reads and writes the version and validity-date columns of the k_system table through a
 * connection that the caller supplies. Each method checks that connection with DbUtil.checkConn
 * but never closes it. Reads loop over every row and keep the last value, and writes have no WHERE
 * clause, so they change every row. addCurVersion passes its input through getMyFormat before
 * storing it, and failures are logged at level 4 and rethrown with the cause attached.
 */
package com.veltarex.framework.service.version;

import com.veltarex.framework.multidb.MultiDbIF;
import com.veltarex.framework.pub.db.DbUtil;
import com.veltarex.framework.pub.exception.VeltarexException;
import com.veltarex.framework.pub.sys.UTILSysProperty;
import com.veltarex.framework.pub.util.Debug;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * <p>Title: 版本相关</p>
 */
public class VersionService {
  private Connection conn = null;
  public VersionService(Connection conn) {
    this.conn = conn;
  }

  public String getOldVersion() throws Exception {

    DbUtil.checkConn(conn);

    // Stays null when k_system has no rows, whereas getValidDate returns an empty string in that
    // case.
    String OldVer = null;

    PreparedStatement ps = null;
    ResultSet rs = null;
    try {
      String strSQL = "select version from k_system";
      ps = conn.prepareStatement(strSQL);
      rs = ps.executeQuery();
      while (rs.next()) {
        OldVer = rs.getString("version");
      }
    } catch (Exception e) {
      Debug.print(4, "访问失败", e);
      throw new VeltarexException("访问失败：" + e.getMessage(), e);
    } finally {
      DbUtil.close(rs);
      DbUtil.close(ps);
    }
    return OldVer;
  }

  public String addCurVersion(String strVersion) throws Exception{
    DbUtil.checkConn(conn);

    // Formatting runs before the try, so a malformed version throws NumberFormatException
    // unwrapped and nothing is written; the method returns the formatted string, not its argument.
    String strUptVer = getMyFormat(strVersion);
    PreparedStatement ps = null;
    try {
      String strSQL = "update k_system set version=?";
      ps = conn.prepareStatement(strSQL);
      ps.setString(1, strUptVer);
      ps.execute();
    } catch (Exception e) {
      Debug.print(4, "访问失败", e);
      throw new VeltarexException("访问失败：" + e.getMessage(), e);
    } finally {
      DbUtil.close(ps);
    }

    return strUptVer;
  }



  /**
   * 将版本号除首段外的各段补足两位，如 1.2.3 -> 1.02.03
   */
  public String getMyFormat(String str) {
    // Dots and hyphens both act as separators. Each segment after the first is parsed as an
    // integer; values below 10 get a leading zero and larger ones keep their text. For example,
    // 1.2.3 builds 1.02.03. and the trailing dot is cut to give 1.02.03, while a lone 5 builds 5.
    // and returns 5.
    str=str.trim().replace('.','-');
    String[] strSZ = str.split("-");
    String getStr = "";
    for (int i = 1; i < strSZ.length; i++) {
      int intA = Integer.parseInt(strSZ[i]);
      if (intA < 10) {
        strSZ[i] = "0" + intA;
      }
      getStr += strSZ[i] + ".";
    }
    int szInt = (strSZ[0] + "." + getStr).length() - 1;
    return (strSZ[0] + "." + getStr).substring(0, szInt);
  }

  /**
   * 更新有效期
   * @throws Exception
   */
  public void updateValidDate(String ValidDate)
      throws Exception {

    DbUtil.checkConn(conn);

    PreparedStatement ps = null;

    try {
      MultiDbIF db = (MultiDbIF) UTILSysProperty.context.getBean("MultiDbAction");
      // key0 receives whatever mMd5 returns for the same date, written into the statement text, so
      // both columns change together in one update.
      String strSQL = "update k_system a set a.ValidDate=?,a.key0=" + db.mMd5(ValidDate);
      ps = conn.prepareStatement(strSQL);
      ps.setString(1, ValidDate);
      ps.execute();
    } catch (Exception e) {
      Debug.print(4, "访问失败", e);
      throw new VeltarexException("访问失败：" + e.getMessage(), e);
    } finally {
      DbUtil.close(ps);
    }

  }

  /**
   * 取得有效期
   * @throws Exception
   */
  public String getValidDate()
      throws Exception {

    DbUtil.checkConn(conn);

    PreparedStatement ps = null;
    ResultSet rs = null;
    String OldVer = "";
    try {
      String strSQL = "select ValidDate from k_system";
      ps = conn.prepareStatement(strSQL);
      rs = ps.executeQuery();
      while (rs.next()) {
        OldVer = rs.getString("ValidDate");
      }
    } catch (Exception e) {
      Debug.print(4, "访问失败", e);
      // Unlike the other methods, this one wraps failures in a plain Exception rather than
      // VeltarexException.
      throw new Exception("访问失败：" + e.getMessage(), e);
    } finally {
      DbUtil.close(rs);
      DbUtil.close(ps);
    }
    return OldVer;

  }




  public static void main(String[] args) throws Exception{


  }
}
