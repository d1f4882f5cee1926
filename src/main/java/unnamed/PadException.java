/*
 * Checked error for padding found invalid during decryption.
 */
package unnamed;

public final class PadException extends Exception {
    public PadException(String message) {
        super(message);
    }
}
