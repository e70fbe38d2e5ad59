/*
 * Checks GservicesValue under Robolectric. Each typed factory reads its default while nothing
 * overrides it, and setOverride changes what getValue and getCompat read on that one instance
 * until clearOverride.
 */
package app.gservices;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GservicesValueTest {

    @Test
    public void overrideIsWhatTheValueReads() {
        GservicesValue<Integer> retries = GservicesValue.intValue("gateway_retries", 3);
        // Without an override a value reads its default.
        assertEquals(Integer.valueOf(3), retries.getValue());

        retries.setOverride(5);
        assertEquals(Integer.valueOf(5), retries.getValue());
        // getCompat returns the same overridden 5 as getValue, so both read paths see the
        // override.
        assertEquals(Integer.valueOf(5), retries.getCompat());
        // An override belongs to its own value only.
        assertEquals(Integer.valueOf(3), GservicesValue.intValue("gateway_retries", 3).getValue());

        retries.clearOverride();
        assertEquals(Integer.valueOf(3), retries.getValue());
    }

    @Test
    public void everyKindReadsItsDefault() {
        assertEquals(Boolean.TRUE, GservicesValue.booleanValue("night", true).getValue());
        assertEquals(Float.valueOf(0.5f), GservicesValue.floatValue("scale", 0.5f).getValue());
        assertEquals(Long.valueOf(30000L), GservicesValue.longValue("timeout", 30000L).getValue());
        assertEquals("cn", GservicesValue.stringValue("region", "cn").getValue());
    }
}
