package unnamed

import com.garvirel.influence.backend.response.stats.Record

/**
 * The leaderboard's rows by position: a loaded record's RatingRow, or a placeholder while its page
 * is not loaded. Pages of [PAGE_SIZE] are asked of the listener as they come into view.
 */
class RatingAdapter(
    private val screen: BaseInfluenceScreen,
    private val listener: Listener
) : PagedScrollContainer.Adapter<InfluenceScreenBase> {

    interface Listener {
        fun onPageRequested(offset: Int, limit: Int, pageIndex: Int)
    }

    override var count = 0
        private set

    private val pages = HashMap<Int, List<Record>>()
    private val requested = HashSet<Int>()
    private val views = HashMap<Int, InfluenceScreenBase>()

    /**
     * A new count drops the pages of the one before.
     */
    fun setTotalCount(count: Int) {
        this.count = count
        pages.clear()
        requested.clear()
        views.clear()
    }

    fun setRecords(records: List<Record>, pageIndex: Int) {
        pages[pageIndex] = records
        for (i in records.indices) views.remove(pageIndex * PAGE_SIZE + i)
    }

    /**
     * The page may be asked for again.
     */
    fun onPageError(pageIndex: Int) {
        requested.remove(pageIndex)
    }

    /**
     * Asks for each page in [range] not loaded or asked for yet.
     */
    fun updateRange(range: IntRange) {
        if (range.isEmpty()) return
        for (page in range.first / PAGE_SIZE..range.last / PAGE_SIZE) {
            if (page !in pages && requested.add(page)) {
                listener.onPageRequested(page * PAGE_SIZE, PAGE_SIZE, page)
            }
        }
    }

    override fun getView(position: Int): InfluenceScreenBase = views.getOrPut(position) {
        val record = pages[position / PAGE_SIZE]?.getOrNull(position % PAGE_SIZE)
        if (record == null) {
            RatingPlaceholderRow(LayoutHelper.screenWidth(screen))
        } else {
            RatingRow(screen).apply { bindRecord(record) }
        }
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
