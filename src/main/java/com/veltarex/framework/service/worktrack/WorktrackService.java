/*
 * Inserts one work-tracking row into asdb.k_worktrack from the fields of a WorktrackTable, using a
 * connection supplied by the caller and left open for it.
 */
package com.veltarex.framework.service.worktrack;

import com.veltarex.framework.pub.db.DbUtil;
import com.veltarex.framework.service.worktrack.model.WorktrackTable;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * <p>Title: 插入工作跟踪记录</p>
 */

public class WorktrackService {

    private Connection conn = null;

    public WorktrackService(Connection conn) {
        this.conn = conn;
    }

    public void insertInto(WorktrackTable worktrackTable) throws Exception {

        DbUtil.checkConn(conn);
        PreparedStatement ps = null;
        // The counter advances with each bind, so the order of the setter calls must match the
        // ten-column list in the INSERT exactly.
        int i = 1;
        try {

            ps = conn.prepareStatement("insert into asdb.k_worktrack(Customerid,projectid,CustomerName,projectName," +
                    "currdate,username,menu,model1,condition1,reslut1) " +
                    "values(?,?,?,?,?,?,?,?,?,?) ");
            ps.setString(i++, worktrackTable.getCustomerId());
            ps.setString(i++, worktrackTable.getProjectId());
            ps.setString(i++, worktrackTable.getCustomerName());
            ps.setString(i++, worktrackTable.getProjectName());
            ps.setString(i++, worktrackTable.getCurrdate());
            ps.setString(i++, worktrackTable.getUsername());
            ps.setString(i++, worktrackTable.getMenu());
            ps.setString(i++, worktrackTable.getModel1());
            ps.setString(i++, worktrackTable.getCondition1());
            ps.setString(i++, worktrackTable.getReslut1());
            ps.execute();

        } catch (Exception e) {
            // Failures are printed and not rethrown, so insertInto returns normally even when no
            // row was written.
            e.printStackTrace();
        } finally {
            // Only the statement is closed here; the connection stays open for the caller.
            DbUtil.close(ps);

        }


    }

}
