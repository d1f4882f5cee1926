/*
 * Insertion sort for items that implement RecordComparator. The Vector form copies the items into
 * an array, sorts it and writes them back in order.
 */
package unnamed;

import java.util.Vector;

/**
 * Sorts RecordComparator items in ascending order, in place.
 */
public final class ListUtil {
    public static void sort(Vector list) {
        Object[] items = new Object[list.size()];

        list.copyInto(items);
        sort(items);

        for (int i = 0; i < items.length; i++) {
            list.setElementAt(items[i], i);
        }
    }

    public static void sort(Object[] items) {
        for (int i = 1; i < items.length; i++) {
            Object item = items[i];
            int j = i;

            // Shifting stops at an equal item because the test is strictly < 0, so equal items
            // keep their original order.
            while ((j > 0) && (((RecordComparator) item).compare(items[j - 1]) < 0)) {
                items[j] = items[j - 1];
                j--;
            }

            items[j] = item;
        }
    }
}
