package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * Synchronization functionality. The user selects a type of activity and a
 * transmission channel by hand among the discovered connections.
 */
public final class SyncForm extends BaseForm implements Runnable {

	/**
	 * Warning messages onscreen are shown using this alert.
	 */
	private Alert warningAlert;

	/**
	 * Help to run backup procedure.
	 */
	private Alert backupAlert;

	/**
	 * Help to run restore procedure.
	 */
	private Alert restoreAlert;

	/**
	 * Holds the wait message.
	 */
	private Alert waitAlert;

	/**
	 * Lists all operation choices (backup/restore and all connections
	 * supported by the platform).
	 */
	private ChoiceGroup actionChoice;

	/**
	 * Connections in the same order as the choice entries.
	 */
	private Vector connections;

	/**
	 * Provides interface with application core (i.e. database).
	 */
	private NoteListScreen controller;

	/**
	 * Discoveries still running; the form is shown when it reaches zero.
	 */
	private int pendingCount;

	/**
	 * Whether the next background run scans for connections.
	 */
	private boolean scanRequested;

	/**
	 * Build the sync screen with all available connection to dump
	 * or retrieve records from. Choice options are added dynamically.
	 * Creates also alerts for help and to show warning.
	 *
	 * @param owner screen providing the database and shown when done
	 */
	public SyncForm(NoteListScreen owner) {
		// Connections and actionChoice must stay parallel: the selected choice index is used to
		// look up the Connection.
		super("Synchronize");
		controller = owner;
		connections = new Vector();

		/* warning message goes here when needed */
		warningAlert = new Alert("Warning", null, null, this);

		/*
		 * Backup help: will be filled at runtime with
		 * each connection operation tip on how to make a backup
		 */
		backupAlert = new Alert("Backup via ");

		/* Restore help operation tips */
		restoreAlert = new Alert("Restore via ");

		waitAlert = new Alert("Wait", 
			"Wait until all the available connections are found...");

		/* one exclusive entry per connection */
		actionChoice = new ChoiceGroup(
		"Select Action:", ChoiceGroup.EXCLUSIVE);
		
		append("To restore a backup: make a new database with the same password of the backup then use restore option.");
		append(actionChoice);
		addCommand(AppResources.backCommand);
		addCommand(AppResources.okCommand);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == AppResources.backCommand) {
			/* back to database */
			controller.show();
		} else {
			/* this thread will hold time consuming operations */
			new Thread(this).start();
		}
	}

	/**
	 * Notify warning to the user using a full-screen alert dialog.
	 *
	 * @param warning	User readable string describing what
	 *                                happen.
	 */
	private void showWarning(String warning) {
		warningAlert.setMessage(warning);
		warningAlert.show();
	}

	public final void addConnection(Connection conn) {
		connections.addElement(conn);
		actionChoice.append(conn.toString(), null);
	}

	public final void onConnectionDone() {
		synchronized(this) {
			// Only the decrement is synchronized; the zero test below reads pendingCount outside
			// the lock.
			--pendingCount;
		}

		// The form is shown once every discovery has reported.
		if (pendingCount == 0) {
			show();
		}
	}

	public final void startScan() {
		waitAlert.show();

		scanRequested = true;

		new Thread(this).start();
	}

	public final void run() {
		if (scanRequested) {
			scanRequested = false;

			// One pending discovery: the cable scan, which ends by calling onConnectionDone.
			pendingCount = 1;

			// Both lists are cleared together so choice indexes still match connection indexes.
			connections.removeAllElements();
			actionChoice.deleteAll();

			// Discovery adds its results to the form registered here, so this must come before the
			// scan.
			Connection.setSyncForm(this);
			CableConnection.discoverCablePorts();
		} else {
			/* start backup */
			if (actionChoice.getSelectedIndex() < 0) {
				showWarning("No connection was found.");
				return;
			}
			Connection conn = (Connection)
			connections.elementAt(actionChoice.getSelectedIndex());
			if (conn.backup) {
				/* show help about backup */
				backupAlert.setMessage(conn.getBackupHelp());
				backupAlert.show();

				/* send the database and report errors */
				try {
					byte[] dump = controller.database.toBytes();
					// On success the database screen returns; any exception message is shown as a
					// warning instead.
					conn.transmit(dump);
					controller.show();
				} catch (Exception e) {
					showWarning(e.getMessage());
				}
			} else {
				/* start restore */
				restoreAlert.setMessage(conn.getRestoreHelp());
				restoreAlert.show();

				/* try to restore and report errors */
				try {
					byte[] dump = conn.receive();
					// Records are imported before the list is refreshed so the new entries appear.
					controller.database.restore(dump);
					controller.refreshList();
					controller.show();
				} catch (Exception e) {
					showWarning(e.getMessage());
				}
			}
		}
	}
}
