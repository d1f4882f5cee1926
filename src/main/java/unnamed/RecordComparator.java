package unnamed;

/**
 * Implementations receive the other record untyped and must cast it themselves.
 */
public interface RecordComparator {

    /**
     * Returns a negative value when this object sorts before the
     * argument.
     */

    int compare(Object record);
}
