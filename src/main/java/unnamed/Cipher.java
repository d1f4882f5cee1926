/*
 * Buffered cipher contract: init, processBytes as often as needed, then doFinal, which can throw
 * PadException.
 */
package unnamed;

public interface Cipher {
    void init(boolean encrypting, CipherParameters params);

    int getOutputSize(int len);

    int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff);

    int doFinal(byte[] out, int outOff) throws PadException;
}
