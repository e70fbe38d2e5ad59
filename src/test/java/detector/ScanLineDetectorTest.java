/*
 * Checks ScanLineDetector.detect against PDF417 symbols written by ZXing's PDF417Writer, drawn as
 * grey pixels and binarized by HybridBinarizer. The cases are a plain symbol, the same symbol with
 * colours swapped, two symbols stacked with the last argument true, and a blank image. image turns
 * a BitMatrix into the BinaryBitmap the detector takes, and assertRegion checks each found
 * region's eight corner points and their order.
 */
package detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.pdf417.PDF417Writer;

import org.junit.Test;

public class ScanLineDetectorTest {

    /** The matrix as a grey image, dark where set (or where unset when inverted). */
    private static BinaryBitmap image(BitMatrix matrix, boolean inverted) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The comparison is an XOR: a set module is black unless inverted, and an unset
                // one is black only when inverted.
                pixels[y * w + x] = matrix.get(x, y) != inverted ? 0xff000000 : 0xffffffff;
            }
        }
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
    }

    private static BitMatrix symbol() throws Exception {
        // Encodes the same text at 400x160 every time, so all tests search an identical symbol.
        return new PDF417Writer().encode("HiGoal gateway 0042", BarcodeFormat.PDF_417, 400, 160);
    }

    private static void assertRegion(ResultPoint[] corners) {
        assertEquals(8, corners.length);
        for (ResultPoint p : corners) {
            assertNotNull(p);
        }
        // Slots 0/1 are the outer left corners (top, bottom), 2/3 the outer right ones.
        assertTrue(corners[0].getX() < corners[2].getX());
        assertTrue(corners[0].getY() < corners[1].getY());
        // Corners 4 and 6 must lie strictly inside the outer left and right edges.
        assertTrue(corners[4].getX() > corners[0].getX() && corners[6].getX() < corners[2].getX());
    }

    @Test
    public void findsTheStartAndStopPatternsOfAWrittenSymbol() throws Exception {
        BinaryBitmap bitmap = image(symbol(), false);
        DetectionResult result = ScanLineDetector.detect(bitmap, null, false);
        assertEquals(1, result.getBarcodes().size());
        assertRegion(result.getBarcodes().get(0));
        // On a plain image the detector keeps the bitmap's own black matrix instead of a copy.
        assertSame(bitmap.getBlackMatrix(), result.getBits());
    }

    @Test
    public void retriesOnTheInvertedImage() throws Exception {
        BinaryBitmap bitmap = image(symbol(), true);
        DetectionResult result = ScanLineDetector.detect(bitmap, null, false);
        assertEquals(1, result.getBarcodes().size());
        assertRegion(result.getBarcodes().get(0));
        // The search ran on a flipped copy; the bitmap's own matrix is left as it was.
        assertTrue(result.getBits() != bitmap.getBlackMatrix());
    }

    @Test
    public void multipleSearchFindsStackedSymbolsTopToBottom() throws Exception {
        BitMatrix one = symbol();
        // Double height plus a 40-row blank gap between the two copies.
        BitMatrix both = new BitMatrix(one.getWidth(), one.getHeight() * 2 + 40);
        for (int y = 0; y < one.getHeight(); y++) {
            for (int x = 0; x < one.getWidth(); x++) {
                if (one.get(x, y)) {
                    both.set(x, y);
                    // Each set module is copied a second time, shifted down by one symbol height
                    // plus the gap.
                    both.set(x, y + one.getHeight() + 40);
                }
            }
        }
        DetectionResult result = ScanLineDetector.detect(image(both, false), null, true);
        assertEquals(2, result.getBarcodes().size());
        assertRegion(result.getBarcodes().get(0));
        assertRegion(result.getBarcodes().get(1));
        // The first region's bottom-left corner is above the second region's top-left corner, so
        // the regions come back top to bottom.
        assertTrue(result.getBarcodes().get(0)[1].getY() < result.getBarcodes().get(1)[0].getY());
    }

    @Test
    public void emptyImageGivesNoRegion() throws Exception {
        // A new BitMatrix has no bits set, so the image is all white.
        DetectionResult result = ScanLineDetector.detect(image(new BitMatrix(200, 100), false), null, true);
        assertTrue(result.getBarcodes().isEmpty());
    }
}
