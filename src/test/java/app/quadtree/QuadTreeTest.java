/*
 * Exercises a point quadtree over 0..100 on both axes, using Spot as a named point. One test fills
 * a 10×6 grid of cell centres plus one point outside the bounds and checks splitting and rectangle
 * queries. The other stacks sixty points at one place, adds one on the centre lines, and checks
 * where it is kept, removal and clearing.
 */
package app.quadtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import geometry.Point;
import geometry.Rect;

public class QuadTreeTest {

    /**
     * Pairs a name with a fixed point so query results can be checked by name.
     */
    static final class Spot implements QuadTree.Locatable {
        final String name;
        final Point point;

        Spot(String name, double x, double y) {
            this.name = name;
            this.point = new Point(x, y);
        }

        @Override
        public Point getPoint() {
            return point;
        }
    }

    private static Set<String> names(Collection<Spot> spots) {
        Set<String> names = new HashSet<>();
        for (Spot s : spots) {
            names.add(s.name);
        }
        return names;
    }

    @Test
    public void searchFindsThePointsInsideTheQuery() {
        QuadTree<Spot> tree = new QuadTree<>(0, 100, 0, 100);
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 6; j++) {
                // Centres 5, 15, ..., 95 across ten columns and 5..55 down six rows, sixty points
                // in all.
                tree.insert(new Spot(i + "," + j, i * 10 + 5, j * 10 + 5));
            }
        }
        tree.insert(new Spot("outside", 150, 5));
        // Sixty points are more than one quad holds, so it has split.
        assertNull(tree.items);
        assertNotNull(tree.children);
        // The point at x 150 lies outside the tree and is not among the results.
        assertEquals(60, tree.query(new Rect(0, 100, 0, 100)).size());

        // Bounds 0..20 on each axis take the centres 5 and 15 of the first two columns and rows.
        Set<String> found = names(tree.query(new Rect(0, 20, 0, 20)));
        assertEquals(Set.of("0,0", "1,0", "0,1", "1,1"), found);
        // Edges count as inside.
        assertEquals(Set.of("0,0"), names(tree.query(new Rect(5, 5, 5, 5))));
        assertTrue(tree.query(new Rect(200, 300, 0, 10)).isEmpty());
    }

    @Test
    public void pointsOnTheMiddleGoUpAndCanBeRemoved() {
        QuadTree<Spot> tree = new QuadTree<>(0, 100, 0, 100);
        Spot middle = new Spot("middle", 50, 50);
        for (int i = 0; i < 60; i++) {
            tree.insert(new Spot("c" + i, 10, 10));
        }
        tree.insert(middle);
        assertTrue(tree.children.get(3).items.contains(middle));
        // Sixty points at one place split down to the depth limit and are all still found.
        assertEquals(60, tree.query(new Rect(9, 11, 9, 11)).size());
        assertTrue(tree.remove(middle));
        assertFalse(tree.remove(middle));
        // Removing a point never inserted, outside the bounds, returns false rather than failing.
        assertFalse(tree.remove(new Spot("far", 500, 500)));
        assertEquals(60, tree.query(new Rect(0, 100, 0, 100)).size());
        tree.clear();
        assertTrue(tree.query(new Rect(0, 100, 0, 100)).isEmpty());
    }
}
