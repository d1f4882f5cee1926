/*
 * Chains a wrapped block cipher in CBC mode. Encryption XORs each plaintext block into the
 * chaining value before enciphering and keeps the output as the next chaining value. Decryption
 * deciphers, XORs with the previous chaining value and keeps the ciphertext for the next block.
 * init and reset load the chaining value from the stored IV.
 */
package unnamed;

public final class CbcBlockCipher implements BlockCipherEngine {
    /**
     * Stays all zeros until init receives a ParametersWithIV, so plain key parameters reuse
     * whatever IV was last set.
     */
    private byte[] iv;

    private byte[] cbcV;

    private byte[] tempBlock;

    private BlockCipherEngine cipher = null;

    private int blockSize;

    private boolean encrypting;

    public CbcBlockCipher(BlockCipherEngine cipher) {
        this.cipher = cipher;
        blockSize = cipher.getBlockSize();

        iv = new byte[blockSize];
        cbcV = new byte[blockSize];
        tempBlock = new byte[blockSize];
    }

    public final void init(boolean encrypting, CipherParameters params)
            throws IllegalArgumentException {
        this.encrypting = encrypting;

        if (params instanceof ParametersWithIV) {
            ParametersWithIV ivParam = (ParametersWithIV) params;

            byte[] iv = ivParam.iv;

            if (iv.length != blockSize) {
                throw new IllegalArgumentException(
                        "initialisation vector must be the same length as block size");
            }

            System.arraycopy(iv, 0, this.iv, 0, iv.length);

            // reset runs before the wrapped cipher's init, loading the new IV as the chaining
            // value.
            reset();

            cipher.init(encrypting, ivParam.parameters);
        } else {
            reset();

            cipher.init(encrypting, params);
        }
    }

    public final int getBlockSize() {
        return cipher.getBlockSize();
    }

    public final int processBlock(byte[] in, int inOff, byte[] out,
                                  int outOff) throws DataLengthException,
            IllegalStateException {
        return encrypting ? encryptBlock(in, inOff, out, outOff)
                                : decryptBlock(in, inOff, out, outOff);
    }

    public final void reset() {
        System.arraycopy(iv, 0, cbcV, 0, iv.length);

        cipher.reset();
    }

    private int encryptBlock(byte[] in, int inOff, byte[] out, int outOff)
            throws DataLengthException, IllegalStateException {
        if ((inOff + blockSize) > in.length) {
            throw new DataLengthException(
                    "input buffer too short");
        }

        for (int i = 0; i < blockSize; i++) {
            cbcV[i] ^= in[inOff + i];
        }

        int length = cipher.processBlock(cbcV, 0, out, outOff);

        // The ciphertext just written becomes the chaining value for the next block.
        System.arraycopy(out, outOff, cbcV, 0, cbcV.length);

        return length;
    }

    private int decryptBlock(byte[] in, int inOff, byte[] out, int outOff)
            throws DataLengthException, IllegalStateException {
        if ((inOff + blockSize) > in.length) {
            throw new DataLengthException(
                    "input buffer too short");
        }

        // The ciphertext is saved before deciphering because in and out may be the same array;
        // after the swap below it becomes the next chaining value.
        System.arraycopy(in, inOff, tempBlock, 0, blockSize);

        int length = cipher.processBlock(in, inOff, out, outOff);

        // XOR the cbcV and the output
        for (int i = 0; i < blockSize; i++) {
            out[outOff + i] ^= cbcV[i];
        }

        // swap the back up buffer into next position
        byte[] tmp = cbcV;

        // Swapping instead of copying reuses both arrays; tempBlock now holds the old value and is
        // overwritten on the next call.
        cbcV = tempBlock;
        tempBlock = tmp;

        return length;
    }
}
