/*
 * Collects quick checks for small helpers: the Murmur3 hash, JSON comparison and escaping, a
 * map-to-JSON writer, stream utilities, thread factories, a main-thread executor, network and
 * display wrappers, and SDK level checks. It runs under Robolectric so Android services, the main
 * looper and displays exist in the JVM.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Display;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.HashMap;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.network.NetworkUtils;
import app.thread.MainThreadExecutor;
import app.thread.NamedThreadFactory;
import app.thread.NumberedThreadFactory;
import display.DisplayManagerCompat;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void murmurHashMatchesTheReferenceValues() {
        byte[] hello = "hello".getBytes(StandardCharsets.US_ASCII);
        // Empty input with seed 0 hashes to 0; the other values are the standard 32-bit
        // MurmurHash3 results.
        assertEquals(0, Murmur3Hash.murmurHash3(new byte[0], 0, 0, 0));
        assertEquals(0x248bfa47, Murmur3Hash.murmurHash3(hello, 0, 5, 0));
        assertEquals(0xe2dbd2e1, Murmur3Hash.murmurHash3(hello, 0, 5, 42));
        byte[] fox = "The quick brown fox jumps over the lazy dog".getBytes(StandardCharsets.US_ASCII);
        assertEquals(0x2e4ff723, Murmur3Hash.murmurHash3(fox, 0, fox.length, 0));
        // A three-byte tail of high bytes, and a slice that starts at an offset.
        assertEquals(0xa2f1e08e, Murmur3Hash.murmurHash3(new byte[] {-1, -2, -3}, 0, 3, 7));
        // Offset 2 and length 5 cover just hello, so the hash equals the unsliced one above.
        assertEquals(0x248bfa47, Murmur3Hash.murmurHash3("xxhello".getBytes(StandardCharsets.US_ASCII), 2, 5, 0));
    }

    @Test
    public void jsonCompareEscapeAndWrite() throws Exception {
        // Objects compare equal regardless of key order, down through nested arrays, objects and
        // null members.
        assertTrue(JsonUtils.jsonEquals(new JSONObject("{\"a\":[1,{\"b\":\"x\"}],\"c\":null}"),
                new JSONObject("{\"c\":null,\"a\":[1,{\"b\":\"x\"}]}")));
        assertFalse(JsonUtils.jsonEquals(new JSONArray("[1,2]"), new JSONArray("[2,1]")));
        // Equality is type-sensitive: Integer 1 and Long 1 differ, and Java null is not
        // JSONObject.NULL.
        assertFalse(JsonUtils.jsonEquals(1, 1L));
        assertFalse(JsonUtils.jsonEquals(null, JSONObject.NULL));

        String text = "say \"hi\"/\n\tnow\\";
        String escaped = JsonUtils.escape(text);
        // Quotes, the forward slash, newline, tab and backslash are all escaped, and unescape
        // reverses it exactly.
        assertEquals("say \\\"hi\\\"\\/\\n\\tnow\\\\", escaped);
        assertEquals(text, JsonUtils.unescape(escaped));
        String plain = "nothing to do";
        // Text needing no escapes comes back as the same instance.
        assertSame(plain, JsonUtils.escape(plain));
        // Unicode escapes are decoded; an escaped backslash before a u is kept as a backslash.
        assertEquals("A\\u0042", JsonUtils.unescape("\\u0041\\\\u0042"));
        try {
            // An unknown escape letter makes unescape throw IllegalStateException.
            JsonUtils.unescape("bad \\q");
            fail();
        } catch (IllegalStateException expected) {
        }

        // LinkedHashMap keeps insertion order, so the written key order is fixed for the string
        // compare.
        HashMap<String, String> map = new LinkedHashMap<>();
        map.put("k", "v");
        map.put("n", null);
        StringBuilder out = new StringBuilder("x=");
        // The map is appended after the text already in the builder, and a null value is written
        // as JSON null.
        MapJsonWriter.appendJsonMap(out, map);
        assertEquals("x={\"k\":\"v\",\"n\":null}", out.toString());
    }

    @Test
    public void streams() throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write(1);
        }
        // A GZIP stream starts with the two-byte magic 1f 8b; one byte alone is not enough.
        assertTrue(IoUtils.isGzip(zipped.toByteArray()));
        assertFalse(IoUtils.isGzip(new byte[] {0x1f}));

        boolean[] closed = {false, false};
        InputStream in = new ByteArrayInputStream(new byte[3000]) {
            @Override public void close() { closed[0] = true; }
        };
        OutputStream out = new ByteArrayOutputStream() {
            @Override public void close() { closed[1] = true; }
        };
        // 3000 bytes through a 1024-byte buffer take three reads, 1024 + 1024 + 952; the count is
        // returned, and with the flag true both streams are closed.
        assertEquals(3000, IoUtils.copyStream(in, out, true, 1024));
        assertTrue(closed[0] && closed[1]);
        InputStream open = new ByteArrayInputStream(new byte[] {4, 5}) {
            @Override public void close() { fail("must stay open"); }
        };
        // readAllBytes must leave the stream open: its close override fails the test.
        assertArrayEquals(new byte[] {4, 5}, IoUtils.readAllBytes(open));
        assertArrayEquals(new byte[] {6}, IoUtils.toByteArray(new ByteArrayInputStream(new byte[] {6})));
        IoUtils.closeQuietly((java.io.Closeable) null);
    }

    @Test
    public void threadsNetworkAndDisplays() {
        assertEquals("poll", new NamedThreadFactory("poll").newThread(() -> { }).getName());
        NumberedThreadFactory numbered = new NumberedThreadFactory("io");
        // Each numbered factory counts its own threads from 0 and puts the number in brackets.
        assertEquals("io[0]", numbered.newThread(() -> { }).getName());
        assertEquals("io[1]", numbered.newThread(() -> { }).getName());

        boolean[] ran = {false};
        new MainThreadExecutor(Looper.getMainLooper()).execute(() -> ran[0] = true);
        // execute posts to the looper instead of running inline, so the task waits for idle.
        assertFalse(ran[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);

        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertNull(NetworkUtils.getNetworkInfoFromIntent(cm, new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        NetworkInfo active = cm.getActiveNetworkInfo();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, active);
        assertEquals(active.getType(), NetworkUtils.getNetworkInfoFromIntent(cm, change).getType());
        assertEquals(cm.getRestrictBackgroundStatus(), NetworkUtils.getRestrictBackgroundStatus(cm));

        DisplayManagerCompat displays = DisplayManagerCompat.getInstance(context);
        assertSame(displays, DisplayManagerCompat.getInstance(context));
        assertNotNull(displays.getDisplay2(Display.DEFAULT_DISPLAY));
        // A null category means every display; the test expects no presentation display in the
        // emulated setup.
        assertEquals(displays.getDisplays2().length, displays.getDisplaysByCategory(null).length);
        assertEquals(0, displays.getDisplaysByCategory(DisplayManagerCompat.PRESENTATION_CATEGORY).length);

        // UpsideDownCake is API 34, so the SDK the test runs on must be at least that.
        assertTrue(SdkVersions.isAtLeastApi33());
        assertTrue(SdkVersions.isAtLeastUpsideDownCake());
    }
}
