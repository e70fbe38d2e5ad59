/*
 * An immutable pair of double coordinates whose toString prints both values.
 */
package geometry;

/**
 * 基础点
 */
public class Point {
    public final double x;
    public final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "Point{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }
}
