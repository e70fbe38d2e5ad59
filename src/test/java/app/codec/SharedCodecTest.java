package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.toast.ByteUtil;
import network.Config;

import org.junit.Test;

public class SharedCodecTest {

    @Test
    public void idsSurviveEncodingAndStayOutOfListSeparators() {
        long[] ids = {0, 1, 35, 36, 4711, Integer.MAX_VALUE, Integer.MIN_VALUE, -5};
        for (long id : ids) {
            String encoded = IdCodec.encode(id);
            assertEquals(id, IdCodec.decode(encoded));
            assertEquals(id, IdCodec.parseId(IdCodec.encodeId(id)));
            for (char c : ",;/&=".toCharArray()) {
                assertFalse(encoded + " holds " + c, encoded.indexOf(c) >= 0);
            }
        }
        // A list as the server sends it splits back into the same ids.
        String list = IdCodec.encode(12) + "," + IdCodec.encode(345);
        assertEquals(345, IdCodec.decode(list.split(",")[1]));
        // Empty segments and plain decimals, as TimerController and HomeController pass them.
        assertEquals(0, IdCodec.decode(""));
        assertEquals(27, IdCodec.parseId("27"));
    }

    @Test
    public void bytesToIntReadsBackIntToBytes() {
        int[] values = {0, 1, 255, 256, 17670, -1, Integer.MIN_VALUE, 0x12345678};
        for (int v : values) {
            assertEquals(v, ByteUtil.bytesToInt(ByteUtil.intToBytes(v)));
        }
        // Page14Ext reads a host id back from four frame bytes.
        byte[] frame = ByteUtil.intToBytes(300);
        assertEquals(300, ByteUtil.bytesToInt(new byte[]{frame[0], frame[1], frame[2], frame[3]}));
    }

    @Test
    public void serverLineComesFromTheSettingAndCanBeReplaced() {
        String[] parts = Config.decode("7e707d").split(";");
        assertTrue(parts.length >= 9);
        assertTrue(parts[0].startsWith("127.0.0.1:"));
        Integer.parseInt(parts[5]);
        Integer.parseInt(parts[7]);
        Integer.parseInt(parts[8]);
        System.setProperty(Config.PROPERTY, "127.0.0.1:9;127.0.0.1:9;a;b;c;4;d;5;6");
        try {
            assertEquals("127.0.0.1:9", Config.decode("7e707d").split(";")[0]);
        } finally {
            System.clearProperty(Config.PROPERTY);
        }
    }
}
