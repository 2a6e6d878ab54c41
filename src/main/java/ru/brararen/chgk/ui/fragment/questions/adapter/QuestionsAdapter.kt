/*
 * Feeds a RecyclerView with question rows plus an optional trailing load-more footer, and drives
 * each row's expand animation from the pager mode set by setState. replaceItems and appendItems
 * queue their work in pendingActions, which runs only while the mode is LIST or PAGER, so data
 * changes wait out the TO_PAGER and TO_LIST transitions. Partial rebinds use the companion's three
 * identity payloads: one re-applies expand state, one renumbers rows after inserts or removals,
 * and the default one fully rebinds. Binding a row near the end asks the listener for more data.
 */
package ru.brararen.chgk.ui.fragment.questions.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import ru.brararen.chgk.R
import ru.brararen.chgk.data.image.DelegatingImageLoader
import ru.brararen.chgk.data.image.ImageLoader
import ru.brararen.chgk.error.FatQuestion
import ru.brararen.chgk.error.text.TextProvider
import ru.brararen.chgk.logging.Logger
import ru.brararen.chgk.logging.LoggerFactory
import ru.brararen.chgk.ui.diff.BaseRecyclerAdapter
import ru.brararen.chgk.ui.fragment.questions.items.ImagePopup
import ru.brararen.chgk.ui.fragment.questions.model.ItemSizes
import ru.brararen.chgk.ui.fragment.questions.model.LoadMoreInfo
import ru.brararen.chgk.ui.fragment.questions.model.PagerMode
import ru.brararen.chgk.ui.fragment.questions.widget.ExpandState
import ru.brararen.chgk.ui.fragment.questions.widget.AdapterItemView
import ru.brararen.chgk.ui.fragment.questions.widget.loadmore.LoadMoreView
import ru.brararen.chgk.ui.fragment.questions.widget.item.QuestionItemView

class QuestionsAdapter(
        private val imageLoader: ImageLoader,
        private val imageViewerWrapper: ImagePopup)
    : BaseRecyclerAdapter<FatQuestion, RecyclerView.ViewHolder>(), QuestionsDataSource {

    private val logger: Logger = LoggerFactory.createLogger(QuestionsAdapter::class)
    /**
     * computeExpandState maps this mode and expandedPosition to each row's expand state.
     */
    private var state = PagerMode.LIST
    /**
     * The footer row exists only while dataExists is true, so this starting value means no footer.
     */
    private var loadMoreInfo = LoadMoreInfo(false, TextProvider.getEmpty())
    /**
     * Must be set before the first onCreateViewHolder, which reads it to size both view types.
     */
    lateinit var shortDescSizeInfo: ItemSizes
    /**
     * ExpandedViewHolder.bind uses this position for a one-shot expanded bind, and
     * computeExpandState uses it to pick the single row that animates in TO_PAGER and TO_LIST.
     */
    var expandedPosition: Int = 0
    var expandState: ExpandState = ExpandState.COLLAPSED

    // actions postponed until the adapter is in a stable (LIST or PAGER) state
    private val pendingActions = mutableListOf<()->Unit>()

    var listener: QuestionClickListener? = null

    override fun prepareContext(context: Context): Context {
        return ContextThemeWrapper(context, R.style.QuestionItemViewTheme)
    }

    override fun replaceItems(questions: List<FatQuestion>, loadMoreInfo: LoadMoreInfo) {
        // Clearing first discards queued appends, so only this replacement runs at the next flush.
        pendingActions.clear()
        pendingActions.add {
            updateLoadMoreInfo(loadMoreInfo)
            setItems(questions)
        }
        flushPendingActions()
    }

    override fun appendItems(questions: List<FatQuestion>, loadMoreInfo: LoadMoreInfo) {
        // Appends queue behind earlier actions and run in arrival order; the listener is told only
        // after the rows are added.
        pendingActions.add {
            updateLoadMoreInfo(loadMoreInfo)
            appendItems(questions)
            listener?.onQuestionsAdded()
        }
        flushPendingActions()
    }

    override fun addItem(position: Int, item: FatQuestion) {
        super.addItem(position, item)
        // An insert shifts the 1-based numbers of later rows, so every row, footer included, gets
        // the order-number payload instead of a full rebind.
        notifyItemRangeChanged(0, itemCount, orderNumberChangePayload)
    }

    override fun removeItem(position: Int): FatQuestion? {
        val item = super.removeItem(position)
        // Nothing is renumbered when no item was removed.
        if (item != null) {
            notifyItemRangeChanged(0, itemCount, orderNumberChangePayload)
        }
        return item
    }

    private fun flushPendingActions() {
        // Outside LIST and PAGER the actions stay queued until setState reaches one of these
        // modes; the queue is emptied only after all of them have run.
        if (state == PagerMode.LIST || state == PagerMode.PAGER) {
            pendingActions.forEach {
                it()
            }
            pendingActions.clear()
        }
    }

    private fun updateLoadMoreInfo(loadMoreInfo: LoadMoreInfo) {
        if (this.loadMoreInfo != loadMoreInfo) {
            val oldInfo = this.loadMoreInfo
            this.loadMoreInfo = loadMoreInfo

            // The footer sits at index getItems().size. The queued actions call this before
            // changing the items, so the index is still the old question count.
            if (loadMoreInfo.dataExists && !oldInfo.dataExists) {
                // appear progress-bar or error
                notifyItemInserted(getItems().size)
            } else if (!loadMoreInfo.dataExists && oldInfo.dataExists) {
                // remove progress-bar or error
                notifyItemRemoved(getItems().size)
            } else {
                // Reached when both infos agree on dataExists; only an existing footer needs a
                // rebind, e.g. when it switches from progress to an error text.
                if (loadMoreInfo.dataExists) {
                    // change progress-bar / error to error / progress-bar
                    notifyItemChanged(getItems().size)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_QUESTION -> {
                // Both view types get shortDescSizeInfo.contentHeight as a fixed row height.
                val view = QuestionItemView(getContext()!!, shortDescSizeInfo, DelegatingImageLoader(imageLoader), imageViewerWrapper)
                view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        shortDescSizeInfo.contentHeight)
                ExpandedViewHolder(view)
            }
            VIEW_TYPE_LOAD_MORE -> {
                val view = LoadMoreView(getContext()!!, shortDescSizeInfo)
                view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        shortDescSizeInfo.contentHeight)
                CollapsedViewHolder(view)
            }
            else -> throw IllegalArgumentException("Unknown view type")
        }
    }

    /**
     * Left empty because binding goes through the payload overload below, which treats an empty
     * payload list as a full bind.
     */
    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {}

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>) {
        when (getItemViewType(position)) {
            VIEW_TYPE_QUESTION -> {
                if (payloads.isEmpty()) {
                    (vh as ExpandedViewHolder).bind(position)
                    logger.verbose("onBindViewHolder, pos = $position NO_PAYLOAD, state = $state")
                } else {
                    // Only the last payload counts when several updates were merged, e.g.
                    // [stateChange, orderNumber] just renumbers the row.
                    val lastPayload = payloads.last()
                    if (lastPayload == defaultPayload) {
                        logger.verbose("onBindViewHolder, pos = $position  DEFAULT_PAYLOAD, state = $state")
                        (vh as ExpandedViewHolder).bind(position)
                    } else if (lastPayload == stateChangePayload) {
                        logger.verbose("onBindViewHolder, pos = $position STATE_CHANGE_PAYLOAD, state = $state")
                        (vh as ExpandedViewHolder).updateExpandState(position)
                    } else if (lastPayload == orderNumberChangePayload) {
                        logger.verbose("onBindViewHolder, pos = $position ORDER_NUMBER_CHANGE_PAYLOAD, state = $state")
                        (vh as ExpandedViewHolder).updateOrderNumber(position)
                    }
                }

                // check that user needs to load more questions
                if (position >= getItems().size - 2 && loadMoreInfo.dataExists && loadMoreInfo.error == TextProvider.getEmpty()) {
                    // Reached when binding one of the last two questions, for example position 18
                    // or 19 of 20, while the footer exists and its error equals
                    // TextProvider.getEmpty(). A footer showing another error waits for its
                    // repeat listener instead.
                    listener?.onLoadMore()
                }
            }
            // The footer ignores payloads and always rebinds from loadMoreInfo.
            VIEW_TYPE_LOAD_MORE -> {
                (vh as CollapsedViewHolder).bind(position)
            }
            else -> throw IllegalArgumentException("Unknown view type")
        }
    }

    override fun getItemId(position: Int): Long {
        return when (position) {
            // The footer position gets the fixed id Long.MIN_VALUE; questions use their question
            // id, or NO_ID if it is missing.
            getItems().size -> Long.MIN_VALUE
            else -> {
                getItem(position)?.question?.id ?: RecyclerView.NO_ID
            }
        }
    }

    fun setState(state: PagerMode) {
        this.state = state
        logger.verbose("onStateChanged, state = $state")
        // Every row, footer included, is rebound with the state-change payload, and then queued
        // data actions run if the new mode is LIST or PAGER.
        notifyItemRangeChanged(0, itemCount, stateChangePayload)
        flushPendingActions()
    }

    override fun getItemViewType(position: Int): Int {
        // The index equal to the question count is the footer; getItemCount adds that row only
        // while dataExists is true.
        return if (position == getItems().size) {
            VIEW_TYPE_LOAD_MORE
        } else {
            VIEW_TYPE_QUESTION
        }
    }

    override fun getItemCount(): Int {
        // For example, 20 questions with a footer give 21 rows, with the footer at position 20.
        return if (loadMoreInfo.dataExists) getItems().size + 1 else getItems().size
    }

    /**
     * Only the row at expandedPosition animates during transitions; in PAGER every row is EXPANDED
     * and in LIST every row is COLLAPSED.
     */
    private fun computeExpandState(position: Int): ExpandState {
        return when (state) {
            PagerMode.LIST -> ExpandState.COLLAPSED
            PagerMode.TO_PAGER -> {
                if (position == expandedPosition) ExpandState.TO_EXPANDED else ExpandState.COLLAPSED
            }
            PagerMode.PAGER -> {
                ExpandState.EXPANDED
            }
            PagerMode.TO_LIST -> {
                if (position == expandedPosition) ExpandState.TO_COLLAPSED else ExpandState.COLLAPSED
            }
        }
    }

    inner class ExpandedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val expandedView = itemView as QuestionItemView

        init {
            expandedView.setOnClickListener {
                // adapterPosition is read at click time, so it reflects inserts and removals made
                // since binding.
                listener?.onQuestionClick(expandedView, adapterPosition)
            }
        }

        /**
         * Passes a 1-based order number, so position 0 shows 1.
         */
        fun bind(position: Int) {
            val fatQuestion = getItem(position)
            if (fatQuestion == null) throw IllegalArgumentException("Question mustn't be null")

            // the expanded state is applied only once, then reset
            val expand: ExpandState = if (position == expandedPosition && expandState == ExpandState.EXPANDED) {
                // For example, with expandedPosition 3 and EXPANDED, the first bind of position 3
                // gets EXPANDED and any later bind gets COLLAPSED.
                expandState = ExpandState.COLLAPSED
                ExpandState.EXPANDED
            } else {
                ExpandState.COLLAPSED
            }
            expandedView.bind(fatQuestion, computeExpandState(position), expand, position + 1)
        }

        fun updateExpandState(position: Int) {
            expandedView.setState(computeExpandState(position))
        }

        fun updateOrderNumber(position: Int) {
            expandedView.setOrderNumber(position + 1)
        }
    }

    inner class CollapsedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val collapsedView = itemView as LoadMoreView

        init {
            collapsedView.setOnClickListener {
                // A footer click is reported with its position like a question click, while its
                // repeat action asks for more data directly.
                listener?.onQuestionClick(collapsedView, adapterPosition)
            }
            collapsedView.setOnRepeatLoadListener {
                listener?.onLoadMore()
            }
        }

        fun bind(position: Int) {
            collapsedView.bind(loadMoreInfo, computeExpandState(position))
        }
    }

    /**
     * onLoadMore can arrive many times: on each bind of one of the last two questions and on each
     * repeat tap.
     */
    interface QuestionClickListener {
        fun onQuestionClick(page: AdapterItemView, position: Int)

        fun onQuestionsAdded()

        fun onLoadMore()
    }

    companion object {
        private const val VIEW_TYPE_QUESTION = 0
        private const val VIEW_TYPE_LOAD_MORE = 1

        /**
         * Plain Any objects compare by reference, so only these exact instances select a partial
         * bind.
         */
        val stateChangePayload: Any = Any()
        val orderNumberChangePayload: Any = Any()
        val defaultPayload: Any = Any()
    }
}
