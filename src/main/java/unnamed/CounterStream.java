/*
 * Produces pseudo-random bytes from a digest. Each block is the digest's doFinal output, and after
 * a block is used, the counter and that block are fed back so the next block differs. writeLong
 * adds caller-supplied seed bytes.
 */
package unnamed;

public final class CounterStream {
    private long counter;

    private Digester digest;

    private byte[] buffer;

    public CounterStream(Digester digest) {
        this.digest = digest;
        buffer = new byte[digest.getDigestSize()];
        counter = 1;
    }

    public final void writeLong(long value) {
        synchronized(this) {
            // Feeds the eight bytes least significant first, the same order writeCounter uses.
            for (int j = 0; j != 8; j++) {
                writeCounter((byte) value);
                value >>>= 8;
            }
        }
    }

    public final void process(byte[] out) {
        processBlock(out, 0, out.length);
    }

    private void processBlock(byte[] in, int inOff, int len) {
        synchronized(this) {
            int pos = 0;

            nextBlock(buffer);

            // Example with a 20-byte digest and 30 output bytes: bytes 0 to 19 come from the first
            // block, counter 1 and that block are fed back, and the last 10 bytes come from a
            // second block.
            for (int i = inOff; i != (inOff + len); i++) {
                if (pos == buffer.length) {
                    writeCounter(counter++);
                    writeBytes(buffer);

                    nextBlock(buffer);
                    pos = 0;
                }

                in[i] = buffer[pos++];
            }

            writeCounter(counter++);
            writeBytes(buffer);
        }
    }

    private void writeCounter(long value) {
        for (int j = 0; j != 8; j++) {
            digest.update((byte) value);
            value >>>= 8;
        }
    }

    private void writeBytes(byte[] data) {
        digest.update(data, 0, data.length);
    }

    private void nextBlock(byte[] buffer) {
        digest.doFinal(buffer, 0);
    }
}
