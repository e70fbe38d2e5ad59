package app.net2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageQueueTest {

    private static byte[] frame(int c1, int c2, int host) {
        byte[] f = new byte[48];
        f[0] = -86;
        f[1] = 90;
        f[6] = (byte) c1;
        f[7] = (byte) c2;
        f[12] = (byte) host;
        f[47] = 1;
        return f;
    }

    /** Runs ticks and counts the frames handed to PacketParser.send. */
    private static int sends(MessageQueue q, int ticks) {
        int n = 0;
        for (int i = 0; i < ticks; i++) {
            q.processIfEnabled();
            while (!q.pending.isEmpty()) {
                q.sendFirst();
                n++;
            }
        }
        return n;
    }

    @After
    public void tearDown() {
        PacketParser.enabled = false;
    }

    @Test
    public void ackClearsOnlyTheFrameOfItsCommand() {
        MessageQueue q = new MessageQueue(null);
        q.enqueue(0, frame(1, 7, 1));
        q.enqueue(0, frame(0xF0, 0xB1, 1));
        // A second frame of the same command replaces the first: one outstanding frame each.
        q.enqueue(0, frame(1, 7, 2));
        q.removeMatching(frame(0xFE, 1, 0));
        q.removeMatching(frame(0xF0, 0xB1, 9));
        assertNull(q.queue[1]);
        assertEquals(1, q.queue[0][0]);
        assertEquals(2, q.queue[0][22]);
    }

    @Test
    public void unansweredFrameIsResentThreeTimesThenDropped() {
        MessageQueue q = new MessageQueue(null);
        q.enqueue(0, frame(1, 7, 1));
        q.enqueue(1, frame(0xFE, 4, 1));
        // Nothing moves while the link is down.
        assertEquals(0, sends(q, 30));
        PacketParser.enabled = true;
        // The no-resend frame goes once; the other once and again after every 21 ticks, 3 times.
        assertEquals(2, sends(q, 21));
        assertEquals(1, sends(q, 21));
        assertEquals(2, sends(q, 100));
        assertNull(q.queue[0]);
        assertNull(q.queue[1]);
    }
}
