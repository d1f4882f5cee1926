/*
 * Holds one database in memory as a sorted vector of records, plus a separate settings record of
 * labels, on top of an RMS record store. openDatabase decrypts every stored record, falling back
 * to a legacy numeric-password cipher and otherwise opening read-only. save deletes removed
 * records, writes only dirty ones unless the password changed, and closes the store. toBytes and
 * restore convert the records to and from a hex-encoded encrypted backup.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordDatabase {
    public String name;

    public String password;

    /**
     * Set by every edit; when it is false, save writes only the settings record before closing.
     */
    private boolean modified;

    /**
     * Forces save to re-encrypt and rewrite every record, not just the dirty ones, because the key
     * comes from the password.
     */
    private boolean passwordChanged;

    public boolean readOnly;

    public boolean legacyFormat;

    private RecordStore store;

    /**
     * Store ids of removed records, deleted from the store on the next save; -1 entries belong to
     * records that were never written.
     */
    private Vector deletedIds;

    private Vector records;

    public SettingsRecord labels;

    private RecordDatabase(String name, String password) {
        this(name, password, 10);
    }

    private RecordDatabase(String name, String password, int capacity) {
        this.name = name;
        this.password = password;
        readOnly = false;
        modified = false;
        legacyFormat = false;
        passwordChanged = false;
        store = null;
        // Example: a capacity of 10 gives initial room for two deleted ids.
        deletedIds = new Vector(1 + capacity / 10);
        records = new Vector(capacity);
        // Stands in until openDatabase or restore finds a stored settings record.
        labels = new SettingsRecord(2);
    }

    public final void setPassword(String password) {
        this.password = password;
        modified = true;
        passwordChanged = true;
    }

    public final void sortRecords() {
        ListUtil.sort(records);
    }

    public final int insertRecord(KeyValueRecord record) {
        modified = true;

        int size = this.records.size();
        int index;

        // The linear scan inserts before the first record that the new one sorts before, so equal
        // records keep their arrival order. E.g. inserting B into A, C compares A (not negative),
        // then C (negative), and returns 1.
        for (index = 0; index < size; index++) {
            if (record.compare(this.getRecord(index)) < 0) {
                this.records.insertElementAt(record, index);

                break;
            }
        }

        // Reached when no record sorts after the new one, including an empty list; the record is
        // appended and size is returned.
        if (index == size) {
            this.records.addElement(record);
        }

        return index;
    }

    /**
     * The returned index can differ from indexToReplace because the record is re-sorted.
     */
    public final int replaceRecord(KeyValueRecord record, int indexToReplace) {
        modified = true;

        this.records.removeElementAt(indexToReplace);

        return insertRecord(record);
    }

    public final void removeRecord(int record) {
        modified = true;

        // Only the store id is kept; the record leaves memory now and leaves the store at save.
        deletedIds.addElement(new Integer(getRecord(record).index));
        records.removeElementAt(record);
    }

    public final KeyValueRecord getRecord(int index) {
        return (KeyValueRecord) records.elementAt(index);
    }

    public final int getRecordCount() {
        return records.size();
    }

    public static RecordStoreInfo[] listDatabases() {
        String[] names = RecordStore.listRecordStores();

        // listRecordStores gives null when no record stores exist.
        if (names == null) {
            return null;
        }

        RecordStoreInfo[] infos = new RecordStoreInfo[names.length];

        for (int i = 0; i < names.length; i++) {
            infos[i] = new RecordStoreInfo(names[i]);
        }

        ListUtil.sort(infos);

        return infos;
    }

    public static RecordDatabase createDatabase(String name, String password) {
        String[] names = RecordStore.listRecordStores();

        // Returns null if a store with this name already exists, so an existing database is never
        // reopened as a new one.
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(name)) {
                    return null;
                }
            }
        }

        RecordStore store;

        try {
            store = RecordStore.openRecordStore(name, true);
        } catch (RecordStoreException e) {
            return null;
        }

        RecordDatabase database = new RecordDatabase(name, password);

        database.store = store;
        // Both flags make the first save write the settings record and every record.
        database.modified = true;
        database.passwordChanged = true;

        return database;
    }

    public static RecordDatabase openDatabase(String name, String password) {
        RecordStore store = null;
        RecordDatabase database = null;

        try {
            store = RecordStore.openRecordStore(name, false);

            if (store == null) {
                return null;
            }

            // The stored record count presizes the vector.
            database = new RecordDatabase(name, password, store.getNumRecords());
            database.store = store;

            Encryptor encryptor = new Encryptor(password);
            LongKeyCipher cipher = null;
            // No filter or comparator is used, so ids come in the store's own order; the in-memory
            // order comes from insertRecord.
            RecordEnumeration e = store.enumerateRecords(null, null, false);

            while (e.hasNextElement()) {
                KeyValueRecord record = new KeyValueRecord();
                int index = e.nextRecordId();

                try {
                    // Once one record has decoded with the legacy cipher, later records go
                    // straight to it.
                    if (database.legacyFormat) {
                        record.readPairFrom(cipher.decrypt(store.getRecord(index)));
                    } else {
                        record.readFrom(encryptor.decrypt(store.getRecord(index)));
                    }
                } catch (Exception ex) {
                    // If does not work try to see if this is an old
                    // format database.

                    try {
                        // Legacy databases used a numeric password of
                        // at most six digits.

                        int ii;
                        // An empty password passes this scan but then fails Long.parseLong, so the
                        // database opens read-only.
                        for (ii = 0; ii < password.length(); ii++) {
                            if (!Character.isDigit(password.charAt(ii))) {
                                break;
                            }
                        }

                        if ((ii != password.length())
                                || (password.length() > 6)) {
                            database.readOnly = true;

                            // Leaves the enumeration loop; the records read so far are kept.
                            break;
                        }

                        cipher = new LongKeyCipher(Long.parseLong(password));
                        record.readPairFrom(cipher.decrypt(store.getRecord(index)));
                        database.legacyFormat = true;
                    } catch (Exception ex2) {
                        // If does not work believe it is unknown
                        // format/encryption and open it read only.
                        database.readOnly = true;

                        break;
                    }
                }

                // Keeps the store id so save can overwrite this record in place; a freshly read
                // record is clean.
                record.setIndex(index);
                record.dirty = false;

                if (SettingsRecord.isKnownKey(record.getValue(0))) {
                    if (SettingsRecord.isLastKey(record.getValue(0))) {
                        database.labels = new SettingsRecord(record);
                        database.labels.restoreState();
                    } else {
                        // A reserved key that is not the last one
                        // discards the settings found so far.
                        database.labels = null;
                    }
                } else {
                    database.insertRecord(record);
                }
            }

            // Skipped when a RecordStoreException leaves the loop; the handler below closes the
            // store instead.
            e.destroy();
        } catch (RecordStoreException e) {
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (RecordStoreException ex) {
                // Do nothing: it is an extra catch to avoid leaving
                // the database open
            }

            // Only RecordStoreException reaches here; decoding errors are handled inside the loop.
            return null;
        }

        try {
            // A read-only database closes its store now; save later returns true without writing
            // anything.
            if (database.readOnly) {
                // Do not touch the content of an unknown format or
                // encryption database.

                store.closeRecordStore();

                return database;
            }
        } catch (RecordStoreException ex) {
            // Do nothing: it is an extra catch to avoid leaving the
            // database open
        }

        if (database.legacyFormat) {
            // Old format database: on save every record is written
            // again with the current cipher.
            database.passwordChanged = true;
            database.modified = true;
        } else {
            database.passwordChanged = false;
            database.modified = false;
        }

        // Sizes the new settings record to the largest record, e.g. records of sizes 3 and 5 give
        // SettingsRecord(5); setting modified makes save store it.
        if (database.labels == null) {
            // No settings record: create one sized for the largest record
            int recordCount = database.getRecordCount();

            int maxSize = 0;

            for (int i = 0; i < recordCount; i++) {
                int size = database.getRecord(i).size();

                if (size > maxSize) {
                    maxSize = size;
                }
            }

            database.labels = new SettingsRecord(maxSize);
            database.modified = true;
        }

        database.sortRecords();

        return database;
    }

    public static boolean deleteDatabase(String name) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (RecordStoreException e) {
            return false;
        }

        return true;
    }

    public final boolean save() {
        if (store == null) {
            return false;
        }

        try {
            if (readOnly) {
                return true;
            }

            Encryptor encryptor = new Encryptor(password);

            // The settings record is always passed to writeRecord under the same dirty-or-password
            // rule as other records, even when nothing else changed.
            labels.storeState();
            writeRecord(labels, encryptor);

            if (!modified) {
                store.closeRecordStore();

                return true;
            }

            // Step 1: remove deleted elements
            int deleteCount = deletedIds.size();

            for (int i = 0; i < deleteCount; i++) {
                int currentId = ((Integer) deletedIds.elementAt(i)).intValue();

                // -1 marks a record that was never added to the store.
                if (currentId != -1) {
                    store.deleteRecord(currentId);
                }
            }

            // Step 2: write changed elements
            int recordCount = records.size();

            // writeRecord skips clean records unless the password changed.
            for (int i = 0; i < recordCount; i++) {
                writeRecord(getRecord(i), encryptor);
            }

            store.closeRecordStore();

            return true;
        } catch (RecordStoreException e) {
            return false;
        }
    }

    private void writeRecord(KeyValueRecord record, Encryptor encryptor)
            throws RecordStoreException {
        if (!(passwordChanged || record.dirty)) {
            return;
        }

        int currentId = record.index;
        byte[] data = encryptor.encrypt(record.toBytes());

        // A record with no store id is added as a new entry; any other record overwrites its
        // existing id.
        if (currentId == -1) {
            store.addRecord(data, 0, data.length);
        } else {
            store.setRecord(currentId, data, 0, data.length);
        }
    }

    public final void restore(byte[] bytes) throws Exception {
        try {
            if (bytes == null) {
                throw new Exception(
                        "Internal Error. Please send a detailed description of the steps to get "
                                + "this error to support@mail.example");
            }

            // When decryption fails, decrypt returns null and wrapping it throws; the outer catch
            // reports that as a wrong password or corruption.
            Encryptor decryptor = new Encryptor(password);
            // DECRYPTION
            DataInputStream dis = new DataInputStream(
                    new ByteArrayInputStream(decryptor.decrypt(Hex.decode(bytes))));
            // The layout matches toBytes: a record count, then for each record an int length
            // followed by that many bytes.
            int recordCount = dis.readInt();

            byte[] buffer = null;

            for (int j = 0; j < recordCount; j++) {
                KeyValueRecord currentRecord;
                int length = dis.readInt();

                // The buffer only grows, so it may be longer than the current record.
                if ((buffer == null) || (buffer.length < length)) {
                    buffer = new byte[length];
                }

                dis.read(buffer, 0, length);

                currentRecord = new KeyValueRecord();

                currentRecord.readFrom(buffer);
                // Marked dirty so the next save writes restored records; they are added to the
                // records already held and none are removed.
                currentRecord.dirty = true;

                if (SettingsRecord.isKnownKey(currentRecord.getValue(0))) {
                    // Settings record
                    labels = new SettingsRecord(currentRecord);
                    labels.restoreState();
                } else {
                    insertRecord(currentRecord);
                }
            }
        } catch (Exception e) {
            throw new Exception(
                    "It is not possible to read the database. "
                            + "Probably the inserted password is wrong or the database was corrupted.");
        }
    }

    public final byte[] toBytes() throws Exception {
        // Initial size estimate: about 30 bytes per record when there is no store or the database
        // is read-only, otherwise the store's size.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(
                ((store == null) || readOnly) ? (records.size() * 30)
                        : store.getSize());
        DataOutputStream dos = new DataOutputStream(baos);
        int recordCount = records.size();

        // Record count including the settings record
        dos.writeInt(recordCount + 1);

        labels.storeState();
        byte[] settingsBytes = labels.toBytes();
        dos.writeInt(settingsBytes.length);
        dos.write(settingsBytes);

        for (int i = 0; i < recordCount; i++) {
            KeyValueRecord record = getRecord(i);
            byte[] bytes = record.toBytes();

            dos.writeInt(bytes.length);
            dos.write(bytes);
        }

        Encryptor encryptor = new Encryptor(password);

        byte[] plainText = baos.toByteArray();
        byte[] cipherText = encryptor.encrypt(plainText);
        // The ciphertext is hex-encoded, matching Hex.decode in restore.
        return Hex.encode(cipherText);
    }
}
