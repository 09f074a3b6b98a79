/*
 * Precomputes sine, cosine and tangent for each whole degree 0 to 359 into shared static arrays
 * and answers integer-degree lookups from them. Each accessor wraps its angle into range; if the
 * arrays are still null, the caught exception builds them and the lookup is retried.
 */
package magic.util;

import magic.debug.Debugger;

public class MagicUtils {

    /**
     * Null until buildTrigTables runs; the accessors rely on that to build lazily.
     */
    static double[] sinTable = null;
    static double[] cosTable = null;
    static double[] tanTable = null;

    /** Builds trig lookup tables for fast access */
    public static void buildTrigTables() {
        Debugger.reportMessage("Building trig tables (MagicUtils.buildTrigTables)...");
        sinTable = new double[360];
        cosTable = new double[360];
        tanTable = new double[360];
        for (int i = 0; i < 360; i++) {
            double radians = Math.toRadians(i);
            sinTable[i] = Math.sin(radians);
            cosTable[i] = Math.cos(radians);
            // Near 90 and 270 the radians are not exactly odd multiples of pi/2, so this gives a
            // huge finite value, not infinity.
            tanTable[i] = Math.tan(radians);
        }
    }

    /** Provides access to the sin table */
    public static double sin(int degrees) {
        // For example, -30 becomes 330, while -360 becomes 360, which the next line must reduce to
        // 0.
        if (degrees < 0)    { degrees = 360 + (degrees % 360); }
        if (degrees >= 360) { degrees = degrees % 360;         }
        try {
            return sinTable[degrees];
        } catch (NullPointerException e) {
            // The angle is already wrapped, so the retry goes straight to the table.
            buildTrigTables();
            return sin(degrees);
        }
    }

    /** Provides access to the cos table */
    public static double cos(int degrees) {
        if (degrees < 0)    { degrees = 360 + (degrees % 360); }
        if (degrees >= 360) { degrees = degrees % 360;         }
        try {
            return cosTable[degrees];
        } catch (NullPointerException e) {
            buildTrigTables();
            return cos(degrees);
        }
    }

    /** Provides access to the tan table */
    public static double tan(int degrees) {
        if (degrees < 0)    { degrees = 360 + (degrees % 360); }
        if (degrees >= 360) { degrees = degrees % 360;         }
        try {
            return tanTable[degrees];
        } catch (NullPointerException e) {
            buildTrigTables();
            return tan(degrees);
        }
    }

}
