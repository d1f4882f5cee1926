/*
 * Unchecked error for input that does not end on a full block.
 */
package unnamed;

public final class DataLengthException extends RuntimeException {
    public DataLengthException(String message) {
        super(message);
    }
}
