/*
 * Buffers input into 4-byte words for a digest subclass. Whole words go to processWord, and the
 * running byte count becomes the bit length. finish appends a 0x80 byte and zeros up to the word
 * boundary, then hands the length and the final step to the subclass.
 */
package unnamed;

public abstract class BlockDigest implements Digester {
    private byte[] buffer;

    private int bufferPos;

    private long byteCount;

    public BlockDigest() {
        buffer = new byte[4];

        bufferPos = 0;
    }

    public final void update(byte in) {
        buffer[bufferPos++] = in;

        if (bufferPos == buffer.length) {
            processWord(buffer, 0);
            bufferPos = 0;
        }

        byteCount++;
    }

    public final void update(byte[] in, int inOff, int len) {
        while ((bufferPos != 0) && (len > 0)) {
            update(in[inOff]);

            inOff++;
            len--;
        }

        // The strict comparison leaves a last full word to the byte loop below; words taken
        // directly here still add to byteCount.
        while (len > buffer.length) {
            processWord(in, inOff);

            inOff += buffer.length;
            len -= buffer.length;
            byteCount += buffer.length;
        }

        while (len > 0) {
            update(in[inOff]);

            inOff++;
            len--;
        }
    }

    public final void finish() {
        // Taken before padding so the added bytes are not counted; e.g. 5 bytes give 40 bits, then
        // 0x80 lands at word offset 1 and two zeros fill the word.
        long bitLength = (byteCount << 3);

        update((byte) -128);

        while (bufferPos != 0) {
            update((byte) 0);
        }

        processLength(bitLength);
        processFinalBlock();
    }

    public void reset() {
        byteCount = 0;

        bufferPos = 0;

        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = 0;
        }
    }

    public final int getBlockSize() {
        return 64;
    }

    public abstract void processWord(byte[] in, int inOff);

    public abstract void processLength(long bitLength);

    public abstract void processFinalBlock();
}
