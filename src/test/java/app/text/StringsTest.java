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
        assertEquals("Cancel", Strings.getString(9));
        HiGoalApp.countryCode = "CN";
        assertEquals("OK", Texts.get(8));
        HiGoalApp.countryCode = "EN";
        assertEquals("Place the tag code inside the frame", Strings.a(1068));
        assertEquals("", Strings.message(0));
    }
}
