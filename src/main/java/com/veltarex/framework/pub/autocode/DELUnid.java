/*
 * Hands out unique ids from the millisecond clock; getCharUnid passes that number through
 * MD5.getMD5String.
 */
package com.veltarex.framework.pub.autocode;

import com.veltarex.framework.pub.util.MD5;

import java.util.Date;

import org.util.Debug;

public class DELUnid {
    private static long lastId = 0;

    /**
     * 以当前时间毫秒数作为编号，同一毫秒内顺延
     *
     * @return String
     */
    public synchronized static String getNumUnid() {
        Date st = new Date();
        // Within one millisecond the id still moves forward: two calls at time 1000 return 1000
        // and then 1001, and synchronized keeps lastId consistent across threads.
        long id = Math.max(st.getTime(), lastId + 1);
        lastId = id;
        return String.valueOf(id);
    }

    public static String getCharUnid() {
        String id = getNumUnid();
        id = MD5.getMD5String(id);
        return id;
    }

    public static void main(String[] args) {
        Debug.prtOut(DELUnid.getNumUnid());
        Debug.prtOut(DELUnid.getCharUnid());
    }
}
