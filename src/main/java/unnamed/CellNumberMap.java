/*
 * An IntMap keyed by cell number, with its capacity given at creation.
 */
package unnamed;

import com.badlogic.gdx.utils.IntMap;

/**
 * Cells by their number.
 */
public class CellNumberMap<V> extends IntMap<V> {
    public CellNumberMap(int initialCapacity) {
        super(initialCapacity);
    }
}
