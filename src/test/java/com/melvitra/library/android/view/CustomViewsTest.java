/*
 * Robolectric tests for the custom views. Each test builds a view on the application context,
 * sizes it with exact measure specs, then drives it by drawing onto bitmap-backed canvases,
 * sending synthetic touch events and advancing the paused main looper. Messages a view sends go to
 * a main-looper handler that copies each one into a shared list, so a test reads them only after
 * it has idled the looper. The paged-view tests share one builder and one filler, and call
 * clearAll in finally so their pages are released even when an assertion fails.
 */
package com.melvitra.library.android.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import items.PageItem;

import app.toast.AppHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every message the handler receives, in delivery order; JUnit makes a new instance for each
     * test method, so each test starts with an empty list.
     */
    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message.obtain(msg) keeps a copy because the looper recycles the original after
            // handleMessage returns, which would wipe what, obj and the args before the assertions
            // read them.
            messages.add(Message.obtain(msg));
        }
    };

    private static void size(View view, int w, int h) {
        // EXACTLY specs make the view take w by h whatever it would ask for, and layout then
        // places it at the origin; getWidth and getHeight stay 0 until layout runs, so any view
        // that works out positions from its size needs both steps.
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
    }

    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the last argument is the meta state; the
        // event goes through the view's own touch handling at once and is recycled afterwards,
        // because obtain takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static Canvas canvas(int w, int h) {
        // An ARGB_8888 bitmap behind the canvas gives draw calls a real target, so pixel reads and
        // shadow draw history both work.
        return new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
    }

    private void deliver() {
        // Runs every task that is due now on the paused main looper; this is the only way messages
        // sent by a view reach handleMessage, so without it the list stays empty.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean refreshedWithin(View view, long millis) {
        // The flag is cleared first so that only refreshes inside the window count; idleFor then
        // moves the looper clock forward by millis, running every task that falls due in that
        // span.
        shadowOf(view).clearWasInvalidated();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return shadowOf(view).wasInvalidated();
    }

    @Test
    public void spinnerTurnsEachFrameUntilStopped() {
        AnimatedView spinner = new AnimatedView(context);
        Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        spinner.setBackGroundImage(image);
        spinner.setBGAnimMode(4, 15);
        spinner.setScale(true, true);
        size(spinner, 40, 40);
        spinner.h();

        Canvas canvas = canvas(40, 40);
        spinner.draw(canvas);
        spinner.draw(canvas);
        // Two draws bring rotateAccum to 30, which is twice the second argument given to
        // setBGAnimMode.
        assertEquals(30, spinner.rotateAccum);

        // The frame task started by h() refreshes the view each frame, none after stop() and
        // again after start(); it keeps posting itself until d() stops it and frees the image.
        AppHelper.debugEnabled = false;
        assertTrue(refreshedWithin(spinner, 350));
        spinner.stop();
        assertFalse(refreshedWithin(spinner, 350));
        spinner.start();
        assertTrue(refreshedWithin(spinner, 350));
        assertNotNull(AnimatedView.getHandler(spinner));
        spinner.d();
        assertNull(AnimatedView.getHandler(spinner));
        assertTrue(image.isRecycled());
    }

    @Test
    public void calendarTapPicksTheDayUnderTheFinger() {
        CalendarView calendar = new CalendarView(context);
        calendar.setLanguage("EN");
        calendar.setHandler(handler);
        calendar.setCurrentDate(true, "2024-03-15");
        assertEquals("2024-03-15", calendar.getSelectDate());
        // 704 px square: columns 100 wide from x 2, date rows 92 high from y 150. March 2024
        // starts on a Friday, so the 20th is row 3, column 3.
        size(calendar, 704, 704);
        Canvas canvas = canvas(704, 704);
        // The finger lands at x 350, y 470: (350 - 2) / 100 gives column 3 and (470 - 150) / 92
        // gives row 3, both counted from zero. Counting columns from Sunday with the 1st on
        // Friday, row 3 runs from the 17th to the 23rd and its column 3 is the 20th.
        touch(calendar, MotionEvent.ACTION_DOWN, 350, 470);
        calendar.draw(canvas);
        touch(calendar, MotionEvent.ACTION_UP, 350, 470);
        // The view posts its selection message to the handler, so the message list is read only
        // after the looper has run.
        deliver();

        assertEquals("2024-03-20", calendar.getSelectDate());
        // Exactly one message, with what 1 and the picked date as its obj string.
        assertEquals(1, messages.size());
        assertEquals(1, messages.get(0).what);
        assertEquals("2024-03-20", messages.get(0).obj);
    }

    @Test
    public void chartClearsOnlyOnTheDrawAfterARequest() {
        // A one-slot array lets the anonymous canvas count calls; the overridden drawPaint only
        // counts, so a clear never reaches the bitmap.
        final int[] clears = {0};
        Canvas canvas = new Canvas(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPaint(Paint paint) {
                clears[0]++;
            }
        };
        ChartView chart = new ChartView(context);
        size(chart, 20, 20);
        // The first draw comes before any request and must not clear.
        chart.draw(canvas);
        chart.requestClear();
        chart.draw(canvas);
        chart.draw(canvas);
        // requestClear arms a single clear: the next draw uses it and the draw after that clears
        // nothing, so the count ends at 1.
        assertEquals(1, clears[0]);
    }

    @Test
    public void chartFillsItselfInItsColour() {
        ChartView chart = new ChartView(context);
        chart.setColor(0xFF00AA00);
        chart.setRXY(6, 4);
        size(chart, 40, 30);
        Canvas canvas = canvas(40, 30);
        chart.draw(canvas);
        // The last round rect covers the whole 40 by 30 view, with the radii from setRXY and the
        // paint colour from setColor.
        ShadowCanvas.RoundRectPaintHistoryEvent shape = shadowOf(canvas).getLastDrawnRoundRect();
        assertEquals(new RectF(0, 0, 40, 30), shape.rect);
        assertEquals(6f, shape.rx, 0f);
        assertEquals(4f, shape.ry, 0f);
        assertEquals(0xFF00AA00, shape.paint.getColor());
    }

    @Test
    public void sliderReportsTheColourUnderItsThumb() {
        // A 100 x 10 colour scale at scale 1, red up to x 50 and blue after it, under a clear fill
        // and a thumb one row high: the reading at the thumb's left edge, halfway down, is the
        // scale's colour there.
        Bitmap back = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
        // Columns 0 to 49 are opaque red and columns 50 to 99 are opaque blue, on every row.
        for (int x = 0; x < 100; x++)
            for (int y = 0; y < 10; y++) back.setPixel(x, y, x < 50 ? 0xFFFF0000 : 0xFF0000FF);
        Bitmap fore = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
        ProgressBarH bar = new ProgressBarH(context);
        bar.setBackGround(back);
        bar.setForeGround(fore);
        // The thumb bitmap is 10 wide and one row high.
        bar.setProgressBmp(Bitmap.createBitmap(10, 1, Bitmap.Config.ARGB_8888));
        size(bar, 100, 10);

        // On the 100 px bar, progress 30 puts the thumb's left edge at x 30 in the red half and
        // progress 80 puts it at x 80 in the blue half; each reading is taken after a draw.
        bar.setProgress(30);
        bar.draw(canvas(100, 10));
        assertArrayEquals(new int[]{255, 0, 0}, bar.getRGBColor());
        bar.setProgress(80);
        bar.draw(canvas(100, 10));
        assertArrayEquals(new int[]{0, 0, 255}, bar.getRGBColor());
    }

    @Test
    public void progressBarsFollowTheFinger() {
        ProgressBarH bar = new ProgressBarH(context);
        // arg1 of the progress messages carries the 7 passed here as the bar's id.
        bar.setHandler(7, handler);
        size(bar, 400, 40);
        // Down at x 150 of 400 gives 150 * 100 / 400 = 37.5, reported as 37. The move to x 450
        // lies past the bar's right end and reports 100.
        touch(bar, MotionEvent.ACTION_DOWN, 150, 20);
        touch(bar, MotionEvent.ACTION_MOVE, 450, 20);
        touch(bar, MotionEvent.ACTION_UP, 450, 20);
        deliver();
        // Four messages in order: the down's two, the move's, and the up's. Only their codes, the
        // id and the two progress values are checked.
        assertEquals(4, messages.size());
        assertEquals(20000005, messages.get(0).what);
        assertEquals(20000006, messages.get(1).what);
        assertEquals(7, messages.get(1).arg1);
        assertEquals(37, messages.get(1).arg2);
        assertEquals(20000007, messages.get(2).what);
        assertEquals(100, messages.get(2).arg2);
        assertEquals(20000008, messages.get(3).what);

        // The vertical bar counts from the top and leaves the value to getProgress.
        ProgressBarV vertical = new ProgressBarV(context);
        size(vertical, 40, 200);
        touch(vertical, MotionEvent.ACTION_DOWN, 20, 50);
        // y 50 of a 200 px bar, counted from the top, gives 50 * 100 / 200 = 25.
        assertEquals(25, vertical.getProgress());
    }

    /** A 480 x 800 paged view, filled by fill. */
    private DynamicPageView pages() {
        DynamicPageView pages = new DynamicPageView(context, handler, 5);
        pages.setSize(480, 800, false);
        pages.setIndicatorConfig(false, 0, new int[2]);
        // The app is in the foreground: a paused one (MainActivity.onPause) holds the pages still.
        AppHelper.debugEnabled = false;
        fill(pages);
        return pages;
    }

    /** Four rows, two to a page, each page with one list button. */
    private static void fill(DynamicPageView pages) {
        List<PageItem> rows = new ArrayList<>();
        // Four empty rows. With two to a page, setPageViewData makes two pages, each holding the
        // one image button described in the JSON.
        for (int i = 0; i < 4; i++) rows.add(new PageItem());
        String json = "[{\"id\":1,\"type\":\"image_button\",\"mark\":\"list1\",\"x\":20,\"y\":20,"
                + "\"width\":200,\"height\":100,\"visible\":1,\"lock\":0,\"alpha\":100,\"location\":\"\","
                + "\"fgcolor\":\"\",\"bgcolor\":\"\",\"image\":\"icon_add.png\"}]";
        // The first argument is the number of rows per page; the JSON array lists the controls
        // placed on each page.
        pages.setPageViewData(2, rows, json);
    }

    @Test
    public void pagedViewSnapsToTheNextPageAfterASwipe() {
        DynamicPageView pages = pages();
        try {
            // 4 rows at 2 per page give 2 pages.
            assertEquals(2, pages.pageCount);

            // A 200 px swipe to the left passes the 100 px mark, so the view snaps to page 2.
            touch(pages, MotionEvent.ACTION_DOWN, 300, 400);
            // The finger moves from x 300 to x 100, 200 px to the left.
            touch(pages, MotionEvent.ACTION_MOVE, 100, 400);
            touch(pages, MotionEvent.ACTION_UP, 100, 400);
            // getPage already reports page 2, counted from 1, before the snap has finished.
            assertEquals(2, pages.getPage());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

            // After 500 ms the offset is one full page width, -480, page 2's layout sits at x 0,
            // and the scroll handler is gone, which shows the snap has ended.
            assertEquals(-480, DynamicPageView.getOffsetX(pages));
            assertEquals(0f, pages.pageLayouts[1].getX(), 0f);
            assertNull(DynamicPageView.getScrollHandler(pages));
        } finally {
            // clearAll runs even after a failed assertion, so no page from this test is left
            // attached.
            pages.clearAll();
        }
    }

    @Test
    public void pagedViewHoldsOnlyTheLatestPages() {
        DynamicPageView pages = pages();
        try {
            View first = pages.pageLayouts[0];
            // Filled again, the view drops the pages that the first fill added.
            fill(pages);
            // The first page from the first fill no longer has a parent once the second fill has
            // run.
            assertNull(first.getParent());
            first = pages.pageLayouts[0];
            pages.clearAll();
            // clearAll detaches the pages of the latest fill too.
            assertNull(first.getParent());
            // A row state that comes after clearAll finds no pages and changes nothing.
            pages.setListStat(1, 1);
        } finally {
            pages.clearAll();
        }
    }
}
