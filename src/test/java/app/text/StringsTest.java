/*
 * Checks that Strings.get picks its text table by the app's static country code.
 */
package app.text;

import static org.junit.Assert.assertEquals;

import com.seltavio.iot.higoal.HiGoalApp;

import org.junit.After;
import org.junit.Test;

public class StringsTest {

    @After
    public void restoreLanguage() {
        // The country code is static, so it is set back to CN after each test.
        HiGoalApp.countryCode = "CN";
    }

    @Test
    public void languageChoicePicksItsTable() {
        HiGoalApp.countryCode = "RU";
        assertEquals("ОК", Strings.get(8));
        HiGoalApp.countryCode = "EN";
        assertEquals("OK", Strings.get(8));
        // A number no table holds gives the empty text.
        assertEquals("", Strings.get(0));
    }
}
