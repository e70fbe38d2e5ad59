/*
 * Decodes a MaxiCode symbol from a binarized image through ZXing's Reader interface. decode
 * samples the black matrix's enclosing rectangle into a fixed 30 by 33 grid with extractBitMatrix.
 * It hands that grid to ZXing's MaxiCode Decoder. The text and raw bytes are wrapped in a Result
 * with no result points, and the error correction level is added as metadata when the decoder
 * reports one. One Decoder instance serves every call on this reader, and reset has no state to
 * clear.
 */
package app.maxicode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;

import java.util.Map;

import com.google.zxing.maxicode.decoder.Decoder;

public final class MaxiCodeReader implements Reader {

    /**
     * A MaxiCode symbol is 30 modules wide and 33 rows high, so the sampled grid always has this
     * size.
     */
    public static final int WIDTH = 30;
    public static final int HEIGHT = 33;

    /**
     * Shared empty array, since this reader locates no finder points to report.
     */
    public static final ResultPoint[] NO_POINTS = new ResultPoint[0];

    public final Decoder decoder = new Decoder();



    // Samples the symbol into a fixed grid; odd rows are shifted by half a module.
    private static BitMatrix extractBitMatrix(BitMatrix image) throws NotFoundException {
        int[] enclosingRectangle = image.getEnclosingRectangle();
        // An image with no black pixels has no enclosing rectangle, so decoding stops with
        // NotFoundException.
        if (enclosingRectangle == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        int left = enclosingRectangle[0];
        int top = enclosingRectangle[1];
        int width = enclosingRectangle[2];
        int height = enclosingRectangle[3];

        BitMatrix matrix = new BitMatrix(WIDTH, HEIGHT);
        for (int y = 0; y < HEIGHT; y++) {
            // Samples the middle of row y's band. For example, with top 0, height 66 and y 1, iy =
            // (66 + 33) / 33 = 3.
            int iy = top + (y * height + height / 2) / HEIGHT;
            for (int x = 0; x < WIDTH; x++) {
                // Odd rows add half a module width. With width 60 and x 0, even rows sample column
                // (0 + 30) / 30 = 1 and odd rows (0 + 30 + 30) / 30 = 2. The min keeps the last
                // odd-row module inside the rectangle: for x 29, 1800 / 30 = 60 is clamped to 59.
                int ix = left + Math.min((x * width + width / 2 + (y & 0x01) * width / 2) / WIDTH, width - 1);
                if (image.get(ix, iy)) {
                    matrix.set(x, y);
                }
            }
        }
        return matrix;
    }

    @Override
    public Result decode(BinaryBitmap image,
                                    Map<DecodeHintType,?> hints)
            throws NotFoundException, ChecksumException, FormatException {

        BitMatrix bits = extractBitMatrix(image.getBlackMatrix());

        DecoderResult decoderResult = decoder.decode(bits, hints);
        Result result = new Result(decoderResult.getText(),
                decoderResult.getRawBytes(),
                NO_POINTS,
                BarcodeFormat.MAXICODE);
        String ecLevel = decoderResult.getECLevel();
        // Metadata is added only when the decoder supplies a level, so results may lack
        // ERROR_CORRECTION_LEVEL.
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    @Override
    public Result decode(BinaryBitmap image)
            throws NotFoundException, ChecksumException, FormatException {
        // Delegates with null hints, which the decoder receives unchanged.
        return decode(image, null);
    }

    @Override
    public void reset() {
        // do nothing
    }

}
