/*
 * Redirects System.out and System.err into a text window on demand, and sends levelled reports to
 * the console streams saved before any redirection. init may run many times: it saves the console
 * streams only while System.out isn't the capture stream, and it builds the window and capture
 * stream once. Writing to the capture stream appends text and shows the window. Closing the window
 * hides it and clears the text, and isDisplayingOutput reports whether it is visible.
 */
package magic.debug;

import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.OutputStream;
import java.io.PrintStream;

public class Debugger {

    static boolean enabled = false;
    /**
     * Lowest report level printed: 0 prints messages and warnings, 1 prints only warnings.
     */
    static int level = 0;
    static PrintStream out = null;
    static PrintStream err = null;
    /**
     * Capture stream shared by all init calls; null until output is first captured.
     */
    static PrintStream capture = null;
    static Frame window = null;
    static TextArea text = null;

    /** Starts the debugger; with captureOutput, System.out and System.err show in the debugger window */
    public static void init(boolean enabled, int level, boolean captureOutput) {
        Debugger.enabled = enabled;
        Debugger.level = level;
        // Reports keep going to the console as it was before any capture.
        if (System.out != capture) {
            out = System.out;
            err = System.err;
        }
        if (captureOutput) {
            // The window and stream are built on the first capture only, so repeated init calls
            // reuse them instead of opening more windows.
            if (capture == null) {
                window = new Frame("Debugger");
                text = new TextArea();
                window.add(text);
                window.setSize(480, 320);
                window.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        window.setVisible(false);
                        text.setText("");
                    }
                });
                // Auto-flush pushes each println through to the window at once.
                capture = new PrintStream(new OutputStream() {
                    public void write(int b) {
                        // Single bytes go through the array write, so both paths append text and
                        // show the window.
                        write(new byte[] { (byte) b }, 0, 1);
                    }

                    public void write(byte[] b, int off, int len) {
                        text.append(new String(b, off, len));
                        if (!window.isVisible()) { window.setVisible(true); }
                    }
                }, true);
            }
            System.setOut(capture);
            System.setErr(capture);
        }
    }

    /** Prints a message (level 0) to the console */
    public static void reportMessage(String message) {
        // Messages go to the saved console stream rather than System.out, so they bypass the
        // capture window.
        if (enabled && level <= 0) { out.println(message); }
    }

    /** Prints a warning (level 1) to the console */
    public static void reportWarning(String warning) {
        if (enabled && level <= 1) { err.println(warning); }
    }

    /** True while the debugger window shows captured output */
    public static boolean isDisplayingOutput() {
        return window != null && window.isVisible();
    }

}
