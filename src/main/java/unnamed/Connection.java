package unnamed;

/**
 * A channel to back the database up to, or restore it from; each instance
 * does one of the two, chosen by backup.
 */
public abstract class Connection {
	/**
	 * Form that discovered connections are added to.
	 */
	private static SyncForm syncForm;

	/**
	 * Name shown to the user.
	 */
	private String name;

	/**
	 * Port to open.
	 */
	public String port;

	/**
	 * True to send a backup, false to receive a restore.
	 */
	public boolean backup;

	/**
	 * Static, so all connections share the one form.
	 */
	public static void setSyncForm(SyncForm form) {
		syncForm = form;
	}

	public static SyncForm getSyncForm() {
		return syncForm;
	}

	/**
	 * Must be called before toString, which reads name and backup.
	 */
	public final void init(String name, String port, boolean backup) {
		this.name = name;
		this.port = port;
		this.backup = backup;
	}

	public final String toString() {
		return (backup ? "Backup via " : "Restore via ") + name;
	}

	public abstract byte[] receive() throws Exception;

	public abstract void transmit(byte[] data) throws Exception;

	public abstract String getBackupHelp();

	public abstract String getRestoreHelp();
}
