/*
 * Holds a private copy of a slice of key bytes, so later changes to the source array do not reach
 * it.
 */
package unnamed;

public final class KeyParameter implements CipherParameters {
    public byte[] keyBytes;

    public KeyParameter(byte[] key, int keyOffset, int keyLength) {
        keyBytes = new byte[keyLength];

        System.arraycopy(key, keyOffset, keyBytes, 0, keyLength);
    }
}
