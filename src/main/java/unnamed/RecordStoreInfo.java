package unnamed;

/**
 * A record store by name, sorted by name.
 */
public final class RecordStoreInfo implements RecordComparator {
    private String name;

    public RecordStoreInfo(String name) {
        this.name = name;
    }

    /**
     * Orders by name, case-sensitive; the argument must be a RecordStoreInfo.
     */
    public final int compare(Object record) {
        return name.compareTo(((RecordStoreInfo) record).name);
    }

    public final String toString() {
        return name;
    }
}
