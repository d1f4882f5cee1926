/*
 * Block cipher contract: init with key parameters, then process fixed-size blocks.
 */
package unnamed;

public interface BlockCipherEngine {
    void init(boolean encrypting, CipherParameters params);

    int getBlockSize();

    int processBlock(byte[] in, int inOff, byte[] out, int outOff);

    void reset();
}
