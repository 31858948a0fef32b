/* Stand-in for the framework's MD5 utility: the hexadecimal MD5 digest of a text. */
package un.kernel.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AsyMD5Sum
{
	public static String computeMd5Sum(String text) throws NoSuchAlgorithmException
	{
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
			hex.append(String.format("%02x", b));
		return hex.toString();
	}
}
