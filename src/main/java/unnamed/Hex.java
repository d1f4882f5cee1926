package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Hex encoding/decoding helpers.
 */
public final class Hex {

	/**
	 * Shared codec instance.
	 */
	private static final HexCodec codec = new HexCodec();

	/**
	 * Encodes the specified byte array to hex bytes.
	 */
	public static byte[] encode(byte[] inArray) {
		// Encodes the whole array; a null array throws before the codec is reached.
		return encodeRange(inArray, 0, inArray.length);
	}

	/**
	 * Encodes the specified array range to hex bytes.
	 */
	private static byte[] encodeRange(byte[] inArray, int offset, int length) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			codec.encode(inArray, offset, length, buffer);
		} catch(IOException e) {
			// IOException is turned into an unchecked exception, so callers need no throws clause;
			// the same holds for both decode methods.
			throw new RuntimeException(
			"exception encoding Hex string: " + e);
		}
		return buffer.toByteArray();
	}

	/**
	 * Decodes the specified hex byte array.
	 */
	public static byte[] decode(byte[] inArray) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			codec.decode(inArray, 0, inArray.length, buffer);
		} catch(IOException e) {
			throw new RuntimeException(
			"exception decoding Hex string: " + e);
		}
		return buffer.toByteArray();
	}

	/**
	 * Decodes the specified hex string.
	 */
	public static byte[] decodeString(String s) {
		// Decodes from a String rather than bytes; the codec decides how invalid characters are
		// treated.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			codec.decodeString(s, buffer);
		} catch(IOException e) {
			throw new RuntimeException(
			"exception decoding Hex string: " + e);
		}
		return buffer.toByteArray();
	}
}
