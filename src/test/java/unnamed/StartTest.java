/*
 * Checks that the MIDlet starts on the Databases list and that Exit ends it, leaving MicroEmulator
 * without a context for it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {
    @Test
    public void startsOnTheDatabaseListAndExits() throws Exception {
        NavigationScreen list = Phone.start();
        assertEquals("Databases", list.getTitle());

        list.commandAction(AppResources.exitCommand, list);
        assertNull(MIDletBridge.getMIDletContext(Phone.midlet));
    }
}
