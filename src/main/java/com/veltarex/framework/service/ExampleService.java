package com.veltarex.framework.service;

import com.veltarex.framework.pub.db.DbUtil;
import com.veltarex.framework.pub.exception.VeltarexException;
import com.veltarex.framework.pub.util.Debug;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.commons.beanutils.RowSetDynaClass;

/**
 * Service holding a caller-supplied connection; it never opens or closes that connection itself.
 */
public class ExampleService {
	private Connection conn = null;
	
	public ExampleService(Connection conn) {
		super();
		this.conn = conn;
	}
	
	/**
	 * Deletes the z_letters rows tied to the given task in the given project, matched on manuid. A
	 * null id makes this a no-op. Any failure is logged and rethrown as VeltarexException, and the
	 * statement is always closed.
	 */
	public void remove(String id,String projectid) throws VeltarexException {
		DbUtil.checkConn(conn);
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = null;
		try {
			if (id!=null) {
				// projectid is bound to both tables so letters from another project sharing a
				// manuid are untouched.
				sql= "delete b from z_task a inner join z_letters b  on a.projectid =?  and b.projectid =?  and a.taskid=?   and  a.manuid=b.ManuID ";
				ps = conn.prepareStatement(sql);
				ps.setString(1, projectid);
				ps.setString(2, projectid);
				ps.setString(3, id);
				ps.execute();
				if(rs != null && rs.next()){
					rs.getString(1);
				}
			}
		} catch (Exception e) {
			Debug.print(4, "访问失败", e);
			throw new VeltarexException("访问失败："+e.getMessage(),e);
		} finally {
			DbUtil.close(rs);
			DbUtil.close(ps);
		}
	}
	
	
	
	
	public void AddOrUpdate(RowSetDynaClass tt) throws VeltarexException
	{
		
	}

	public RowSetDynaClass getVo(String taskid) throws VeltarexException{
		return null;
	}
	
	public static void main(String[] args) throws Exception {

	}
}
