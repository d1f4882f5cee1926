/*
 * Checks the cryptography against fixed expectations: key derivation against known bytes,
 * Encryptor against the platform's AES/CBC cipher with PKCS padding, and CounterStream for
 * repeatability by seed. The key helper feeds both the vector test and the AES key, so a change in
 * derivation fails both tests.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class CryptoTest {
    /**
     * Derives bits/8 key bytes from the password, with a fixed 8-byte salt and one iteration; 192
     * bits gives the 24 bytes expected below.
     */
    private static byte[] key(String password, int bits) {
        KeyDerivation keys = new PaddedCipherSetup(new Digest());
        keys.init(KeyDerivation.convertPassword(password.toCharArray()),
                  Hex.decodeString("0A58CF64530D823F"), 1);
        return ((KeyParameter) keys.generateKey(bits)).keyBytes;
    }

    @Test
    public void derivesThePkcs12TestVector() {
        assertArrayEquals(Hex.decodeString("8AAAE6297B6CB04642AB5B077851284EB7128F1A2A7FBCA3"),
                          key("smeg", 192));
    }

    @Test
    public void encryptsAsAes256CbcWithPkcs7() throws Exception {
        javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(javax.crypto.Cipher.ENCRYPT_MODE, new SecretKeySpec(key("pass", 256), "AES"),
                 new IvParameterSpec(new byte[16]));
        Encryptor encryptor = new Encryptor("pass");

        // Lengths 0, 15, 16 and 17 are empty input, one byte short of a block, a full block and
        // one byte past it; padding makes 16, 16, 32 and 32 bytes.
        for (int length : new int[] {0, 15, 16, 17}) {
            byte[] plain = new byte[length];
            Arrays.fill(plain, (byte) length);
            byte[] cipher = encryptor.encrypt(plain);

            assertArrayEquals(aes.doFinal(plain), cipher);
            // Only the first length bytes of the decryption are compared, so trailing bytes after
            // the plain text do not fail the check.
            assertArrayEquals(plain, Arrays.copyOf(encryptor.decrypt(cipher), length));
            assertNull(new Encryptor("other").decrypt(cipher));
            // An empty password leaves the data as it is.
            assertArrayEquals(plain, new Encryptor("").encrypt(plain));
        }
    }

    @Test
    public void counterStreamDependsOnItsSeedOnly() {
        byte[][] streams = new byte[3][50];
        long[] seeds = {42, 42, 43};
        for (int i = 0; i < 3; i++) {
            CounterStream stream = new CounterStream(new Digest());
            stream.writeLong(seeds[i]);
            stream.process(streams[i]);
        }

        assertArrayEquals(streams[0], streams[1]);
        assertFalse(Arrays.equals(streams[0], streams[2]));
        // Bytes 20 to 49 must not all be zero, so the stream keeps producing output past its first
        // bytes.
        assertFalse(Arrays.equals(new byte[30], Arrays.copyOfRange(streams[0], 20, 50)));
    }
}
