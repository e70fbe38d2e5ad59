/*
 * Checks that ScopeComparator and ScopeUriComparator.INSTANCE put scopes in plain string order of
 * the strings they were made with, and that ScopeUtils.toScopeStrings copies a set's scope strings
 * into an array in the set's iteration order. Null input is refused with a NullPointerException
 * carrying a fixed message.
 */
package signin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.Test;

import app.util.ScopeUtils;

public class ScopeOrderTest {

    @Test
    public void scopesSortByTheirUri() {
        List<Scope> scopes = new ArrayList<>(Arrays.asList(new Scope("profile"), new Scope("email"), new Scope("openid")));
        scopes.sort(new ScopeComparator());
        assertEquals(Arrays.asList(new Scope("email"), new Scope("openid"), new Scope("profile")), scopes);
        scopes.sort(ScopeUriComparator.INSTANCE.reversed());
        assertEquals(new Scope("profile"), scopes.get(0));
        // Upper case sorts before lower case.
        assertEquals(-1, Integer.signum(ScopeUriComparator.INSTANCE.compare(new Scope("Z"), new Scope("a"))));
    }

    @Test
    public void scopeStringsKeepTheSetOrder() {
        LinkedHashSet<Scope> set = new LinkedHashSet<>(Arrays.asList(new Scope("https://x/drive"), new Scope("email")));
        assertArrayEquals(new String[] {"https://x/drive", "email"}, ScopeUtils.toScopeStrings(set));
        assertEquals(0, ScopeUtils.toScopeStrings(new LinkedHashSet<>()).length);
        try {
            ScopeUtils.toScopeStrings(null);
            fail();
        } catch (NullPointerException expected) {
            assertEquals("scopes can't be null.", expected.getMessage());
        }
    }
}
