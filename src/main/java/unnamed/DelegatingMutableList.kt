/*
 * Presents a wrapped MutableList through the a1 base. Each index passes through pb0.J, or pb0.K
 * for insertion, before it reaches the delegate. Size and clear go straight through.
 */
package unnamed

private class DelegatingMutableList<T>(private val delegate: MutableList<T>) : a1<T>() {

    override val size: Int get() {
        return delegate.size;
    }

    override fun get(index: Int): T {
        return delegate[pb0.J(this, index)];
    }

    override fun set(index: Int, element: T): T {
        return delegate.set(pb0.J(this, index), element);
    }

    override fun add(index: Int, element: T) {
        delegate.add(pb0.K(this, index), element);
    }

    override fun removeAt(index: Int): T {
        return delegate.removeAt(pb0.J(this, index));
    }

    override fun clear() {
        delegate.clear();
    }
}
