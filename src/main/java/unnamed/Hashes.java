/*
 * Turns a finished MessageDigest into lower-case hex, two digits per byte with the high nibble
 * first, skipping the first offset bytes.
 */
package unnamed;

import java.security.MessageDigest;

/**
 * Hex form of message digests.
 */
public final class Hashes {

	/**
	 * Finishes the digest and returns its bytes from offset on as lower-case hex.
	 */
	public static String toHex(MessageDigest digest, int offset) {
		// digest() also resets the MessageDigest, so its input is consumed by this call.
		byte[] bytes = digest.digest();
		StringBuilder sb = new StringBuilder();
		for (int i = offset; i < bytes.length; i++) {
			sb.append(Character.forDigit((bytes[i] >> 4) & 0xF, 16));
			sb.append(Character.forDigit(bytes[i] & 0xF, 16));
		}
		return sb.toString();
	}
}
