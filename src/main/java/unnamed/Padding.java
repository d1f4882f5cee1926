/*
 * Pads a block by filling its tail with the count of pad bytes, and checks that padding on
 * removal; e.g. a 16-byte block holding 13 data bytes gets three bytes of value 3.
 */
package unnamed;

public final class Padding {
    public Padding() {
    }

    public final int addPadding(byte[] in, int inOff) {
        byte code = (byte) (in.length - inOff);

        while (inOff < in.length) {
            in[inOff] = code;
            inOff++;
        }

        return code;
    }

    /**
     * Returns the pad length without changing the array; a zero, oversized or inconsistent count
     * raises PadException.
     */
    public final int removePadding(byte[] in) throws PadException {
        int count = (in[in.length - 1] & 0xFF);

        if ((count == 0) || (count > in.length)) {
            throw new PadException("pad block corrupted");
        }

        for (int i = 1; i <= count; i++) {
            if (in[(in.length - i)] != count) {
                throw new PadException("pad block corrupted");
            }
        }

        return count;
    }
}
