package org.del;

import com.veltarex.framework.pub.util.UTILPublic;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the vendor's org.del DES decryption, with this stand-in's own key.
 * The text is the hex form of DES/ECB/PKCS5Padding output under the 8-byte key
 * "veltarex"; an empty text decrypts to "".
 */
public class DelEncrypt {
	private static final byte[] KEY = { 'v', 'e', 'l', 't', 'a', 'r', 'e', 'x' };

	public String decryptWithDES(String text) throws Exception {
		if (text.length() == 0) return "";
		byte[] b = UTILPublic.HEX2bytes(text);
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "DES"));
		return new String(cipher.doFinal(b), "UTF-8");
	}
}
