/*
 * SHA-1-style digest contract: feed bytes, then read the hash with doFinal.
 */
package unnamed;

public interface Digester {
    void update(byte in);

    void update(byte[] in, int inOff, int len);

    int doFinal(byte[] out, int outOff);

    int getDigestSize();

    void reset();
}
