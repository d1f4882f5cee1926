package unnamed;

/**
 * Cipher of the databases made before version 1.7.0: each record is XORed
 * with a key stream made from the numeric password.
 */
public final class LongKeyCipher {
    private long key;

    public LongKeyCipher(long key) {
        this.key = key;
    }

    public final byte[] decrypt(byte[] data) {
        CounterStream stream = new CounterStream(new Digest());
        byte[] out = new byte[data.length];

        // Each call restarts the stream from the key, so the output depends only on the key and
        // the data length.
        stream.writeLong(key);
        stream.process(out);

        // Out has exactly data.length bytes of key stream, one for each input byte.
        for (int i = 0; i < out.length; i++) {
            out[i] ^= data[i];
        }

        return out;
    }
}
