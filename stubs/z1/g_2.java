// Stand-in for libGDX's Base64Coder (com.badlogic.gdx.utils.Base64Coder), under its obfuscated name z1.g_2; hands on to java.util.Base64.
package z1;

import java.util.Base64;

public final class g_2 {
	private g_2() {
	}

	/** encode(byte[]) */
	public static char[] d(byte[] data) {
		return Base64.getEncoder().encodeToString(data).toCharArray();
	}

	/** decode(String) */
	public static byte[] a(String text) {
		return Base64.getMimeDecoder().decode(text);
	}
}
