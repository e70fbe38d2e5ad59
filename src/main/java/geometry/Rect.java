/*
 * A rectangle given by its ranges on the two axes, which can test whether a point lies inside it,
 * contain another rectangle or overlap one. Points on the edges count as inside.
 */
package geometry;

/**
 * Axis-aligned bounds given as min/max on each axis; the edges count as inside.
 */
public class Rect {
    public final double minX;
    public final double maxX;
    public final double minY;
    public final double maxY;

    public final double midX;
    public final double midY;

    public Rect(double minX, double maxX, double minY, double maxY) {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        // The midpoints are computed once, since every field is final.
        this.midX = (minX + maxX) / 2;
        this.midY = (minY + maxY) / 2;
    }

    public boolean contains(double x, double y) {
        return minX <= x && x <= maxX && minY <= y && y <= maxY;
    }

    public boolean containsPoint(Point point) {
        return contains(point.x, point.y);
    }

    public boolean containsRect(Rect other) {
        // Shared edges still count, so a rectangle contains itself.
        return other.minX >= minX && other.maxX <= maxX && other.minY >= minY && other.maxY <= maxY;
    }

    public boolean intersects(Rect other) {
        // Rectangles that only touch along an edge or at a corner also intersect.
        return other.minX <= maxX && minX <= other.maxX && other.minY <= maxY && minY <= other.maxY;
    }

    @Override
    public String toString() {
        return "Rect{" + minX + ".." + maxX + ", " + minY + ".." + maxY + '}';
    }
}
