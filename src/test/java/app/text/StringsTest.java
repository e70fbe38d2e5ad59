package app.text;

import static org.junit.Assert.assertEquals;

import com.seltavio.iot.higoal.HiGoalApp;

import org.junit.After;
import org.junit.Test;

public class StringsTest {

    @After
    public void restoreLanguage() {
        HiGoalApp.countryCode = "CN";
    }

    @Test
    public void languageChoicePicksItsTableAndFallsBackToEnglish() {
        // The test resources hold a small RU table; there is no CN table.
        HiGoalApp.countryCode = "RU";
        assertEquals("ОК", Strings.get(8));
        HiGoalApp.countryCode = "CN";
        assertEquals("OK", Strings.get(8));
        assertEquals("", Strings.get(0));
    }
}
