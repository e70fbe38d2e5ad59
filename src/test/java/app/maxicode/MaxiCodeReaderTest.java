/*
 * Checks the MaxiCode reader on a symbol drawn straight into a bit matrix, so no grayscale
 * thresholding is involved. render turns the hex row table into pixels, bitmap hands that matrix
 * back unchanged through a binarizer, and the tests decode it at eight pixels a module or expect
 * NotFoundException from a blank image.
 */
package app.maxicode;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Binarizer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;

public class MaxiCodeReaderTest {

    // A mode 4 MaxiCode of "HiGoal hub 42" made by the zint encoder: 33 rows of 30 modules, one hex
    // word a row (the high bit is the leftmost module).
    private static final String[] SYMBOL = {
        "237D555C", "63200008", "2706AAAC", "55555550", "00000004", "AAAAAAA8", "5555555C", "00000000",
        "AAAAAAA0", "557C0958", "0077880C", "AA6026A0", "56602554", "02C00C00", "AAC01AAC", "55800158",
        "00800808", "AB800AA0", "57C00958", "01C03408", "AAE012A8", "55A03D58", "00635C08", "AAF47EA0",
        "55555A74", "00000D28", "AAAAAC4C", "B9AA39F0", "D4523074", "CB9BACF8", "2FB39610", "C4535BB0",
        "6150D830",
    };

    /** An already black-and-white image. */
    private static BinaryBitmap bitmap(BitMatrix matrix) {
        // The luminance bytes are all zero and only carry the size; black pixels come from the
        // matrix through the overrides below.
        LuminanceSource source = new PlanarYUVLuminanceSource(
                new byte[matrix.getWidth() * matrix.getHeight()], matrix.getWidth(), matrix.getHeight(),
                0, 0, matrix.getWidth(), matrix.getHeight(), false);
        return new BinaryBitmap(new Binarizer(source) {
            @Override
            public BitArray getBlackRow(int y, BitArray row) {
                return matrix.getRow(y, row);
            }

            @Override
            public BitMatrix getBlackMatrix() {
                return matrix;
            }

            @Override
            public Binarizer createBinarizer(LuminanceSource s) {
                return this;
            }
        });
    }

    /** Draws the modules as a pure symbol with a margin, odd rows shifted half a module to the right. */
    private static BitMatrix render(String[] rows, int size) {
        // Thirty modules plus a one-module margin on each side give 32 widths; 33 rows plus the
        // margins give 35 heights.
        BitMatrix image = new BitMatrix(32 * size, 35 * size);
        for (int py = 0; py < 33 * size; py++) {
            int y = py / size;
            // Parsed as a long because words with the top bit set overflow Integer.parseInt.
            long bits = Long.parseLong(rows[y], 16);
            for (int px = (y & 1) * size / 2; px < 30 * size; px++) {
                // Works in doubled units so odd rows shift by exactly half a module even for an
                // odd size; e.g. size 8, odd row, px 12 gives (24 - 8) / 16 = module 1.
                int x = (2 * px - (y & 1) * size) / (2 * size);
                // Module x sits at bit 31 - x of the 32-bit word, so only the top 30 bits are
                // read.
                if (((bits >> (31 - x)) & 1) != 0) {
                    image.set(px + size, py + size);
                }
            }
        }
        return image;
    }

    @Test
    public void decodesAPureSymbol() throws Exception {
        Result result = new MaxiCodeReader().decode(bitmap(render(SYMBOL, 8)));
        assertEquals("HiGoal hub 42", result.getText());
        assertEquals(BarcodeFormat.MAXICODE, result.getBarcodeFormat());
        assertEquals(0, result.getResultPoints().length);
        assertEquals("4", result.getResultMetadata().get(ResultMetadataType.ERROR_CORRECTION_LEVEL));
    }

    @Test(expected = NotFoundException.class)
    public void blankImageHasNoSymbol() throws Exception {
        new MaxiCodeReader().decode(bitmap(new BitMatrix(64, 64)));
    }
}
