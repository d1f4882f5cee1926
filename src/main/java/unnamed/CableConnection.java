/*
 * Exposes each port named in the microedition.commports property as two sync connections, one for
 * backup and one for restore, and adds them to the shared sync form. Once all ports are added, it
 * calls the form's onConnectionDone. transmit may only run when the backup flag is set and receive
 * only when it is clear; the wrong call throws. Both open the comm port for a single transfer and
 * close it afterwards.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public final class CableConnection extends Connection {
	public static void discoverCablePorts() {
		/* if commport is not in the capabilities string just skip it */
		String comm = System.getProperty("microedition.commports");
		// Even with no ports, onConnectionDone must still run so the form's pending count drops
		// and the form is shown.
		if (comm == null) {
			getSyncForm().onConnectionDone();
			return;
		}

		do {
			/* extract the first port or the entire string */
			int i = comm.indexOf(',');
			// Without a comma, the remaining text is the last port; e.g. "COM0,COM1" yields "COM0"
			// and then "COM1".
			if (i == -1) i = comm.length();
			String port = comm.substring(0, i);

			/* ...and save this port, once for backup and once for restore */
			CableConnection c = new CableConnection();
			c.init("cable " + port, port, true);
			getSyncForm().addConnection(c);
			c = new CableConnection();
			c.init("cable " + port, port, false);
			getSyncForm().addConnection(c);

			/* get the other port indexes if any */
			if (i < comm.length()) ++i;
			// The comma is skipped only when one was found, so after the last port comm becomes
			// empty and the loop ends.
			comm = comm.substring(i);
		} while (comm.length() > 0);

		getSyncForm().onConnectionDone();
	}

	public final byte[] receive() throws Exception {
		if (backup) {
			throw new Exception("Internal Error. Please send a detailed "
			+ "description of the steps to get this error to "
			+ "developer@mail.example");
		}

		ByteArrayOutputStream ba = new ByteArrayOutputStream();
		StreamConnection port = (StreamConnection)Connector.open("comm:" + this.port);
		InputStream in = port.openInputStream();

		/* copy all the received bytes */
		int single;
		// The finally block closes the stream and port even when a read fails.
		try {
			while (true) {
				single = in.read();
				// A result of -1 means the stream ended, e.g. the cable was unplugged or EOF was
				// sent.
				if (single == -1) break;
				ba.write(single);
			}
		} finally {
			in.close();
			port.close();
		}

		return ba.toByteArray();
	}

	public final void transmit(byte[] data) throws Exception {
		if (!backup) {
			throw new Exception("Internal Error. Please send a detailed "
			+ "description of the steps to get this error to "
			+ "developer@mail.example");
		}

		StreamConnection port = (StreamConnection)Connector.open("comm:" + this.port);
		OutputStream out = port.openOutputStream();

		/* wait for a character from the PC before sending */
		InputStream in = port.openInputStream();
		try {
			// Blocks until the PC sends one byte; that byte is discarded.
			in.read();

			/* then send the data */
			out.write(data);
		} finally {
			in.close();
			out.close();
			port.close();
		}
	}

	public final String getBackupHelp() {
		return "Now link the phone to a PC through an USB cable. On a PC start"
		+ " a terminal emulation program on the phone COM port. Set the"
		+ " terminal program to save on a file the incoming text. Push a"
		+ " character on the PC keyboard to get phone backup in text form."
		+ " Remember the password for future restore!";
	}

	public final String getRestoreHelp() {
		return "Now link the phone to a PC through an USB cable. On a PC start"
		+ " a terminal emulation program on the phone COM port. Send the"
		+ " backup text file previously saved by backup option to add all"
		+ " those records to the current database. At the end of the"
		+ " transmission disconnect the cable or send the EOF.";
	}
}
