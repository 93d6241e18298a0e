/*
 * A mixed set of utility helpers. They cover byte-array slicing and hex conversion, date parsing
 * and current SQL date/time values, file copy, text replacement and deletion, bit-flag packing,
 * null/zero checks, percent-style UTF-8 escaping, object serialization and classpath lookups. Most
 * methods stand alone. copyDir2 and replace walk a directory through getFiles and recurse into
 * subdirectories, calling copy2 or _replace on the entries. Both first pass the path to check,
 * which throws AppException for an empty one. replace and _replace keep their current file, reader
 * and writer in instance fields, so they need an object; the other helpers are mostly static.
 */
package com.veltarex.framework.pub.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;

import org.db.DBTransaction;
import org.excep.AppException;
import org.util.Debug;

public class UTILPublic{

    /**
     * Reader, writer, current line and files used by _replace and replace; as instance fields
     * their values stay set between calls on the same object.
     */
    FileReader fReader;
    BufferedReader bufReader;
    FileWriter fWriter;
    BufferedWriter bufWriter;
    String sLine;
    File f1;
    File f2;

    /**
     * 获得用户目录
     * @return String
     */
    public static String getUserHome(){
        return System.getProperty("user.home");
    }

    /**
     * Fixed two-decimal pattern: 3.14159 gives "3.14" and 2 gives "2.00"; DecimalFormat rounds
     * half-even unless told otherwise.
     */
    private String getFormatDouble1(double d) {
        DecimalFormat formatter = new DecimalFormat("0.00");
        return formatter.format(d);
    }

    /**
     * The decimal text is parsed exactly and rounded to two places half-up, so "2.345" gives
     * "2.35"; text that is not a number makes the BigDecimal constructor throw
     * NumberFormatException.
     */
    public String getFormatDouble2(String s) {
        BigDecimal money = new BigDecimal(s);
        money = money.setScale(2, BigDecimal.ROUND_HALF_UP);
        Debug.prtOut(money);
        return money.toString();
    }

    public String getFormatDouble2(double s) {
        // BigDecimal.valueOf goes through the double's shortest decimal string, so 2.345 is taken
        // as 2.345 and rounds half-up to "2.35", not from the slightly lower binary value.
        BigDecimal money = BigDecimal.valueOf(s);
        money = money.setScale(2, BigDecimal.ROUND_HALF_UP);
        Debug.prtOut(money);
        return money.toString();
    }

    /**
     * 从一个数组中复制一部分数据放入到一个新的数组
     * @param offSet int
     * @param len int
     * @param from byte[]
     * @return byte[]
     */
    public static byte[] copyTo(int offSet, int len, byte[] from) {
        // The result has the requested length len even when the source is short. If offSet+len
        // runs past from, only from.length-offSet bytes are copied and the tail stays zero. For
        // example, offSet 3, len 4 and a 5-byte source copy 2 bytes into a 4-byte array.
        byte[] to = new byte[len];
        if (offSet + len > from.length) {
            len = from.length - offSet;
        }
        for (int i = 0; i < len; i++) {
            to[i] = from[offSet + i];
        }
        return to;
    }

    /**
     * 复制数据放入到一个已经存在的数组
     * @param from byte[]
     * @param offSet int
     * @param len int
     * @param to byte[]
     * @return byte[]
     */
    public static byte[] mergeTo(byte[] from, int offSet, int len, byte[] to) {
        // len is clipped so writing never runs past the end of to. For example, a 6-byte target
        // with offSet 4 and len 5 receives only 2 bytes. The passed array is changed in place and
        // also returned.
        if (offSet + len > to.length) {
            len = to.length - offSet;
        }
        for (int i = 0; i < len; i++) {
            to[offSet + i] = from[i];
        }
        return to;
    }

    /**
     * 字符串转时间类型
     *
     * @param str String
     * @return Date
     */
    public static Date str2DateTime(String str) {
        // Neither numeric pattern uses locale-sensitive fields. parseObject needs a match only at
        // the start, so trailing text is ignored. SimpleDateFormat is lenient by default, so an
        // out-of-range month rolls over into the next year instead of failing.
        Locale locale = Locale.FRENCH;
        Format formatter = null;
        Date date = null;
        try {
            // HH is the 24-hour field. If full parsing throws, the date-only pattern is tried, and
            // null is returned when that fails too.
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
            date = (Date) formatter.parseObject(str);
        }
        catch (Exception e) {
            formatter = new SimpleDateFormat("yyyy-MM-dd", locale);
            try {
                date = (Date) formatter.parseObject(str);
            }
            catch (ParseException ex) {
                return null;
            }
        }
        return date;
    }

    /**
     * 字符串转时间类型
     *
     * @param str String
     * @return Date
     */
    public static Date str2Date(String str) {
        Locale locale = Locale.FRENCH;
        Format formatter;
        Date date = null;
        try {
            // Only the date part is read and any time after it is ignored; every exception is
            // swallowed, leaving the null result.
            formatter = new SimpleDateFormat("yyyy-MM-dd", locale);
            date = (Date) formatter.parseObject(str);
        }
        catch (Exception ex) {}
        return date;
    }

    /**
     * 复制文件到目标里
     * @param oldPathName String
     * @param newPathName String
     */
    public static void copy2(String oldPathName, String newPathName) throws AppException {
        File f = new File(oldPathName);
        // A directory source is not copied: only an empty directory with the target name is
        // created.
        if (f.isDirectory()) {
            new File(newPathName).mkdir();
            return;
        }

        try {
            FileInputStream in = new FileInputStream(new File(oldPathName));
            FileOutputStream out = new FileOutputStream(new File(newPathName));
            // Bytes are copied one at a time; any failure is printed and rethrown wrapped in
            // AppException.
            int bRead = -1;
            while ( (bRead = in.read()) != -1) {
                out.write(bRead);
            }
            out.close();
            in.close();
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new AppException(e);
        }
    }

    /**
     * 复制一个目录到目标路径上
     * @param oldPath String
     * @param newPath String
     * @throws AppException
     */
    public static void copyDir2(String oldPath, String newPath) throws
        AppException {
        // check rejects a null, blank, "null" or "0" path before anything is created.
        check(oldPath);
        File _f1 = new File(oldPath);
        File _f2 = new File(newPath);
        // The target root is made only when the source is a directory and the target is missing.
        if (_f1.isDirectory() && !_f2.exists())
            _f2.mkdirs();
        _f1 = null;
        _f2 = null;
        // getFiles returns the direct children only; the recursion below carries the copy down the
        // tree depth first.
        File[] files = getFiles(oldPath, null);
        for (int i = 0; i < files.length; i++) {
            File f1 = files[i];
            Debug.prtOut(f1.getPath() + ";" + f1.getName());

            if (f1.isDirectory()) {
                // For a subdirectory, copy2 first creates the target directory and the recursive
                // call then fills it.
                copy2(f1.getPath(), newPath + File.separator + f1.getName());
                copyDir2(f1.getPath(), newPath + File.separator + f1.getName());
            }

            // For a plain file this is the copy itself; for a directory copy2 only calls mkdir
            // again on the directory made above.
            copy2(f1.getPath(), newPath + File.separator + f1.getName());
        }
    }

    /**
     * 加上一点说明而已.标记这个文件可以在jvm推出的时候删除; <br>
     * 注意：可能在windows的环境下存在文件正在被使用暂时不得删除
     * @param filePath String
     */
    public static void delete(String filePath) {
        File f = new File(filePath);
        // Nothing is removed now; the file is queued and goes only when the JVM terminates
        // normally.
        f.deleteOnExit();
    }

    /**
     * 重命名一个文件
     * @param oldFilePath String
     * @param newFilePath String
     */
    public static void rename(String oldFilePath, String newFilePath) {
        File f1 = new File(oldFilePath);
        File f2 = new File(newFilePath);
        // renameTo's boolean result is not passed on, so callers cannot tell whether the rename
        // took place.
        f1.renameTo(f2);
    }

    /**
     * 把系统默认格式的时间字符串转化为格式化后的时间
     *
     * @return String
     */
    public String parseDate(String str) {
        java.util.Locale locale = java.util.Locale.US;
        // Reads text in the form Date.toString gives when the zone prints as CST, with English day
        // and month names, hence Locale.US; CST is matched as literal text, not parsed as a zone.
        java.text.Format formatter = new java.text.SimpleDateFormat(
            "EEE MMM dd HH:mm:ss 'CST' yyyy", locale);
        Date date = null;
        try {
            date = (Date) formatter.parseObject(str);
        }
        catch (ParseException ex) {
            ex.printStackTrace();
        }
        // The date is written back in the default zone as yyyy-MM-dd HH:mm:ss.
        formatter = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }

    public static void doWithUrl(HttpServletRequest req) {}

    /**
     * 对请求路径进行简单的判断,根据当前请求是否在/plat下去掉或加上/plat前缀
     *
     * @param req HttpServletRequest
     * @param page String
     * @return String
     */
    public static String doWithUrl(HttpServletRequest req, String page) {
        // A null page is returned unchanged.
        if (page == null)
            return page;
        String url = req.getRequestURI();
        // If the request URI contains /plat, every /plat in page is removed; otherwise /plat is
        // prefixed unless page already has it. Request /plat/x.do with page /plat/a.jsp gives
        // /a.jsp, and request /x.do with page /a.jsp gives /plat/a.jsp.
        if (url.indexOf("/plat") != -1) {
            page = page.replaceAll("/plat", "");
        }
        else if (page.indexOf("/plat") == -1) {
            page = "/plat" + page;
        }
        return page;
    }

    /**
     * 把数组转成字符串
     * @param ib byte[]
     * @return String
     */
    public static String bytes2HEX(byte[] ib) {
        // Each call builds the result in a buffer of its own.
        StringBuffer buffer = new StringBuffer();
        // Each byte adds exactly two uppercase hex characters, so the result is twice as long as
        // ib.
        for (int i = 0; i < ib.length; i++) {
            buffer.append(byte2HEX(ib[i]));
        }
        return buffer.toString();
    }

    /**
     * Uppercase hex digit table, indexed by a 4-bit value from 0 to 15.
     */
    private static char Digit[] = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
        'A', 'B', 'C', 'D', 'E', 'F'
    };

    /**
     * byte 转 hex
     *
     * @param ib byte
     * @return String
     */
    public static String byte2HEX(byte ib) {
        char[] ob = new char[2];
        // ob[0] takes the high nibble and ob[1] the low one. The & 0x0F drops the sign bits that
        // >>> leaves after the byte is widened to int, so byte -1 (0xFF) gives "FF".
        ob[0] = Digit[ (ib >>> 4) & 0X0F];
        ob[1] = Digit[ib & 0X0F];
        return new String(ob);
    }

    /**
     * 转一个hex到字节数组
     *
     * @param s String
     * @return byte[]
     */
    public static byte[] HEX2bytes(String s) {
        char[] c = s.toCharArray();
        // Odd-length input gives the one-byte array {0} instead of throwing.
        if (c.length % 2 != 0)
            return new byte[] {
                0};
        byte[] b = new byte[c.length / 2];
        int j = 0;
        byte b0;
        byte b1;
        for (int i = 0; i < c.length; i += 2) {
            // Each character is parsed on its own as one hex digit from 0 to 15, in either case,
            // and "4F" becomes 4<<4|15 = 0x4F. A character that is not a hex digit throws
            // NumberFormatException.
            b0 = Byte.parseByte("0" + c[i], 16);
            b1 = Byte.parseByte("0" + c[i + 1], 16);
            b[j++] = (byte) (b0 << 4 | b1);
        }
        return b;
    }

    /**
     * 很时发，把字串${}里面的内容转出变量放到数组
     * 没有嵌套,新的提高效率
     * @param str String
     * @return String[]
     */
    public static final String[] getVaribles(String str) {
        // Null or empty input gives null, not an empty array.
        if (str == null || str.equals(""))
            return null;
        int i1, i2, i = 0;
        i1 = 0;
        i2 = 0;
        i = 0;
        // Each match spans at least the three characters ${ and }, and the next search starts at
        // the closing brace, so there are at most length/3 names.
        String _retStr[] = new String[str.length() / 3];
        // Names run from ${ to the first following }; there is no nesting, so "${a${b}}" yields
        // "a${b". An unclosed ${ ends the scan.
        while ( (i1 = str.indexOf("${", i2)) != -1) {
            i2 = str.indexOf("}", i1);
            if (i2 == -1) break;
            _retStr[i++] = str.substring(i1 + 2, i2);
        }
        // The names are copied into an array of exact size; input with no matches gives an empty
        // array.
        String retStr[] = new String[i];
        for (int j = 0; j < i; j++)
            retStr[j] = _retStr[j];

        return retStr;
    }

    /**
     * 动态调用方法
     * @param className String 类名
     * @param strMethod String 方法名
     * @param classes Class[] 参数
     * @param paras Object[]  参数值
     * @return Object
     * @throws Exception
     */
    public Object dymInvoke(String className, String strMethod, Class[] classes,
                            Object[] paras) throws Exception {
        // Each call makes a fresh instance through the public no-argument constructor, even for
        // static methods. getMethod finds only public methods whose parameter types match classes
        // exactly. An exception thrown by the target arrives wrapped in InvocationTargetException.
        Class mainClass = Class.forName(className);
        Object mainObj = mainClass.newInstance();
        Method method = mainClass.getMethod(strMethod, classes);
        return method.invoke(mainObj, paras);
    }

    /**
     * collection 排序
     *
     * @param col Collection
     * @return Collection
     */
    public static Collection sort(Collection col) {
        // Elements are sorted by natural order, so they must be mutually Comparable or Arrays.sort
        // throws ClassCastException. The result is a fixed-size list backed by the sorted array,
        // not a collection of the caller's type.
        Object[] uvos = new Object[col.size()];
        uvos = col.toArray(uvos);
        Arrays.sort(uvos);
        return Arrays.asList(uvos);
    }

    public void _replace(File f, String oldText, String newText) throws
        AppException {
        // Directories are skipped. The text is written to a sibling file named with "1" appended,
        // and that file then replaces the original.
        if (f.isDirectory()) {
            return;

        }
        f2 = new File(f.getPath() + "1");
        try {
            fReader = new FileReader(f);
            bufReader = new BufferedReader(fReader);
            fWriter = new FileWriter(f2);
            bufWriter = new BufferedWriter(fWriter);
            while ( (sLine = bufReader.readLine()) != null) {
                // oldText is a regular expression and newText a replacement string, so characters
                // such as $ and \ are special. Every line is written with \n whatever its original
                // ending, so a final newline is added even when the file lacked one.
                bufWriter.write(sLine.replaceAll(oldText, newText) + "\n");
            }
            bufWriter.close();
            fWriter.close();
            fReader.close();
            bufReader.close();
            // The original is deleted only after the writers are closed, so the new file is
            // complete before it takes the old name.
            f.delete();
            f2.renameTo(f);

        }
        catch (FileNotFoundException ex) {
            ex.printStackTrace();
            throw new AppException(ex);

        }
        catch (IOException ex1) {
            ex1.printStackTrace();
            throw new AppException(ex1);

        }
    }

    public void replace(String path, String oldText, String newText) throws
        AppException {
        // The path is checked first; getFiles then lists its entries and the method recurses into
        // each subdirectory.
        check(path);
        File[] files = getFiles(path, null);
        for (int i = 0; i < files.length; i++) {
            f1 = files[i];
            Debug.prtOut(f1.getPath());
            if (f1.isDirectory()) {
                replace(f1.getPath(), oldText, newText);
            }

            //修改里面的内容
            _replace(f1, oldText, newText);
        }
        Debug.prtOut("finish!");
    }

    /**
     * 得到目录和文件
     * @param path String
     * @param sFilter String
     * @return String[]
     */
    public static String[] getFilesAndDir(String path, final String sFilter) {
        // Returns bare names, not paths. The filter is a plain substring test, so ".xml" matches
        // "a.xml.bak", and a null filter lists everything. The result is null when path is not a
        // directory.
        if (path == null)
            return null;
        File dir = new File(path);
        String children[];
        if (sFilter != null) {
            FilenameFilter filter = new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return name.indexOf(sFilter) != -1;
                }
            };
            children = dir.list(filter);
        }
        else {
            children = dir.list();
        }
        return children;
    }

    /**
     * 得到目录和文件
     * @param path String
     * @return File[]
     */
    public static File[] getFiles(String path, final String sFilter) {
        // Same listing as getFilesAndDir, but as File objects that carry the parent path; the
        // result is likewise null when path is not a directory.
        if (path == null)
            return null;
        File dir = new File(path);
        File children[];
        if (sFilter != null) {
            FilenameFilter filter = new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return name.indexOf(sFilter) != -1;
                }
            };
            children = dir.listFiles(filter);
        }
        else {
            children = dir.listFiles();
        }
        return children;
    }

    /**
     * 删除当前目录下所有文件
     * @param path String
     */
    public static void delCurDir(String path, final String sFilter) {
        // Only the direct children matching the substring filter are removed. A non-empty
        // subdirectory or a file that cannot be deleted now is queued for deletion at JVM exit
        // instead.
        if (path == null)
            return;
        File dir = new File(path);
        File children[];
        if (sFilter != null) {
            FilenameFilter filter = new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return name.indexOf(sFilter) != -1;
                }
            };
            children = dir.listFiles(filter);
        }
        else {
            children = dir.listFiles();
        }
        if (children == null) return;
        for (int i = 0; i < children.length; i++) {
            boolean success = children[i].delete();

            if (!success) {
                children[i].deleteOnExit();
            }
        }
    }

    /**
     * 删除目录及其下所有文件
     * @param path String
     */
    public static void delDir(String path) {
        // Works depth first: each subdirectory is emptied by recursion before its own delete, and
        // dir goes last, since File.delete removes only empty directories. Failures are not
        // reported.
        if (path == null || path.equals(""))
            return;

        File dir = new File(path);
        File children[];
        children = dir.listFiles();
        if (children == null) return;
        for (int i = 0; i < children.length; i++) {
            if (children[i].isDirectory()) {
                delDir(children[i].getPath());
            }
            children[i].delete();
        }
        dir.delete();
    }

    /**
     * 得到数组
     * @param file File
     * @throws Exception
     * @return byte[]
     */
    public static byte[] getBytesFromFile(File file) throws Exception {
        InputStream is = new FileInputStream(file);
        long length = file.length();
        // Arrays are int-indexed, so a longer file cannot fit and is refused.
        if (length > Integer.MAX_VALUE) {
            throw new Exception("文件太长啦！");
        }
        byte[] bytes = new byte[ (int) length];
        int offset = 0;
        int numRead = 0;
        // read may return fewer bytes than asked, so the loop runs until the array is full or read
        // returns -1 at end of file. A file that shrank leaves offset below the array length and
        // throws.
        while (offset < bytes.length &&
               (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
            offset += numRead;
        }
        if (offset < bytes.length) {
            throw new Exception("读取文件出错啦！");
        }
        is.close();
        return bytes;
    }

    /**
     * number的第bit（是从右边算起）位是否为1；
     * @param number int
     * @param bit int
     * @return boolean
     */
    public static boolean getBits(int number, int bit) {
        // bit counts from 1 at the right, and minus binds tighter than <<, so this is 1 <<
        // (bit-1). For example, number 6 (binary 110) with bit 2 gives mask 2 and true.
        int budge = 1 << bit - 1;
        return (number & budge) > 0;
    }

    /**
     * 取值
     * @param number int      操作位
     * @param bits int[]      取值区间
     * @return int
     */
    public static int getBits(int number, int bits[]) {
        // bits lists 1-based positions, expected ascending from bits[0]; their masks are summed
        // and the result is shifted down by bits[0]-1. For example, number 22 (10110) with bits
        // {2,3} gives mask 6, 22 & 6 = 6, and 6 >> 1 = 3.
        int andNum = 0;
        int budge = bits[0] - 1;
        for (int i = 0; i < bits.length; i++) {
            andNum += 1 << bits[i] - 1;
        }

        return (number & andNum) >> budge;
    }

    /**
     * 设置位的值
     * @param isNull int
     * @param isCreate int
     * @param isList int
     * @param isForm int
     * @param isGroup int
     * @param isAsc int
     * @param isDesc int
     * @return int
     */
    public static int setBits(int isNull, int isCreate, int isList, int isForm,
                              int isGroup, int isAsc, int isDesc) {
        // Packs the seven flags into bits 0 to 6 in argument order. Each flag should be 0 or 1,
        // since + lets larger values spill into the next bits. isNull 1 and isList 1 give 5, and
        // getBits(5, 3) then reads isList back.
        return isNull + (isCreate << 1) + (isList << 2) + (isForm << 3) +
            (isGroup << 4) + (isAsc << 5) + (isDesc << 6);
    }

    /**
     * 设置位的值
     *
     * @param isNull int[]
     * @return int
     */
    public static int setBits(int isNull[]) {
        // Same packing for any count: element i goes to bit i, so {1,0,1} gives 5. An empty array
        // throws on isNull[0].
        int ib = isNull[0];
        for (int i = 1; i < isNull.length; i++) {
            ib = ib + (isNull[i] << i);
        }
        return ib;
    }

    /**
     * 取classes的根路径
     * @return String
     */
    public static String getClassRoot() {
        URL url = null;
        try {
            // URL.getPath keeps percent escapes, so a space in the directory name comes back as
            // %20.
            url = UTILPublic.class.getClassLoader().getResource("");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return url.getPath();
    }

    /**
     * 取得web.xml的了路径
     * 实现原理就是根据classpath去掉
     * @return String
     */
    public static String getWebInfoPath() {
        // The package directory path of this class is cut at its first "classes", so
        // .../WEB-INF/classes/com/... gives .../WEB-INF/. A path without "classes" makes indexOf
        // return -1, and substring throws.
        String path = getCurClsPath(null);
        if (path != null)
            return path.substring(0, path.indexOf("classes"));
        return null;
    }

    public static String getWarPath() {
        String path = getClassRoot();
        if (path != null) {
            Debug.prtErr("getCurClsPath = " + getCurClsPath(null));
            Debug.prtErr("getClassRoot = " + getClassRoot());
            //若是webapps里有项目名称，则故意全path的区间
            String war = "";
            try {
                // Keeps the class root up to three characters before its first hyphen. With no
                // hyphen, or one too near the start, the index is negative, substring throws, and
                // the whole class root is returned.
                war = path.substring(0, path.indexOf("-") - 3);
            } catch (Exception e) {
                war=getClassRoot();
            }
            return war;
        }
        return null;
    }

    /**
     * 取classes的根路径
     * @param cls Class
     * @return String
     */
    public static String getCurClsPath(Class cls) {
        URL url = null;
        try {
            // Class.getResource("") resolves against the class's own package, so the result is
            // that package's directory, such as .../com/veltarex/framework/pub/util/ when cls is
            // null.
            if (cls != null)
                url = cls.getResource("");
            else
                url = UTILPublic.class.getResource("");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return url.getPath();
    }

    public static String getWarPath(ServletConfig servletConfig) {
        // getRealPath maps the web application root to a file system path; it returns null when
        // the container cannot make that mapping.
        String path = servletConfig.getServletContext().getRealPath("/");
        return path;
    }

    /**
     * 数组转集合
     * @param oes Object[]
     * @return Collection
     */
    public static Collection array2Coll(Object[] oes) {
        // Returns a fixed-size list backed by oes: set writes through to the array, while add or
        // remove throws UnsupportedOperationException.
        return Arrays.asList(oes);
    }

    public static Collection emerge(Collection c1, Collection c2) {
        // c1 itself is modified and returned; duplicates follow c1's own rules, so a Set keeps one
        // copy.
        c1.addAll(c2);
        return c1;
    }

    /**
     * 检查某个值是否为null、0
     *
     * @param s String        值
     * @throws AppException
     */
    public static void check(String s) throws AppException {
        // null, blank text, "null" in any case and "0" after trimming all count as missing; " 0 "
        // is rejected while "00" passes.
        if (s == null || s.trim().equals("") ||
            s.trim().equalsIgnoreCase("null") || s.trim().equals("0"))
            throw new AppException("传来的参数为:" + s);
    }

    /**
     * 检查某个值是否为0
     *
     * @param i int        值
     * @throws AppException
     */
    public static void check(int i)
        throws AppException {
        // Only zero is rejected; negative values pass.
        if (i == 0)
            throw new AppException("传来的参数为:" + i);
    }

    /**
     * 检查某个值是否为null
     *
     * @param o Object        值
     * @throws AppException
     */
    public static void check(Object o) throws AppException {
        // Rejects null or a Collection with no elements; empty arrays and maps pass.
        if (o == null)
            throw new AppException("传来的参数为空");
        if ( (o instanceof java.util.Collection) &&
            ((Collection) o).size() < 1)
            throw new AppException("传来的参数-集合尺寸为0");
    }

    /**
     * 检查某个值是否为null、0
     *
     * @param s String        值
     * @return boolean
     */
    public static boolean isNull(String s) {
        // Uses the same test as check(String), so the text "0" counts as null here and a zero
        // value cannot be told apart from a missing one.
        if (s == null || s.trim().equals("") ||
            s.trim().equalsIgnoreCase("null") || s.trim().equals("0"))
            return true;
        return false;
    }

    /**
     * 检查某个值是否为null或空集合
     *
     * @param o Object        值
     * @return boolean
     */
    public static boolean isNull(Object o) {
        if (o == null)
            return true;
        if ( (o instanceof java.util.Collection) &&
            ((Collection) o).size() < 1)
            return true;
        return false;
    }

    /**
     * 检查某个值是否为0
     *
     * @param i int        值
     * @return boolean
     */
    public static boolean isZero(int i) {
        if (i == 0)
            return true;
        return false;
    }

    /**
     * 得到当前日期
     * @return java.sql.Date
     */
    public static java.sql.Date getDateValue() {
        // java.sql.Date keeps the full current millisecond value; only its toString shows the date
        // alone.
        java.sql.Date columnValue = new java.sql.Date(System.currentTimeMillis()); //此元字段向数据库中提交的类型
        return columnValue;
    }

    /**
     * 得到当前时间
     * @return Time
     */
    public static Time getTimeValue() {
        // Like getDateValue, the value holds the current instant; Time prints only hours, minutes
        // and seconds.
        Time columnValue = new Time(System.currentTimeMillis());
        return columnValue;
    }

    /**
     * 得到当前日期时间
     * @return Timestamp
     */
    public static Timestamp getTimestampValue() {
        Timestamp columnValue = new Timestamp(System.currentTimeMillis());
        return columnValue;
    }

    /**
     * 字符转ASCII码
     * @param str String
     * @throws Exception
     * @return String
     */
    public static String String2Ascii(String str) throws Exception {
        String s = "";
        String _s = null;
        // Every UTF-8 byte is escaped, ASCII letters included, so "A" becomes "%41" and a
        // three-byte character becomes three %xx groups.
        byte[] b = str.getBytes("utf-8");
        for (int i = 0; i < b.length; i++) {
            // 0x100 is added so that toHexString always yields three digits, such as "1e7" or
            // "10a"; the last two are kept, giving "%e7" or "%0a".
            _s = Integer.toHexString((b[i] & 0xff) | 0x100);
            s += "%" + _s.substring(_s.length() - 2);
        }
        return s;
    }

    /**
     * ASCII码转字符
     * @param s String
     * @throws Exception
     * @return String
     */
    public static String Ascii2String(String s) throws Exception {
        String s1 = null;
        String s2 = null;
        int i = 0;
        int j = 0;
        while (s.indexOf("%") != -1) {
            i = s.indexOf("%") + 1;
            // Each escape is one UTF-8 sequence of %xx groups, as many as its first byte says
            // (one for ASCII, three for %e7%95%85); j sits past the last group.
            int lead = Integer.parseInt(s.substring(i, i + 2), 16);
            int n = lead < 0x80 ? 1 : lead < 0xe0 ? 2 : lead < 0xf0 ? 3 : 4;
            j = i + 3 * n - 1;
            // For "a%41b", i is 2, the lead byte 0x41 gives n 1, j is 4, s1 is "a", s2 is "b", and
            // the pass yields "aAb".
            s1 = s.substring(0, i - 1);
            s2 = s.substring(j);
            s = s.substring(i, j);
            byte[] b = new byte[n];
            for (int k = 0; k < n; k++) {
                int f = Integer.parseInt(s.substring(3 * k, 3 * k + 2), 16);
                b[k] = (byte) f;
            }
            // The bytes are decoded as one UTF-8 sequence and spliced back between the text
            // before and after the escape.
            s = new String(b, "utf-8");
            s = s1 + s + s2;
        }
        return s;
    }

    /**
     * 写对象文件
     * @param o Object
     * @param file String
     * @throws Exception
     */
    public static void writeObject2File(Object o, String file) throws Exception {
        ObjectOutputStream out = null;

        // o and everything it references must be Serializable, or writeObject throws
        // NotSerializableException; an existing file is overwritten.
        out = new ObjectOutputStream(new FileOutputStream(file));

        out.writeObject(o);
        out.close();
    }

    /**
     * 读对象文件
     * @param file String
     * @throws Exception
     */
    public static Object readObject2File(String file) throws Exception {
        ObjectInputStream in = null;
        Object o = null;
        in = new ObjectInputStream(new FileInputStream(file));

        o = in.readObject();
        in.close();
        return o;
    }

    /**
     * 集合遍历例子
     * @param args String[]
     */
    public static void main1(String[] args) {
        // Both the ArrayList and the Vector iterate in insertion order, so each prints the strings
        // 10 down to 5.
        try {
            Collection coll = new ArrayList();
            coll.add("10");
            coll.add("9");
            coll.add("8");
            coll.add("7");
            coll.add("6");
            coll.add("5");
            for (Iterator it = coll.iterator(); it.hasNext(); ) {
                Debug.prtOut(it.next());
            }

            Vector v = new Vector();
            v.add("10");
            v.add("9");
            v.add("8");
            v.add("7");
            v.add("6");
            v.add("5");
            for (Iterator it = v.iterator(); it.hasNext(); ) {
                Debug.prtOut(it.next());
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void listDir(String path) {
        try {
            // Prints a "-keep public class <path>.**" line for each subdirectory and recurses into
            // it, depth first; plain files are skipped, and the path keeps the platform separator.
            File[] files = getFiles(path, null);
            for (int i = 0; i < files.length; i++) {
                File f1 = files[i];
                if (f1.isDirectory()) {
                    Debug.prtOut("-keep public class " + f1.getPath() + ".**");
                    listDir(f1.getPath());
                }
            }

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void main(String[] args) {
    	    DBTransaction tranc=null;
        try {
            Debug.DEBUG = true;

            // Copies a directory tree with copyDir2, then opens a DBTransaction and prints the
            // first column of each row the query returns.
            copyDir2("D:/univPlat/E审通/mysql5/asdbtemplate",
                               "D:/univPlat/E审通/mysql5/data/asdbtemplate");

            tranc = new DBTransaction(false);
            String sql = "select * from asdbtemplate.k_key";
            Connection conn = tranc.getConnection();
            Statement st = conn.createStatement();
            ResultSet rs = st.executeQuery(sql);
            while(rs.next()){
                System.out.println(rs.getString(1));
            }
        }
        catch (Exception ex) {
            // System.exit does not return, so the finally block's close is not reached on this
            // path.
            System.exit(0);
        }finally{
            tranc.close();
        }
    }
}
