/*
 * Tests the QR mask penalty rules on tiny matrices built by matrix, one string a row, where '1' is
 * a dark cell.
 */
package app.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MaskUtilTest {

    private static BitMatrix matrix(String... lines) {
        BitMatrix m = new BitMatrix(lines[0].length(), lines.length);
        for (int y = 0; y < lines.length; y++) {
            for (int x = 0; x < lines[y].length(); x++) {
                m.setBit(x, y, lines[y].charAt(x) == '1');
            }
        }
        return m;
    }

    @Test
    public void runPenaltyScoresLongRunsAlongEachDirection() {
        // A run of 7 in row 0 scores 3 + 2; the 3-cell columns are too short to score.
        BitMatrix m = matrix("1111111", "0101010", "1010101");
        // Rows 1 and 2 alternate, so no other row run counts.
        assertEquals(5, MaskUtil.runPenalty(m, true));
        assertEquals(0, MaskUtil.runPenalty(m, false));
        assertEquals(5, MaskUtil.penalty(m));
        // A column run of exactly 5 that reaches the edge scores 3.
        assertEquals(3, MaskUtil.runPenalty(matrix("10", "11", "10", "11", "10"), false));
    }

    @Test
    public void blockPenaltyCountsOverlappingBlocks() {
        // A light 3×3 holds four overlapping 2×2 blocks of one colour, each scoring 3.
        assertEquals(12, MaskUtil.blockPenalty(matrix("000", "000", "000")));
        assertEquals(0, MaskUtil.blockPenalty(matrix("010", "101", "010")));
    }

    @Test
    public void finderPenaltyNeedsAClearSide() {
        // Dark, light, three dark, light, dark, then four light cells on the right: one
        // finder-like pattern with a clear side.
        assertEquals(40, MaskUtil.finderPenalty(matrix("10111010000")));
        // Dark cells on both sides of the pattern leave no clear side.
        assertEquals(0, MaskUtil.finderPenalty(matrix("11111011101111")));
    }

    @Test
    public void balancePenaltyGrowsWithImbalance() {
        assertEquals(100, MaskUtil.balancePenalty(matrix("11", "11")));
        assertEquals(0, MaskUtil.balancePenalty(matrix("10", "01")));
    }

    @Test(expected = IllegalArgumentException.class)
    public void maskPatternsAreZeroToSeven() {
        // Both checks must pass before pattern 8, outside 0..7, throws the expected exception; a
        // failed assert raises AssertionError instead and fails the test.
        assertTrue(MaskUtil.isMaskApplied(0, 2, 2));
        assertFalse(MaskUtil.isMaskApplied(1, 0, 1));
        MaskUtil.isMaskApplied(8, 0, 0);
    }
}
