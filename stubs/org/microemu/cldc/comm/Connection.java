/*
 * Stand-in for the phone's serial port, which this machine lacks and MicroEmulator does not
 * emulate. MicroEmulator finds this class by name for "comm:" URLs. "comm:PORT" opens a stream
 * connection to PORT on this machine's loopback, through MicroEmulator's own socket connection;
 * a program listening there plays the PC's terminal.
 */
package org.microemu.cldc.comm;

import java.io.IOException;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection {
	public javax.microedition.io.Connection open(String name) throws IOException {
		String port = name.substring(name.indexOf(':') + 1);

		return new org.microemu.cldc.socket.Connection().open("socket://localhost:" + port);
	}
}
