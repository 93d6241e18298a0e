/*
 * Loads system settings into a Properties object from the classpath file ptconfig.xml and from the
 * s_config database table. The two readers write into the same object, so a name found by both
 * ends up with the value from whichever ran last. createOfficeIni writes the office add-in mode,
 * taken from UTILSysProperty.SysProperty, into an ini file, so that property set must be loaded
 * first. getPath turns a classpath resource into a file path for both the XML read and the ini
 * location.
 */
package com.veltarex.framework.pub.sys;

import com.veltarex.framework.pub.db.DBConnect;
import com.veltarex.framework.pub.db.DbUtil;
import com.veltarex.framework.pub.util.Debug;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class ReadSysProperty {
	/**
	 * new File(URI) accepts only file: URIs, so a resource packed inside a jar fails here instead
	 * of returning a path.
	 */
	private static String getPath() throws Exception{
		URL url = ReadSysProperty.class.getClassLoader().getResource("ptconfig.xml");
		String path=null;
		if(url==null){
			throw new Exception("读取ptconfig.xml文件出错！");
		}
		path=new File(url.toURI()).getPath();
		Debug.print("path="+path);
		return path;
	}

	/**
	 * Throws when the named resource is not on the classpath.
	 */
	public static String getPath(String filename) throws Exception{
		URL url = ReadSysProperty.class.getClassLoader().getResource(filename);
		String path=null;
		if(url==null){
			throw new Exception("读取ptconfig.xml文件出错！");
		}
		path=new File(url.toURI()).getPath();
		Debug.print("path="+path);
		return path;
	}

	public static final Properties readFromXML(Properties prop) throws Exception{
		SAXBuilder sb = new SAXBuilder();
		Element setting = null;
		String settingName = null;

		String path=getPath("ptconfig.xml");

		if(path==null){
			throw new Exception("无法定位XML文件");
		}

		Document doc = sb.build(new File(path));


		Element root= doc.getRootElement();
		// Only two levels are read: each child of the root is a group, and each child of a group
		// becomes one property named by its element and valued by its own text. A name repeated in
		// a later group overwrites the earlier one, so <a><x>1</x></a><b><x>2</x></b> gives x=2.
		List groups = root.getChildren();
		List settings = null;
		Iterator iter1 = groups.iterator();
		while (iter1.hasNext()) {
			Element root1 = (Element) iter1.next();
			settings = root1.getChildren();
			Iterator iter2 = settings.iterator();
			while (iter2.hasNext()) {
				setting = (Element) iter2.next();
				settingName = setting.getName();
				prop.setProperty(settingName, setting.getText());
			}
		}

		return prop;
	}

  	public static final Properties readFromDB(Properties prop)throws Exception{
	    Connection conn=null;
        PreparedStatement ps=null;
        ResultSet rs=null;
        try {
//	    	取数据库连接
		    conn = new DBConnect().getConnect();


			String strSql = "select sname,svalue from s_config";
			ps =conn.prepareStatement(strSql);
			rs = ps.executeQuery();

			// Each row's sname becomes the key and svalue the value. A null in either column makes
			// setProperty throw, and the catch below swallows it, so only the rows read before it
			// stay in prop.
			while (rs.next()) {
				System.out.println("aaa"+rs.getString(1));
				prop.setProperty(rs.getString(1), rs.getString(2));
			}
	    }catch(Exception e){
	    	Debug.print("数据库环境配置表s_config不存在!");
	    	e.printStackTrace();
	    }finally{
	    	DbUtil.close(rs);
		    DbUtil.close(ps);
		    DbUtil.close(conn);
	    }
		return prop;
	}

public static void createOfficeIni() throws Exception{
		BufferedWriter writer=null;
		try {
			//从系统配置取得OFFICE插件应用模式
			String VeltarexOfficeAddIn = UTILSysProperty.SysProperty.getProperty("OFFICE插件应用模式");
			// A missing or empty setting falls back to the default mode text.
			if(VeltarexOfficeAddIn==null || "".equals(VeltarexOfficeAddIn)){
				VeltarexOfficeAddIn="缺省";
			}
			//路径及格式
			String path=getPath("ptconfig.xml");
			// The ocx directory is resolved two levels above the folder of ptconfig.xml.
			path=new File(path).getParent()+"/../../ocx/";
			File fileDir = new File(path);
			if(!fileDir.exists()){
				fileDir.mkdirs();
			}
			File file = new File(path+"VeltarexOfficeAddIn.ini");

			//无此文件或文件内容和配置不同，需要重新生成
			boolean isCreateFile=true;
			// The file is rewritten only when its first line differs from the mode. For example,
			// with the mode unset, a file whose first line is 缺省 is left alone, while an empty
			// file, whose readLine gives null, is replaced.
			if(file.exists()){
				BufferedReader br = new BufferedReader(new FileReader(file));
				String VeltarexOfficeAddInFileStr=br.readLine();
				if( VeltarexOfficeAddIn.equals(VeltarexOfficeAddInFileStr)){
					isCreateFile=false;
				}else{
					isCreateFile=true;
					file.delete();//删除无效文件
				}
				br.close();
			}
			if( isCreateFile ){
				OutputStream fos = new FileOutputStream(file);
				// The mode is written with no trailing newline, so the next check reads back
				// exactly the value.
				writer = new BufferedWriter(new OutputStreamWriter(fos, "UTF-8"));
				writer.write(VeltarexOfficeAddIn);
				writer.close();
				fos.close();
			}

		} catch (Exception e) {
			Debug.print("生成:VeltarexOfficeAddIn.ini文件失败");
			e.printStackTrace();
		}finally{
			if (writer != null) {
				writer.close();
			}
		}
	}


	/**
	 * Returns a new empty Properties and reads neither the XML file nor the database.
	 */
	public static final Properties read(){
		Properties prop = new Properties();
		return prop;
	}


  	/**
  	 * Prints the resolved ptconfig.xml path and every entry loaded from it, then the value stored
  	 * under cmd9906.
  	 */
  	public static void main(String[] args) {
		Properties prop=new Properties();
		try{
			ReadSysProperty trs=new ReadSysProperty();
			org.util.Debug.prtOut(trs.getPath());
			prop=trs.readFromXML(prop);
			if (prop != null) {
				Set set = prop.entrySet();
				Iterator it = set.iterator();
				while (it.hasNext()) {
					org.util.Debug.prtOut("" + it.next().toString());
				}
				org.util.Debug.prtOut(prop.getProperty("cmd9906"));

			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
