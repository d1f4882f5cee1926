package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import org.bouncycastle.util.encoders.HexEncoder;

/**
 * Hex codec of Bouncy Castle that also decodes a String.
 */
public final class HexCodec extends HexEncoder {

	/**
	 * Decodes the hex characters of the string, white space ignored.
	 */
	public final int decodeString(String data, OutputStream out) throws IOException {
		// Returns the number of bytes written to out.
		return decode(data, out);
	}
}
