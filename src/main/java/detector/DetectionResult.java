/*
 * Pairs the bit matrix that was searched, possibly a colour-inverted copy, with the corner arrays
 * found in it by ScanLineDetector.detect.
 */
package detector;

import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;

import java.util.List;

/**
 * 译码结果集
 */
public final class DetectionResult {

    public final BitMatrix bits;
    public final List<ResultPoint[]> barcodes;

    public DetectionResult(BitMatrix bits, List<ResultPoint[]> barcodes) {
        this.bits = bits;
        this.barcodes = barcodes;
    }

    public BitMatrix getBits() {
        return bits;
    }

    public List<ResultPoint[]> getBarcodes() {
        return barcodes;
    }

}
