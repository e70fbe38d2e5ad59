package app.quadtree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import geometry.Point;
import geometry.Rect;

/**
 * A region quad tree for indexing points in a bounded space. The tree divides
 * the point space into quadrants recursively.
 *
 * <br/>
 * </br>
 *
 * A leaf is subdivided once it holds more than {@link #MAX_ITEMS} items, as long
 * as it is shallower than {@link #MAX_DEPTH}.
 */
public class QuadTree<T extends QuadTree.Locatable> {

    /**
     * The maximum depth of the tree.
     */
    public static final int MAX_DEPTH = 40;

    /**
     * The maximum number of items a quad holds before it is subdivided.
     */
    public static final int MAX_ITEMS = 50;

    /**
     * The rectangular bounds for this quad tree. Every coordinate in this
     * rectangle
     * is contained with this quad.
     */
    public final Rect bounds;

    /**
     * Null until split() runs. After that it holds four quadrants in a fixed order: index 0 is low
     * x and low y, 1 is high x and low y, 2 is low x and high y, 3 is high x and high y.
     */
    public List<QuadTree<T>> children = null;

    /**
     * The items in this quad tree. Null after this node has been split.
     */
    public List<T> items;

    /**
     * The the current depth of this node from the root tree.
     */
    public final int depth;

    /**
     * An object that has a single point location.
     */
    public interface Locatable {
        /**
         * Get the absolute location of this locatable.
         *
         * @return Point where this object is at.
         */
        Point getPoint();
    }

    public QuadTree(double minX, double maxX, double minY, double maxY) {
        this(new Rect(minX, maxX, minY, maxY));
    }

    public QuadTree(double minX, double maxX, double minY, double maxY, int depth) {
        this(new Rect(minX, maxX, minY, maxY), depth);
    }

    public QuadTree(Rect bounds) {
        this(bounds, 0);

    }

    public QuadTree(Rect bounds, int depth) {
        this.bounds = bounds;
        this.depth = depth;
    }

    public void insert(T item) {
        Point p = item.getPoint();
        // A point outside the bounds is dropped without notice. insertAt itself does no bounds
        // check.
        if (bounds.contains(p.x, p.y)) {
            insertAt(p.x, p.y, item);
        }

    }

    public void clear() {
        // After a split, items is null, so the next insert creates a fresh list.
        children = null;
        if (items != null) {
            items.clear();
        }
    }

    public final void insertAt(double x, double y, T item) {
        // Already split, redirect to the child quadrant
        if (children != null) {
            // A point lying exactly on midX or midY goes to the higher-side quadrant. This index
            // order must match the order in which split() adds the children.
            int index = y < bounds.midY ? (x < bounds.midX ? 0 : 1) : (x < bounds.midX ? 2 : 3);
            children.get(index).insertAt(x, y, item);
        } else {
            if (items == null) {
                items = new ArrayList<>();
            }
            items.add(item);
            // Too many items, split the tree as long as we haven't reached the maximum
            // depth
            if (items.size() > MAX_ITEMS && depth < MAX_DEPTH) {
                split();
            }
        }
    }

    public final boolean removeAt(double x, double y, T item) {
        // Already split, redirect to the child quadrant
        if (children != null) {
            int index = y < bounds.midY ? (x < bounds.midX ? 0 : 1) : (x < bounds.midX ? 2 : 3);
            return children.get(index).removeAt(x, y, item);
        } // Not yet split, remove from this node
        else {
            // The list is created lazily, so a leaf that has never had an insert has nothing to
            // remove.
            if (items == null) {
                return false;
            } else {
                // Removal uses equals and removes one occurrence. Empty children are never merged
                // back into this node.
                return items.remove(item);
            }
        }
    }

    public boolean remove(T item) {
        Point p = item.getPoint();
        if (bounds.contains(p.x, p.y)) {
            return removeAt(p.x, p.y, item);
        } else {
            return false;
        }
    }

    public Collection<T> query(Rect query) {
        ArrayList<T> listOut = new ArrayList<T>();
        queryInto(query, listOut);
        return listOut;
    }

    public final void queryInto(Rect query, Collection<T> out) {

        // No intersection
        if (!bounds.intersects(query)) {
            return;
        }
        // We've split, search all my children
        else if (children != null) {
            for (QuadTree<T> child : children) {
                child.queryInto(query, out);
            }
        } else if (items != null) {
            // When the whole quad lies inside the query, every item is added without testing each
            // point.
            if (query.containsRect(this.bounds)) {
                out.addAll(items);
            } else {
                // Contains any of our elements
                for (T point : items) {
                    if (query.containsPoint(point.getPoint())) {
                        out.add(point);
                    }
                }
            }
        }
    }

    /**
     * This is reached from insertAt once a leaf holds MAX_ITEMS + 1 = 51 items.
     */
    public final void split() {
        // Create children
        children = new ArrayList<>(4);
        children.add(new QuadTree<>(this.bounds.minX, this.bounds.midX, this.bounds.minY, this.bounds.midY,
                depth + 1));
        children.add(new QuadTree<>(this.bounds.midX, this.bounds.maxX, this.bounds.minY, this.bounds.midY,
                depth + 1));
        children.add(new QuadTree<>(this.bounds.minX, this.bounds.midX, this.bounds.midY, this.bounds.maxY,
                depth + 1));
        children.add(new QuadTree<>(this.bounds.midX, this.bounds.maxX, this.bounds.midY, this.bounds.maxY,
                depth + 1));
        // Collect old items
        List<T> old = items;
        // Once children are set, insertAt routes every old item to a child. A child that receives
        // all 51 items splits again. With coincident points this repeats until depth reaches
        // MAX_DEPTH.
        items = null;
        // Reinsert on children
        for (T item : old) {
            insertAt(item.getPoint().x, item.getPoint().y, item);
        }
    }
}
