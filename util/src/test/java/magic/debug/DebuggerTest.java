/*
 * Checks the debugger's report filtering and its output-capture window. Each test swaps System.out
 * and System.err and restores them in finally, so later tests see the real console.
 */
package magic.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class DebuggerTest {

    @Test
    public void reportsAtOrAboveTheLevelGoToTheConsole() {
        PrintStream oldOut = System.out, oldErr = System.err;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        // Out and err share one buffer, so a single assertion sees both kinds of report in order.
        System.setOut(new PrintStream(console, true));
        System.setErr(System.out);
        try {
            // Level 1 drops the message and keeps the warning; the later disabled init drops the
            // next warning, so only "warning" remains.
            Debugger.init(true, 1, false);
            Debugger.reportMessage("message");
            Debugger.reportWarning("warning");
            Debugger.init(false, 0, false);
            Debugger.reportWarning("disabled");
        } finally {
            System.setOut(oldOut);
            System.setErr(oldErr);
        }
        assertEquals("warning" + System.lineSeparator(), console.toString());
    }

    @Test
    public void capturedOutputShowsUntilTheWindowIsClosed() {
        PrintStream oldOut = System.out, oldErr = System.err;
        try {
            Debugger.init(true, 0, true);
            // The second init checks that repeated calls reuse the window and that reports still
            // go to the saved console rather than the capture stream.
            Debugger.init(true, 0, true);
            assertFalse(Debugger.isDisplayingOutput());
            Debugger.reportMessage("to the console");
            assertFalse(Debugger.isDisplayingOutput());
            // Only writing through System.out makes the window appear; a report alone leaves it
            // hidden.
            System.out.println("captured");
            assertTrue(Debugger.isDisplayingOutput());
            assertEquals("captured" + System.lineSeparator(), Debugger.text.getText());
            Debugger.window.dispatchEvent(new WindowEvent(Debugger.window, WindowEvent.WINDOW_CLOSING));
            assertFalse(Debugger.isDisplayingOutput());
            assertEquals("", Debugger.text.getText());
        } finally {
            System.setOut(oldOut);
            System.setErr(oldErr);
        }
    }
}
