/*
 * Builds a keyword search on a SQL prefix supplied through setSql, runs it on its own database
 * connection and writes the hits as HTML tables. Each comma-listed column in srAbout becomes a
 * LIKE condition and ext adds one more fragment. Every placeholder is bound to the keyword wrapped
 * in percent signs, and rows are ordered by viewcount. For each row, the first column links to
 * View.jsp, the second is shown as the title and the third as an excerpt, with the keyword
 * highlighted in red after escaping. A script then fills in the total count.
 */
package com.veltarex.framework.tags;

import com.veltarex.framework.pub.db.DBConnect;
import com.veltarex.framework.pub.util.UTILString;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.util.Debug;

public class SearchTag extends TagSupport {
    private String sqlWhere = "";
    private String cPage = "1";
    private String srAbout = "";
    private String ext = "";
    /**
     * Appended to in place, so the buffer passed to setSql is changed by each search and must
     * already hold the statement up to where the conditions begin.
     */
    private StringBuffer sql;

    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }

    @Override
    public int doStartTag() throws JspException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            // The value init renders nothing, and the body is still skipped.
            if(!sqlWhere.equals("init")){
                int i=0;
                int p=0;
                boolean flag=false;
                // 拼接的模糊查询参数个数
                int paramCount=0;
                //查询
                if(!srAbout.equals("")){
                    // Drops the last character and overwrites the field, so title,content, becomes
                    // title,content before splitting.
                    srAbout=srAbout.substring(0, srAbout.length()-1);
                    String[] srtArray = srAbout.split(",");
                    for(int j=0;j<srtArray.length;j++){
                        // flag keeps a leading or off the first condition, whether srAbout or ext
                        // supplies it.
                        if(flag){
                            sql.append(" or "+srtArray[j]+" like ? ");
                        }else{
                            sql.append(" "+srtArray[j]+" like ? ");
                        }
                        paramCount++;
                        flag=true;
                    }
                }
                if(ext!=null && !ext.equals("")){
                    if(flag){
                        // ext provides the text before the placeholder, and this line closes the
                        // fragment with a parenthesis after it.
                        sql.append(" or "+ext+" ?)");
                    }else{
                        sql.append(" "+ext+" ?)");
                    }
                    paramCount++;
                }
                if(!cPage.equals("")){
                    p=Integer.parseInt(cPage);
                }
                sql.append(" order by viewcount desc");
                System.out.println(sql);
                conn = new DBConnect().getConnect();
                ps = conn.prepareStatement(sql.toString());
                // paramCount equals the number of placeholders appended; for example, two srAbout
                // columns plus ext gives three, each bound to %keyword%.
                for(int k=1;k<=paramCount;k++){
                    ps.setString(k, "%"+sqlWhere+"%");
                }
                rs=ps.executeQuery();
                String policyContext = "";
                pageContext.getOut().println("<table width=\"100%\"  border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
                pageContext.getOut().println("<tr height=24>");
                pageContext.getOut().println("  <td id='srResult' align=center style=\"color:red\" bgColor='#E4E8EF'></td>");
                pageContext.getOut().println("</tr>");
                pageContext.getOut().println("</table><br>");
                while(rs.next()){
                    i++;
                    pageContext.getOut().println("<table width=\"90%\"  border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
                    pageContext.getOut().println("<tr>");
                    // Title and keyword are both escaped before replace, so the match compares
                    // escaped forms and only the inserted font tags remain live markup.
                    pageContext.getOut().println("  <td bgColor=\"#EEEEEE\"><a  href=\"View.jsp?chooseValue="+rs.getInt(1)+"\"><font size=2 color=red><b>标题：</b></font><font size=2 color=blue>"+escapeHtml(rs.getString(2)).replace(escapeHtml(sqlWhere), "<font size=2 color=red>"+escapeHtml(sqlWhere)+"</font>")+"</font></a></td>");
                    pageContext.getOut().println("</tr>");
                    pageContext.getOut().println("<tr>");
                    policyContext = rs.getString(3);
                    // Text longer than 80 characters is cut to a window that starts 40 characters
                    // before the first hit. For a length of 200 with the keyword at 100, the
                    // window is 60 to 140; with the keyword at 180 it is 140 to 200. A missing
                    // keyword gives indexOf -1, which is clamped to 0, so the window is 0 to 80.
                    if(policyContext.length()>80){
                        int idx = policyContext.indexOf(sqlWhere);
                        idx -= 40;
                        if (idx < 0) {
                          idx = 0;
                        }
                        int mdx = idx + 80;
                        if (mdx > policyContext.length()) {
                          mdx = policyContext.length();
                        }
                        policyContext=policyContext.substring(idx, mdx);
                        policyContext = UTILString.getStr(policyContext, sqlWhere);
                    }
                    policyContext = escapeHtml(policyContext).replace(escapeHtml(sqlWhere), "<font size=2 color=red>"+escapeHtml(sqlWhere)+"</font>");
                    pageContext.getOut().println("  <td>"+policyContext+"</td>");
                    pageContext.getOut().println("</tr>");
                    pageContext.getOut().println("<tr height=20>");
                    pageContext.getOut().println("  <td></td>");
                    pageContext.getOut().println("</tr>");
                    pageContext.getOut().println("</table>");
                }
                // i counts the rendered rows and picks which message is written into the srResult
                // cell above.
                if(i==0){
                    pageContext.getOut().println("<script>document.getElementById(\"srResult\").innerText=\"搜索不到任何记录，请更改搜索条件重试！\";</script>");
                }else{
                    pageContext.getOut().println("<script>document.getElementById(\"srResult\").innerText=\"共搜索到"+i+"条记录！\";</script>");
                }
            }
        }
        catch (Exception e) {
            Debug.prtOut(e);
        }finally{
            // Closes the result set, statement and connection in that order on every path.
            try{
                if(rs!=null){
                    rs.close();
                }
                if(ps!=null){
                    ps.close();
                }
                if(conn!=null){
                    conn.close();
                }
            }catch(SQLException e){
                e.printStackTrace();
            }
        }
        return SKIP_BODY;

    }

    /**
     * Replaces the five HTML-special characters with entities and copies every other character
     * unchanged.
     */
    private static String escapeHtml(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int n = 0; n < s.length(); n++) {
            char c = s.charAt(n);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public void setcPage(String pg){
        cPage=pg;
    }

    public void setsqlWhere(String s){
        sqlWhere=s;
    }

    public void setsrAbout(String s){
        srAbout=s;
    }

    public StringBuffer getSql() {
        return sql;
    }

    public void setSql(StringBuffer sql) {
        this.sql = sql;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
