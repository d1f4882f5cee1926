package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Database record that can be stored through and converted to/from bytes.
 * Keys are optional and can be stored together with the values, default
 * settings are provided.
 */
public class KeyValueRecord implements RecordComparator {
	/**
	 * Field descriptions to use if a record doesn't specify any keys.
	 */
	public static String[] defaultKeys = null;
	/**
	 * Which fields of the record are displayed.
	 */
	private static boolean[] defaultFlags = AppResources.defaultFieldFlags;
	/**
	 * Field index to use as default sort field.
	 */
	private static int defaultSort = 0;
	/**
	 * Sorting direction as default option.
	 */
	private static boolean sortAscending = true;
	/**
	 * Case insensitive sorting default option.
	 */
	private static boolean ignoreCase = true;
	/**
	 * Show keys together with the values?
	 */
	private static boolean showLabels = false;

	/**
	 * Value of this record.
	 */
	public String[] values = null;

	/**
	 * Field descriptions for values. Could be null (use defaults).
	 */
	public String[] keys = null;

	/**
	 * Database index of this record. If -1 the record is new.
	 */
	public int index = -1;

	/**
	 * Did the record changed since loading/last save?
	 */
	public boolean dirty = true;

	/**
	 * Set values of this record to the given list and mark it as dirty.
	 * 
	 * @param fields values of each field
	 */
	public final void setValues(String[] fields) {
		values = fields;
		dirty = true;
	}

	/**
	 * Number of values this record has.
	 * 
	 * @return values length
	 */
	public final int size() {
		return (values == null) ? 0 : values.length;
	}

	/**
	 * Set field names and mark the record as dirty.
	 * 
	 * @param newKeys fields names list
	 */
	public void setKeys(final String[] newKeys) {
		keys = newKeys;
		dirty = true;
	}

	/**
	 * Retrieve the description of all fields.
	 * 
	 * @return default key list
	 */
	public static String[] getDefaultKeys() {
		return defaultKeys;
	}

	/**
	 * Get the field description.
	 * 
	 * @param i i'th description to get
	 * @return description of i'th field or "" if no such field exists
	 */
	public static String getDefaultKey(final int i) {
		return (defaultKeys != null && i < defaultKeys.length)
		? defaultKeys[i] : "";
	}

	/**
	 * Get a field value.
	 * 
	 * @param i i'th field to get
	 * @return value of i'th field or "" if no such field exists
	 */
	public final String getValue(final int i) {
		return (values != null && i < values.length) ? values[i] : "";
	}

	/**
	 * Set the record position in the database and mark it as dirty.
	 * 
	 * @param newIndex new position
	 */
	public final void setIndex(final int newIndex) {
		index = newIndex;
		dirty = true;
	}

	/**
	 * Fill this record from the byte representation written by toBytes.
	 * The record is clean afterwards.
	 *
	 * @param raw record bytes
	 * @return this record
	 */
	public final KeyValueRecord readFrom(final byte[] raw)
	throws IOException {
		ByteArrayInputStream ba = new ByteArrayInputStream(raw);
		DataInputStream di = new DataInputStream(ba);

		/* first value is not prefixed by #of other elements */
		String val0 = di.readUTF();

		/* values install */
		int total = di.readInt();
		// The count excludes the first value, so the array needs one slot more; a count of 0 gives
		// a one-value record.
		values = new String[total + 1];
		values[0] = val0;
		for (int i = 1; i < values.length; ++i)
			values[i] = di.readUTF();
		// Reassigns the same array only to go through setValues; dirty is set true here and
		// cleared again at the end.
		setValues(values);

		/* keys install */
		keys = null;
		// Keys are optional: records written without a trailing key block still load, and only
		// more than four bytes remaining means a key count plus at least some key data follows.
		if (di.available() > 4) {
			int tot = di.readInt();
			// A stored key count of 0 leaves keys null so the default keys apply.
			if (tot > 0) {
				keys = new String[tot];
				for (int i = 0; i < keys.length; ++i)
					keys[i] = di.readUTF();
			}
		}

		/* done reading the record */
		dirty = false;

		return this;
	}

	/**
	 * Read only the first two values from the given bytes.
	 *
	 * @param raw record bytes
	 * @return this record
	 */
	public final KeyValueRecord readPairFrom(final byte[] raw)
	throws IOException {
		ByteArrayInputStream ba = new ByteArrayInputStream(raw);
		DataInputStream di = new DataInputStream(ba);

		// Only the first two values are read, so keys and the remaining values are skipped; index
		// and dirty are left as they were.
		values = new String[2];
		values[0] = di.readUTF();
		values[1] = di.readUTF();

		return this;
	}

	/**
	 * Get a byte string representing the full record. The first value is not
	 * prefixed by the total number of values. When all fields have been
	 * dumped, the keys (if any) are stored (prefixed by the total number
	 * of keys).
	 * 
	 * @return byte string with record information
	 */
	public final byte[] toBytes() {
		ByteArrayOutputStream ba = new ByteArrayOutputStream();
		DataOutputStream da = new DataOutputStream(ba);
		try {
			// Reads values[0] before the null test below, so a null values array throws here and
			// the null branch is never reached.
			da.writeUTF(values[0]);
			if (values == null) {
				da.writeInt(0);
			} else {
				// Writes the count of values after the first, matching the total + 1 sizing in
				// readFrom.
				da.writeInt(values.length - 1);
				for (int i = 1; i < values.length; ++i)
					da.writeUTF(values[i]);

				// A key count of 0 is written when there are no keys, which readFrom turns back
				// into null keys.
				if (keys == null) {
					da.writeInt(0);
				} else {
					da.writeInt(keys.length);
					for (int i = 0; i < keys.length; ++i)
						da.writeUTF(keys[i]);
				}
			}
		} catch (IOException ioe) {
			/* ignore */
		}

		// Write errors are swallowed above, so the result may hold only the bytes written before
		// the failure.
		return ba.toByteArray();
	}

	/**
	 * Set the default fields flag to display.
	 * 
	 * @param newFlags fields flags to set
	 */
	public static final void setDefaultFlags(final boolean[] newFlags) {
		defaultFlags = newFlags;
	}

	/**
	 * Retrieve the flag list of fields to display.
	 * 
	 * @return flags of fields to display
	 */
	public static final boolean[] getDefaultFlags() {
		return defaultFlags;
	}

	/**
	 * Get a string with all fields separated by a new line. Fields flags
	 * are taken into account.
	 *
	 * @return concatenation result
	 */
	public final String toString() {
		StringBuffer buf = new StringBuffer();

		/* we may use default keys if none */
		String[] current = (keys != null) ? keys : defaultKeys;

		/* copy the needed fields */
		if (showLabels) {
			for (int i = 0; i < defaultFlags.length; ++i) {
				if (defaultFlags[i] && current != null && i < current.length) {
					// A newline goes before every shown field except the first, so the text starts
					// without a separator even if field 0 is hidden.
					if (buf.length() > 0) buf.append('\n');
					buf.append(current[i]).append(": ").append(getValue(i));
				}
			}
		} else {
			for (int i = 0; i < defaultFlags.length; ++i) {
				if (defaultFlags[i] && current != null && i < current.length) {
					String value = getValue(i);
					// Empty values add no newline, so blank fields do not leave empty lines in the
					// list entry.
					if (value.length() > 0 && buf.length() > 0) buf.append('\n');
					buf.append(value);
				}
			}
		}

		return buf.toString();
	}

	/**
	 * Get the icon to use for this record. It depends on how many fields
	 * are going to be displayed.
	 *
	 * @return icon to use
	 */
	public static final Image getIcon() {
		// Fewer than two flags cannot show values beyond the key, so the key-only icon is used.
		if (defaultFlags == null || defaultFlags.length < 2)
			return AppResources.iconKeyOnly;
		else if (!defaultFlags[0])
			return AppResources.iconValuesOnly;
		else {
			// Field 0 is shown; any further shown field means key plus values, otherwise key only.
			for (int i = 1; i < defaultFlags.length; ++i) {
				if (defaultFlags[i]) return AppResources.iconKeyAndValues;
			}
			return AppResources.iconKeyOnly;
		}
	}

	/**
	 * Set the default field index to use when sorting.
	 * 
	 * @param newIndex sorting default field
	 */
	public static final void setDefaultSort(final int newIndex) {
		defaultSort = newIndex;
	}

	/**
	 * Get the default sort field index.
	 * 
	 * @return sorting default field
	 */
	public static final int getDefaultSort() {
		return defaultSort;
	}

	/**
	 * Set sorting direction.
	 * 
	 * @param inAscending true for ascending sort order
	 */
	public static final void setSortAscending(final boolean inAscending) {
		sortAscending = inAscending;
	}

	/**
	 * Get sorting direction.
	 * 
	 * @return ascending direction?
	 */
	public static final boolean isSortAscending() {
		return sortAscending;
	}

	/**
	 * Set whether sorting ignores case.
	 * 
	 * @param ignore case status
	 */
	public static final void setIgnoreCase(final boolean ignore) {
		ignoreCase = ignore;
	}

	/**
	 * Check whether sorting ignores case.
	 * 
	 * @return do not take case into account when sorting
	 */
	public static final boolean isIgnoreCase() {
		return ignoreCase;
	}

	/**
	 * Set default values of each field.
	 */
	public static final void resetDefaults() {
		defaultFlags = AppResources.defaultFieldFlags;
		defaultSort = 0;
		sortAscending = true;
		ignoreCase = true;
		showLabels = false;
	}

	/**
	 * Check if keys have to be shown in listbox.
	 * 
	 * @return show keys?
	 */
	public static final boolean isShowLabels() {
		return showLabels;
	}

	/**
	 * Enable/disable the view of keys in listbox.
	 * 
	 * @param show the keys?
	 */
	public static final void setShowLabels(final boolean show) {
		showLabels = show;
	}

	/* comparator implementation */

	/**
	 * Compare two records for sorting. Takes into account the default
	 * values of field to sort.
	 *
	 * @param obj KeyValueRecord to compare with
	 * @return negative, zero or positive depending whether this record is
	 *   less, equal, or more than obj respective to the chosen sort direction.
	 */
	public final int compare(final Object obj) {
		KeyValueRecord r = (KeyValueRecord)obj;
		// Records lacking the sort field compare as "", so they group at one end of the order.
		String one = getValue(defaultSort);
		String two = r.getValue(defaultSort);

		/* compare case insensitive */
		if (ignoreCase) {
			// Lowercasing both sides before comparing makes "Abc" and "abc" compare equal.
			one = one.toLowerCase();
			two = two.toLowerCase();
		}

		/* compare natural order */
		if (sortAscending) return one.compareTo(two);
		else return two.compareTo(one);
	}

	/**
	 * Copy a String array into a new one.
	 *
	 * @param source array to copy
	 * @return null if source is null, otherwise new array with new Strings
	 */
	public static final String[] copyArray(final String[] source) {
		// Null input gives null, not an empty array; a null element inside source is not handled.
		if (source == null) return null;

		String[] dest = new String[source.length];
		for (int i = 0; i < source.length; ++i)
			dest[i] = new String(source[i]);

		return dest;
	}
}
