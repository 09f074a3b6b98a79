/*
 * Clears the lookup tables so the first sin, cos and tan calls must rebuild them. It then checks
 * that negative angles and angles beyond 360 wrap to their in-range values, for example 720 acting
 * as 0 and 540 as 180.
 */
package magic.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MagicUtilsTest {

    @Test
    public void tablesAreBuiltOnFirstUseAndAnglesWrap() {
        MagicUtils.sinTable = null;
        MagicUtils.cosTable = null;
        MagicUtils.tanTable = null;
        assertEquals(0.5, MagicUtils.sin(30), 1e-9);
        assertEquals(-0.5, MagicUtils.sin(-30), 1e-9);
        assertEquals(1, MagicUtils.cos(-360), 0);
        assertEquals(1, MagicUtils.cos(720), 0);
        assertEquals(1, MagicUtils.tan(45), 1e-9);
        assertEquals(-1, MagicUtils.tan(-45), 1e-9);
        assertEquals(0, MagicUtils.tan(540), 1e-9);
    }
}
