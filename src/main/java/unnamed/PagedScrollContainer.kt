package unnamed

import com.badlogic.gdx.scenes.scene2d.Actor
import kotlin.math.max
import kotlin.math.min

/**
 * A scroll container of rows [itemHeight] high that an adapter hands out by position: only the
 * rows in view are children, and the scroll listener hears the offset and the positions in view.
 */
class PagedScrollContainer<TG : BaseResourceScreen<*>, V : Actor>(
    screen: BaseScreen<TG>,
    private val itemHeight: Float
) : ScrollContainer<TG>(screen, 0f, 0f, 0f, 0f, 0f) {

    interface Adapter<V> {
        val count: Int
        fun getView(position: Int): V
    }

    private var adapter: Adapter<out V>? = null
    private var scrollListener: ((Float, IntRange) -> Unit)? = null

    /**
     * The first position in view.
     */
    val currentPosition: Int
        get() = max((scrollOffset / itemHeight).toInt(), 0)

    fun configure(x: Float, y: Float, width: Float, height: Float) = setBounds(x, y, width, height)

    fun setAdapter(adapter: Adapter<out V>) {
        this.adapter = adapter
    }

    fun setScrollListener(listener: (Float, IntRange) -> Unit) {
        scrollListener = listener
    }

    /**
     * Puts [position] at the top, as far as the rows reach.
     */
    fun scrollTo(position: Int) {
        contentSize = (adapter?.count ?: 0) * itemHeight
        scrollTo(min(position * itemHeight, max(contentSize - height, 0f)))
    }

    override fun layoutActors() {
        val adapter = adapter ?: return
        contentSize = adapter.count * itemHeight
        clearChildren()
        val range = currentPosition..min(((scrollOffset + height) / itemHeight).toInt(), adapter.count - 1)
        for (i in range) {
            val view = adapter.getView(i)
            // With scrollOffset at 0 row 0's top sits at the container's top.
            view.y = scrollOffset + height - (i + 1) * itemHeight
            addActorRaw(view)
        }
        scrollListener?.invoke(scrollOffset, range)
    }
}
