/*
 * Checks how ButtonTouchListener turns touch and hover events on custom views into handler
 * messages. setUp swaps AppHelper.helper for a fresh FloatWindow whose handler records copies of
 * every message, and tearDown puts the saved helper back. send builds a one-pointer MotionEvent,
 * dispatches it as a hover or touch event and idles the main looper, so posted messages are
 * recorded before the asserts. backgroundRes reads which drawable resource a view's current
 * background was created from.
 */
package app.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.floatball.FloatWindow;
import app.toast.AppHelper;

import button.ScanPayload;

import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyTextView;
import com.seltavio.iot.higoal.R;

import input.ButtonTouchListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchEventsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Message> messages = new ArrayList<>();
    /**
     * The shared helper is static, so the real one is kept here and restored in tearDown.
     */
    private FloatWindow savedHelper;

    @Before
    public void setUp() {
        savedHelper = AppHelper.helper;
        AppHelper.helper = new FloatWindow();
        AppHelper.helper.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied because the looper recycles each message after handleMessage.
                messages.add(Message.obtain(msg));
            }
        };
        AppHelper.sessionId = "";
    }

    @After
    public void tearDown() {
        AppHelper.helper = savedHelper;
    }

    private static void send(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Android delivers hover actions as generic motion events, not through dispatchTouchEvent.
        if (action == MotionEvent.ACTION_HOVER_ENTER || action == MotionEvent.ACTION_HOVER_EXIT)
            view.dispatchGenericMotionEvent(event);
        else
            view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int backgroundRes(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void tapSendsTheViewAndShowsThePressedImage() {
        MyImageButton button = new MyImageButton(context);
        button.setTouchStateImage(R.drawable.icon_add, R.drawable.icon_add_pressed);
        button.setTouchListener(new ButtonTouchListener());

        send(button, MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(R.drawable.icon_add_pressed, backgroundRes(button));
        send(button, MotionEvent.ACTION_UP, 6, 5);
        assertEquals(R.drawable.icon_add, backgroundRes(button));

        // Down and up each send one message; arg1 tells them apart, 0 for the press and 1 for the
        // release tap.
        assertEquals(2, messages.size());
        assertEquals(10000002, messages.get(0).what);
        assertEquals(0, messages.get(0).arg1);
        assertSame(button, messages.get(1).obj);
        assertEquals(1, messages.get(1).arg1);

        // Moving past the slop before the release forfeits the tap.
        MyTextView text = new MyTextView(context);
        text.setTouchListener(new ButtonTouchListener());
        send(text, MotionEvent.ACTION_DOWN, 5, 5);
        // The release is touchSlop + 1 pixels to the side: the down still sends its message, so
        // the count goes from 2 to 3 with nothing for the up.
        send(text, MotionEvent.ACTION_UP, 5 + AppHelper.getHelper().touchSlop + 1, 5);
        assertEquals(3, messages.size());
    }

    @Test
    public void itemButtonsSendTheirPayloadAndDoubleTaps() {
        MyImageButton button = new MyImageButton(context);
        ButtonTouchListener listener = new ButtonTouchListener();
        // With sendItem, the tap carries a ScanPayload built from setTouchEventMsg; doubleTap 1
        // turns on double-tap detection.
        listener.sendItem = true;
        listener.doubleTap = 1;
        button.setTouchListener(listener);
        button.setTouchEventMsg(4, "row");

        send(button, MotionEvent.ACTION_DOWN, 5, 5);
        send(button, MotionEvent.ACTION_UP, 5, 5);
        send(button, MotionEvent.ACTION_DOWN, 5, 5);
        send(button, MotionEvent.ACTION_UP, 5, 5);

        // Two downs, then one double tap; with double tap on, the single taps send nothing.
        assertEquals(3, messages.size());
        // The third message is the double tap; arg1 and the payload both carry the 4 given to
        // setTouchEventMsg.
        Message last = messages.get(2);
        assertEquals(10000004, last.what);
        assertEquals(4, last.arg1);
        ScanPayload payload = (ScanPayload) last.obj;
        assertEquals(4, payload.what);
        assertEquals("row", payload.obj);
    }

    @Test
    public void hoverArmsOnRepeatedEntersAndFiresOnExit() {
        MyImageButton button = new MyImageButton(context);
        button.setId(12);
        button.setTouchListener(new ButtonTouchListener());
        button.setTouchEventMsg(2, null);

        // The first enter marks the target, the next two arm it, and the exit taps it.
        send(button, MotionEvent.ACTION_HOVER_ENTER, 5, 5);
        send(button, MotionEvent.ACTION_HOVER_EXIT, 5, 5);
        assertEquals(0, messages.size());
        send(button, MotionEvent.ACTION_HOVER_ENTER, 5, 5);
        send(button, MotionEvent.ACTION_HOVER_ENTER, 5, 5);
        send(button, MotionEvent.ACTION_HOVER_EXIT, 5, 5);

        // Only the final exit sends, and its obj is the view's own touch-event message object.
        assertEquals(1, messages.size());
        assertEquals(10000004, messages.get(0).what);
        assertEquals(1, messages.get(0).arg1);
        assertSame(button.getTouchEventMsg(), messages.get(0).obj);
    }
}
