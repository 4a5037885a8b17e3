/*
 * Decodes Base64 text with Android's DEFAULT flags and builds a string with the platform default
 * charset, read once at class load.
 */
package teldevex;

import android.util.Base64;

import java.nio.charset.Charset;

public abstract class Base64Util {
	public static final Charset charset = Charset.defaultCharset();
	
	public static String decodeBase64(String data) {
		return new String (Base64.decode(data, Base64.DEFAULT), charset);
	}
}
