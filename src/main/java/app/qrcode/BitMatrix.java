/*
 * Holds a width-by-height grid of byte cells for a QR code. Cells are stored row-major as
 * cells[y][x], while every accessor takes (x, y). 0 and 1 are the bit values, and any other value
 * prints as a blank.
 */
package app.qrcode;

import java.util.Arrays;

/**
 * Utility for a QR code
 */

public final class BitMatrix {
    /**
     * Indexed [row][column]; getCells returns this same array, so writes through it change the
     * matrix.
     */
    public final byte[][] cells;
    public final int width;
    public final int height;

    public BitMatrix(final int width, final int height) {
        this.cells = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public void fill(final byte value) {
        for (final byte[] row : cells) {
            Arrays.fill(row, value);
        }
    }

    public byte get(final int x, final int y) {
        return cells[y][x];
    }

    public byte[][] getCells() {
        return cells;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void set(final int x, final int y, final byte value) {
        cells[y][x] = value;
    }

    public void setValue(final int x, final int y, final int value) {
        cells[y][x] = (byte) value;
    }

    /**
     * Stores 1 for true and 0 for false, the two values that toString and MaskUtil treat as bits.
     */
    public void setBit(final int x, final int y, final boolean bit) {
        cells[y][x] = (byte) (bit ? 1 : 0);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder((2 * width * height) + 2);
        for (int y = 0; y < height; y++) {
            final byte[] cellsY = cells[y];
            for (int x = 0; x < width; x++) {
                // Each cell takes two characters, so a row holding 1, 0, 7 prints as " 1 0  ".
                switch (cellsY[x]) {
                    case 0:
                        sb.append(" 0");
                        break;
                    case 1:
                        sb.append(" 1");
                        break;
                    default:
                        sb.append("  ");
                        break;
                }
            }
            sb.append('\n');
        }

        return sb.toString();
    }
}
