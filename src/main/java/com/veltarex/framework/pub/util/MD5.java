/*
 * Hashes a string with MessageDigest and lower-cases the hex produced by UTILPublic.bytes2HEX;
 * checked failures become RuntimeException.
 */
package com.veltarex.framework.pub.util;

import java.security.MessageDigest;

/**
 * MD5摘要，32位小写十六进制，按GBK编码，与数据库md5()一致
 */
public class MD5 {

	public static String getMD5String(String str) {
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest(str.getBytes("GBK"));
			return UTILPublic.bytes2HEX(b).toLowerCase();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
