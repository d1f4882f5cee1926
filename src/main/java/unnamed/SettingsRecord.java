package unnamed;

public final class SettingsRecord extends KeyValueRecord {

	/**
	 * Default string to mark a true value.
	 */
	private static final String TRUE_TEXT = String.valueOf(true);

	/**
	 * Hold previous fields flags.
	 */
	private boolean[] savedFlags;

	/**
	 * Hold previous default field index.
	 */
	private int savedSort;

	/**
	 * Hold previous default case insensitive sort.
	 */
	private boolean savedIgnoreCase;

	/**
	 * Hold previous default sort direction.
	 */
	private boolean savedSortAscending;

	/**
	 * Hold whether keys had to be displayed.
	 */
	private boolean savedShowLabels;

	/**
	 * Create a new record with the given number of elements
	 *
	 * @param elements field count
	 */
	public SettingsRecord(int elements) {
		// Creating a settings record resets all shared display and sort defaults.
		setDefaultFlags(AppResources.defaultFieldFlags);
		setDefaultSort(0);
		setSortAscending(true);
		setIgnoreCase(true);
		setShowLabels(false);

		String[] k = new String[elements];
		// Field 0 is labelled "Key", the rest "Value 1", "Value 2" and so on; with 3 elements the
		// keys are Key, Value 1, Value 2.
		if (elements > 0) k[0] = "Key";
		for (int i = 1; i < elements; ++i) {
			k[i] = new StringBuffer("Value ")
			.append(Integer.toString(i)).toString();
		}
		setKeys(k);
	}

	/** 
	 * Create a new record copying values, keys and index of a database one.
	 * The state of this record is clean.
	 *
	 * @param rec record to clone with all keys
	 */
	public SettingsRecord(KeyValueRecord rec) {
		setValues(rec.values);
		setKeys(rec.keys);
		setIndex(rec.index);
		// The setters above marked the record dirty; a copy of a stored record starts clean.
		dirty = false;
	}

	/* stores default keys values when setting keys values */
	public final void setKeys(String[] k) {
		super.setKeys(k);
		// These keys also become the static defaults for records without their own keys.
		defaultKeys = k;
	}

	/**
	 * Compares two arrays content element by element to
	 * see of they are equal.
	 *
	 * @param first flags array to compare
	 * @param second flags array to compare
	 * @return true if they have the same content
	 */
	private static boolean flagsEqual(boolean[] first, boolean[] second) {
		// Two nulls count as equal; one null and one array do not.
		if (first != null && second != null) {
			if (first.length != second.length) return false;

			for (int i = 0; i < first.length; ++i) {
				if (first[i] != second[i]) return false;
			}

			return true;
		} else if (first == null && second == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Stringify each boolean by a 't' or 'f' character to
	 * form the whole string.
	 *
	 * @param flags to write down
	 * @return string concatenation of the array booleans
	 */
	private static String flagsToString(boolean[] flags) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < flags.length; ++i) {
			// For example {true, false, true} becomes "tft".
			if (flags[i]) buf.append('t');
			else buf.append('f');
		}
		return buf.toString();
	}

	/**
	 * Create a new array of booleans with the status of all bits.
	 * 't' means true; all other chars mean false.
	 *
	 * @param flags string made of t/f characters
	 * @return new flags parsed from string
	 */
	private static boolean[] stringToFlags(String flags) {
		boolean[] b = new boolean[flags.length()];
		int total = flags.length();
		for (int i = 0; i < total; ++i) {
			if (flags.charAt(i) == 't') b[i] = true;
			else b[i] = false;
		}
		return b;
	}

	/**
	 * Copy the current defaults into the values of this record if they
	 * changed since they were last saved or restored.
	 */
	public final void storeState() {
		boolean unchanged = true;

		/* compare saved values with the current defaults */
		unchanged &= flagsEqual(savedFlags, getDefaultFlags());
		unchanged &= savedSort == getDefaultSort();
		unchanged &= savedSortAscending == isSortAscending();
		unchanged &= savedIgnoreCase == isIgnoreCase();
		unchanged &= savedShowLabels == isShowLabels();

		/* if we need to update, store everything again */
		if (!unchanged) {
			String[] val = new String[6];

			// The last settings key marks this record as settings, and restoreState checks it.
			val[0] = AppResources.settingsKeys[AppResources.settingsKeys.length - 1];

			// The flags array is kept by reference, so later changes to that same array are not
			// seen as changes.
			savedFlags = getDefaultFlags();
			val[1] = flagsToString(savedFlags);

			savedSort = getDefaultSort();
			val[2] = String.valueOf(savedSort);

			savedSortAscending = isSortAscending();
			val[3] = String.valueOf(savedSortAscending);

			savedIgnoreCase = isIgnoreCase();
			val[4] = String.valueOf(savedIgnoreCase);

			savedShowLabels = isShowLabels();
			val[5] = String.valueOf(savedShowLabels);

			// Six values: marker, flags, sort index, ascending, ignore case, show labels.
			setValues(val);
		}
	}

	/**
	 * Restore application information from the values of this record.
	 */
	public final void restoreState() {
		/* check we are using the right key  */
		if (!isLastKey(getValue(0))) return;

		/* check if we can have the saved values */
		if (size() != 6) return;

		/* masking flags for main form to display */
		savedFlags = stringToFlags(getValue(1));
		setDefaultFlags(savedFlags);

		/* default field index to use as first sorting criteria */
		savedSort = Integer.parseInt(getValue(2));
		setDefaultSort(savedSort);

		/* sort direction */
		savedSortAscending = getValue(3).equals(TRUE_TEXT);
		setSortAscending(savedSortAscending);

		/* sort case insensitively */
		savedIgnoreCase = getValue(4).equals(TRUE_TEXT);
		setIgnoreCase(savedIgnoreCase);

		savedShowLabels = getValue(5).equals(TRUE_TEXT);
		setShowLabels(savedShowLabels);

		/* store field description */
		defaultKeys = keys;
	}

	/**
	 * Is valid this general configuration key?
	 *
	 * @param key to test
	 * @return true on good one
	 */
	public static boolean isKnownKey(String key) {
		for (int i = 0; i < AppResources.settingsKeys.length; ++i) {
			if (key.equals(AppResources.settingsKeys[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Is this the last general configuration key?
	 *
	 * @param key to test
	 * @return true if matching
	 */
	public static boolean isLastKey(String key) {
		return key.equals(AppResources.settingsKeys[AppResources.settingsKeys.length - 1]);
	}
}
