/*
 * Buffers input so that complete blocks pass through the engine one at a time. The last block is
 * padded on encryption and unpadded on decryption. processBytes keeps the latest block in buf,
 * even when it is full, so doFinal always has a block to pad or strip. The order of calls is init,
 * then any number of processBytes calls, then doFinal; init and doFinal both empty the buffer.
 */
package unnamed;

/**
 * Block cipher working on whole buffers, padded with PKCS#7.
 */
public final class BufferedBlockCipher implements Cipher {
    private BlockCipherEngine cipher;

    private Padding padding;

    private byte[] buf;

    private int bufOff;

    private boolean encrypting;

    public BufferedBlockCipher(BlockCipherEngine cipher) {
        this.cipher = cipher;
        this.padding = new Padding();
        this.buf = new byte[cipher.getBlockSize()];
    }

    public final void init(boolean encrypting, CipherParameters params) {
        this.encrypting = encrypting;
        bufOff = 0;

        cipher.init(encrypting, params);
    }

    /**
     * Encryption always adds a padding block or part of one. With a block of 16, bufOff 5 and len
     * 20, the total is 25 and the result is (25/16+1)*16 = 32. A total of 32 gives 48.
     */
    public final int getOutputSize(int len) {
        int total = bufOff + len;

        return encrypting ? (total / buf.length + 1) * buf.length : total;
    }

    public final int processBytes(byte[] in, int inOff, int len, byte[] out,
                                  int outOff) {
        int resultLen = 0;

        // The last block is held back until doFinal
        while (len > 0) {
            // A full buffer is flushed only when more input follows, so a full final block stays
            // for doFinal.
            if (bufOff == buf.length) {
                resultLen += cipher.processBlock(buf, 0, out, outOff + resultLen);
                bufOff = 0;
            }

            int count = Math.min(len, buf.length - bufOff);

            System.arraycopy(in, inOff, buf, bufOff, count);
            bufOff += count;
            inOff += count;
            len -= count;
        }

        return resultLen;
    }

    public final int doFinal(byte[] out, int outOff) throws PadException {
        if (encrypting) {
            int len = 0;

            // A full held block is written out first, so the padding fills a fresh block of its
            // own.
            if (bufOff == buf.length) {
                len = cipher.processBlock(buf, 0, out, outOff);
                bufOff = 0;
            }

            padding.addPadding(buf, bufOff);
            cipher.processBlock(buf, 0, out, outOff + len);
            len += bufOff;
            bufOff = 0;

            return len;
        }

        // processBytes holds back the last block, so ciphertext that is a whole number of blocks
        // arrives here full. Shorter input ends with the unchecked DataLengthException.
        if (bufOff != buf.length) {
            throw new DataLengthException("last block incomplete in decryption");
        }

        // Decrypting into a scratch block lets the pad count be found before copying. For example,
        // a 16-byte block with 3 pad bytes copies 13 bytes to out.
        byte[] block = new byte[buf.length];

        cipher.processBlock(buf, 0, block, 0);
        bufOff = 0;

        int len = block.length - padding.removePadding(block);

        System.arraycopy(block, 0, out, outOff, len);

        return len;
    }
}
