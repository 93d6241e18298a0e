/*
 * Clears temporary data from a MySQL server and builds MySQL-specific SQL fragments as strings.
 * opDeleteTempTable reads table and database names through DbUtil result sets and queues one DROP
 * or TRUNCATE per name on a single Statement. It then runs them all with one executeBatch call.
 * The mConcat, mIf and mMd5 methods only assemble text for callers to splice into larger queries
 * and touch no database.
 */
package com.veltarex.framework.multidb;

import com.veltarex.framework.pub.db.DbUtil;
import com.veltarex.framework.pub.exception.VeltarexException;
import com.veltarex.framework.pub.util.Debug;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class MysqlAction implements MultiDbIF {
    /**
     * 清理临时库表包括
     * 1、删除访问分区库里面的临时表。
     * 2、清理分区库中现有公式中的相关表
     *
     */
    public void opDeleteTempTable(Connection conn) throws VeltarexException {
        // A null connection fails at once, before any query runs or any statement is created.
        if (conn == null) {
            throw new VeltarexException("请先设置数据库连接对象");
        }
        DbUtil db = new DbUtil(conn);
        // The doubled backslash reaches MySQL as \_, so the underscore is literal: a table named
        // tt_x matches while ttx does not. concat yields schema.table, so the drop works in every
        // schema listed.
        String sql = "select concat(table_schema,'.',table_name) as tbName from information_schema.tables where table_name like 'tt\\_%'";

        Statement Stmt1 = null;
        ResultSet rs = null;
        try {
            rs = db.getResultSet(sql);
            Stmt1 = conn.createStatement();

            //删除所有以tt_打头的表
            while (rs.next()) {
                sql = "DROP TABLE IF EXISTS " + rs.getString(1);
                Stmt1.addBatch(sql);
                System.out.println("删除临时表" + rs.getString(1));
            }
            // The first result set is closed here because rs is reassigned to the database listing
            // below; the finally block handles whichever one is open on failure.
            DbUtil.close(rs);

            //从基表中取出所有以asdb_开头的库，对这些库中的表进行truncate
            sql = "show databases like 'asdb\\_%'";
            rs = db.getResultSet(sql);
            // Each matching database adds 15 TRUNCATE statements, so two such databases queue 30;
            // none of them runs until executeBatch.
            while (rs.next()) {
                sql = "truncate table " + rs.getString(1) + ".t_c_account"; //科目
                Stmt1.addBatch(sql);
                sql = "truncate table " + rs.getString(1) + ".t_c_accountall"; //科目全期间汇总
                Stmt1.addBatch(sql);
                sql = "truncate table " + rs.getString(1) + ".t_c_accpackage"; //帐套
                Stmt1.addBatch(sql);
                sql = "truncate table " + rs.getString(1) + ".t_analyse"; //公式
                Stmt1.addBatch(sql);
                sql = "truncate table " + rs.getString(1) + ".t_c_accpkgsubject"; //科目表结构
                Stmt1.addBatch(sql);
                sql = "truncate table " + rs.getString(1) + ".t_c_accpkgsubjectbegin"; //帐套下科目期初
                Stmt1.addBatch(sql);
                sql = "truncate table " + rs.getString(1) + ".t_c_assitem"; //帐套科目的统计项目
                Stmt1.addBatch(sql);
                sql = "truncate table " + rs.getString(1) + ".t_c_assitembegin"; //帐套科目明细期初
                Stmt1.addBatch(sql);
                sql = "truncate table " + rs.getString(1) + ".t_c_assitementry"; //帐套科目明细记帐科目
                Stmt1.addBatch(sql);

                sql = "truncate table " + rs.getString(1) + ".t_c_assitementryacc"; //帐套期间科目明细对方科目
                Stmt1.addBatch(sql);
                sql = "truncate table " + rs.getString(1) + ".t_c_assitementryaccall"; //帐套全期间科目明细对方科目
                Stmt1.addBatch(sql);
                sql = "truncate table " + rs.getString(1) + ".t_c_subjectentry"; //科目级次表
                Stmt1.addBatch(sql);

                sql = "truncate table " + rs.getString(1) + ".t_c_voucher"; //凭证
                Stmt1.addBatch(sql);
                sql = "truncate table " + rs.getString(1) + ".t_fdata"; //数据基表
                Stmt1.addBatch(sql);
                sql = "truncate table " + rs.getString(1) + ".t_fitem"; //物理字段
                Stmt1.addBatch(sql);

            }

            Stmt1.executeBatch();

            Debug.print(4, "清理临时数据库完毕");

        } catch (Exception e) {
            Debug.print(4, "清理临时数据库出错" + e.getMessage());
            // Any failure, from either query or from the batch, is logged and rethrown wrapped
            // with its cause.
            throw new VeltarexException("清理临时数据库出错", e);
        } finally {
            DbUtil.close(rs);
            DbUtil.close(Stmt1);
        }

    }

    /**
     * 根据数据库种类动态创建连接函数
     *
     * @param args String []
     * @return String
     */
    public String mConcat(String[] args) {
        StringBuffer strResult = new StringBuffer();
        if (args == null) {
            return "";
        }
        // Arguments are joined unchanged with commas: {"a","b"} gives concat(a,b) and {"a"} gives
        // concat(a), while a null array gives an empty string.
        strResult.append(args[0]);
        if (args.length == 1) {
            return "concat(" + strResult + ")";
        }
        for (int i = 1; i < args.length; i++) {
            strResult.append("," + args[i]);
        }
        return "concat(" + strResult.toString() + ")";
    }

    /**
     * 根据数据库种类动态创建连接函数
     *
     * @param arg1 String arg2 String
     * @return String
     */
    public String mConcat(String arg1, String arg2) {
        return "concat(" + arg1 + "," + arg2 + ")";
    }

    /**
     * 根据数据库种类动态创建IF函数
     *
     * @param arg0 String
     * @param arg1 String
     * @param arg2 String
     * @return String
     */
    public String mIf(String arg0, String arg1, String arg2) {
        // The condition and both branches go in as raw SQL text, e.g. mIf("x>0","1","0") gives
        // case when x>0 then 1 else 0 end.
        return "case when " + arg0 + " then " + arg1 + " else " + arg2 + " end";
    }


    /**
     * 根据数据库种类动态创建Md5函数
     * @param str1 String
     * @return String
     */
    public String mMd5(String str1)
    {
    	// The argument is wrapped in single quotes, so it is hashed as a string literal rather
    	// than read as a column name.
    	return "md5('"+str1+"')";
    }

    /**
     * Prints concat(a) and concat(a,b).
     */
    public static void main(String[] args) {
        MysqlAction ma = new MysqlAction();
        System.out.println(ma.mConcat(new String[]{"a"}));
        System.out.println(ma.mConcat(new String[]{"a", "b"}));
    }
}
