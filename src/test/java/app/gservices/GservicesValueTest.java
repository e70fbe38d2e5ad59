package app.gservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GservicesValueTest {

    private static void assertNoStoredValue(GservicesValue<?> value) {
        try {
            value.getValue();
            fail();
        } catch (NullPointerException expected) {
            // No settings store is reachable, so a value without an override cannot be read.
        }
    }

    @Test
    public void overrideIsWhatTheValueReads() {
        GservicesValue<Integer> retries = GservicesValue.intValue("gateway_retries", 3);
        assertNoStoredValue(retries);

        retries.setOverride(5);
        assertEquals(Integer.valueOf(5), retries.getValue());
        assertEquals(Integer.valueOf(5), retries.getCompat());
        // An override belongs to its own value only.
        assertNoStoredValue(GservicesValue.intValue("gateway_retries", 3));

        retries.clearOverride();
        assertNoStoredValue(retries);
    }
}
