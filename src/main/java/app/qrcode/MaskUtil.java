/*
 * Scores a QR BitMatrix and tests mask patterns. Each penalty method reads the matrix's cell array
 * directly and treats cells equal to 1 as dark. runPenalty scores long same-valued runs,
 * blockPenalty scores 2x2 blocks, finderPenalty scores 1,0,1,1,1,0,1 sequences, and balancePenalty
 * scores the dark-to-light ratio. penalty adds only the two run scores. isMaskApplied decides, for
 * one of eight pattern numbers, whether the module at a given row and column is flipped.
 */
package app.qrcode;

/**
 * Penalty scoring and mask patterns for QR code matrices.
 */
public final class MaskUtil {

    public static final int PENALTY_RUN = 3;
    public static final int PENALTY_BLOCK = 3;
    public static final int PENALTY_FINDER = 40;
    public static final int PENALTY_BALANCE = 10;

    /**
     * Sum of the row-wise and column-wise run scores; the block, finder and balance scores are not
     * included.
     */
    public static int penalty(final BitMatrix ecMatrix) {
        return runPenalty(ecMatrix, true) + runPenalty(ecMatrix, false);
    }

    /**
     * When horizental is true, i walks rows and j walks across a row; otherwise i walks columns
     * and j walks down them.
     */
    public static int runPenalty(final BitMatrix ecMatrix, final boolean horizental) {
        final int innerBound = horizental ? ecMatrix.getHeight() : ecMatrix.getWidth();
        final int outerbound = horizental ? ecMatrix.getWidth() : ecMatrix.getHeight();
        final byte[][] cells = ecMatrix.getCells();
        int result = 0;

        for (int i = 0; i < innerBound; i++) {
            // -1 never equals a 0 or 1 cell, so the first cell of each line starts a new run.
            byte prev = -1;
            int runLength = 0;

            for (int j = 0; j < outerbound; j++) {
                final byte value = horizental ? cells[i][j] : cells[j][i];
                if (value == prev) {
                    runLength++;
                } else {
                    // A run of 7 equal cells scores 3 + (7 - 5) = 5; runs shorter than 5 score
                    // nothing.
                    if (runLength >= 5) {
                        result += PENALTY_RUN + (runLength - 5);
                    }
                    prev = value;
                    runLength = 1;
                }
            }
            // Scores the run that reaches the end of the line, which the inner loop never closes.
            if (runLength >= 5) {
                result += PENALTY_RUN + (runLength - 5);
            }
        }

        return result;
    }

    public static int blockPenalty(final BitMatrix ecMatrix) {
        final byte[][] cells = ecMatrix.getCells();
        final int width = ecMatrix.getWidth();
        final int height = ecMatrix.getHeight();
        int result = 0;

        // Each 2x2 square is found by its top-left cell, so overlapping squares each count; a 3x3
        // area of one value holds 4 squares and scores 12.
        for (int i = 0; i < (height - 1); i++) {
            final byte[] cellsFirst = cells[i];
            final byte[] cellsSec = cells[i + 1];

            for (int j = 0; j < (width - 1); j++) {
                final byte cellsIJ = cellsFirst[j];
                if (cellsIJ == cellsFirst[j + 1]
                        && cellsIJ == cellsSec[j]
                        && cellsIJ == cellsSec[j + 1]) {
                    result++;
                }
            }
        }
        return PENALTY_BLOCK * result;
    }

    public static int finderPenalty(final BitMatrix ecMatrix) {
        final byte[][] cells = ecMatrix.getCells();
        final int width = ecMatrix.getWidth();
        final int height = ecMatrix.getHeight();
        int result = 0;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                final byte[] cellsI = cells[i];
                // Matches 1,0,1,1,1,0,1 along row i starting at column j, and counts it when the
                // four cells before or the four after hold no 1.
                if ((j + 6) < width
                        && cellsI[j] == 1 && cellsI[j + 1] == 0 && cellsI[j + 2] == 1
                        && cellsI[j + 3] == 1 && cellsI[j + 4] == 1
                        && cellsI[j + 5] == 0 && cellsI[j + 6] == 1 &&
                        (isClearRange(cellsI, j - 4, j) ||
                                isClearRange(cellsI, j + 7, j + 11))) {
                    result++;
                }
                // The same test down column j, starting at row i.
                if ((i + 6) < height
                        && cells[i][j] == 1 && cells[i + 1][j] == 0 && cells[i + 2][j] == 1
                        && cells[i + 3][j] == 1 && cells[i + 4][j] == 1
                        && cells[i + 5][j] == 0 && cells[i + 6][j] == 1 &&
                        (isClearColumn(cells, j, i - 4, i) ||
                                isClearColumn(cells, j, i + 7,
                                        i + 11))) {
                    result++;
                }
            }
        }
        return result * PENALTY_FINDER;
    }

    public static int balancePenalty(final BitMatrix ecMatrix) {
        final byte[][] cells = ecMatrix.getCells();
        final int width = ecMatrix.getWidth();
        final int height = ecMatrix.getHeight();
        int darkCount = 0;

        for (int i = 0; i < height; i++) {
            final byte[] cellI = cells[i];
            for (int j = 0; j < width; j++) {
                if (cellI[j] == 1) {
                    darkCount++;
                }
            }
        }

        final int total = ecMatrix.getHeight() * ecMatrix.getWidth();

        // Uses integer arithmetic. For 441 cells with 300 dark, |600 - 441| = 159, 159 * 10 / 441
        // = 3, and times 10 gives 30. With 200 dark, 41 * 10 / 441 = 0. A zero-size matrix divides
        // by zero and throws ArithmeticException.
        return Math.abs((darkCount * 2) - total) * PENALTY_BALANCE / total * 10;
    }

    /**
     * Scans the half-open range [from, to) after clamping it to the array, so any part off the
     * edge counts as clear. For a pattern at j = 0, isClearRange(row, -4, 0) scans nothing and
     * returns true.
     */
    public static boolean isClearRange(final byte[] bArr, int from, int to) {
        from = from < 0 ? 0 : from;
        to = to > bArr.length ? bArr.length : to;
        for (int i = from; i < to; i++) {
            if (bArr[i] == 1) {
                return false;
            }
        }
        return true;
    }

    public static boolean isClearColumn(final byte[][] bArr, final int col, int from, int to) {
        from = from < 0 ? 0 : from;
        to = to > bArr.length ? bArr.length : to;
        for (int i = from; i < to; i++) {
            if (bArr[i][col] == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * For mask 0 at row 1, column 2, (1 + 2) % 2 = 1, so the mask is not applied there; pattern
     * numbers outside 0 to 7 throw IllegalArgumentException.
     */
    public static boolean isMaskApplied(final int maskPattern, final int columnIndex, final int rowIndex) {
        switch (maskPattern) {
            case 0:
                return (rowIndex + columnIndex) % 2 == 0;
            case 1:
                return rowIndex % 2 == 0;
            case 2:
                return columnIndex % 3 == 0;
            case 3:
                return (rowIndex + columnIndex) % 3 == 0;
            case 4:
                return (((rowIndex / 2) + (columnIndex / 3)) & 1) == 0;
            case 5:
                return ((rowIndex * columnIndex) & 1) + ((rowIndex * columnIndex) % 3) == 0;
            case 6:
                return ((((rowIndex * columnIndex) & 1) + ((rowIndex * columnIndex) % 3)) & 1) == 0;
            case 7:
                return ((((rowIndex + columnIndex) & 1) + ((rowIndex * columnIndex) % 3)) & 1) == 0;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
    }
}
