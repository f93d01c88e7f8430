package unnamed;

import com.badlogic.gdx.utils.Array;

/**
 * The game's list of cells: a libGDX Array whose iterators may nest, since the strategies walk
 * one list inside a walk over another.
 */
public class CellList<T> extends Array<T> {
    /**
     * The capacity asked for at creation.
     */
    public int capacity;

    public CellList() {
        this(16);
    }

    public CellList(int capacity) {
        super(capacity);
        this.capacity = capacity;
    }

    @Override
    public ArrayIterator<T> iterator() {
        return new ArrayIterator<>(this);
    }

    /**
     * A second view over a list, for an inner walk.
     */
    public static class Snapshot<T> extends ArrayIterable<T> {
        public Snapshot(Array<T> array) {
            super(array);
        }
    }
}
