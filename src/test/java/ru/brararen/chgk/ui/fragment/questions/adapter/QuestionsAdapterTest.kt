/*
 * Tests QuestionsAdapter's item bookkeeping. An AdapterDataObserver logs each change notification
 * as a short string, and the listener counts onQuestionsAdded, so each test checks the resulting
 * ids and the exact notifications. The tests cover appends held back while the pager mode changes,
 * a replace that drops such held appends, and renumbering after single inserts and removals.
 */
package ru.brararen.chgk.ui.fragment.questions.adapter

import android.support.v7.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.brararen.chgk.error.text.TextProvider
import ru.brararen.chgk.ui.fragment.questions.NoImages
import ru.brararen.chgk.ui.fragment.questions.fatQuestion
import ru.brararen.chgk.ui.fragment.questions.items.ImagePopup
import ru.brararen.chgk.ui.fragment.questions.model.LoadMoreInfo
import ru.brararen.chgk.ui.fragment.questions.model.PagerMode
import ru.brararen.chgk.ui.fragment.questions.widget.AdapterItemView

@RunWith(RobolectricTestRunner::class)
class QuestionsAdapterTest {

    private val adapter = QuestionsAdapter(NoImages(), ImagePopup())
    private val events = ArrayList<String>()
    private var added = 0

    init {
        // The observer is registered in init, before any test call, so events records every
        // notification from the first one on. Range changes are logged only with
        // orderNumberChangePayload, as "renumbered".
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { events.add("changed") }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { events.add("inserted $positionStart $itemCount") }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { events.add("removed $positionStart $itemCount") }
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                if (payload == QuestionsAdapter.orderNumberChangePayload) events.add("renumbered $positionStart $itemCount")
            }
        })
        adapter.listener = object : QuestionsAdapter.QuestionClickListener {
            override fun onQuestionClick(page: AdapterItemView, position: Int) {}
            override fun onQuestionsAdded() { added++ }
            override fun onLoadMore() {}
        }
    }

    private fun ids() = (0 until adapter.itemCount).map { adapter.getItemId(it) }

    @Test
    fun pagesWaitForASettledModeAndTheFooterFollowsLoadMoreInfo() {
        adapter.replaceItems(listOf(fatQuestion(1), fatQuestion(2)), LoadMoreInfo(true, TextProvider.getEmpty()))
        // The footer row's id is Long.MIN_VALUE, so it cannot clash with a question id.
        assertEquals(listOf(1L, 2L, Long.MIN_VALUE), ids())

        adapter.setState(PagerMode.TO_PAGER)
        // While the mode is TO_PAGER, this append changes nothing yet: the ids, footer included,
        // stay as before.
        adapter.appendItems(listOf(fatQuestion(3)), LoadMoreInfo(false, TextProvider.getEmpty()))
        assertEquals(listOf(1L, 2L, Long.MIN_VALUE), ids())

        // Settling in PAGER applies the held page: question 3 arrives, and the footer goes because
        // the page's LoadMoreInfo offers no more.
        adapter.setState(PagerMode.PAGER)
        assertEquals(listOf(1L, 2L, 3L), ids())
        assertEquals(1, added)
        // The last two events are the footer leaving position 2 and question 3 taking that place.
        assertEquals(listOf("inserted 0 1", "changed", "removed 2 1", "inserted 2 1"), events)
    }

    @Test
    fun aReplaceDropsAppendsQueuedDuringATransition() {
        adapter.setState(PagerMode.TO_LIST)
        adapter.appendItems(listOf(fatQuestion(1)), LoadMoreInfo(false, TextProvider.getEmpty()))
        // The replace comes while the append is still held, and settling in LIST adds no question
        // 1 and fires no onQuestionsAdded; only id 7 is left.
        adapter.replaceItems(listOf(fatQuestion(7)), LoadMoreInfo(false, TextProvider.getEmpty()))
        adapter.setState(PagerMode.LIST)
        assertEquals(listOf(7L), ids())
        assertEquals(0, added)
    }

    @Test
    fun insertedAndRemovedItemsRenumberTheRows() {
        adapter.replaceItems(listOf(fatQuestion(1), fatQuestion(2)), LoadMoreInfo(false, TextProvider.getEmpty()))
        events.clear()

        // Inserting at 1 renumbers all three rows from 0, and removing it again renumbers the two
        // that remain.
        adapter.addItem(1, fatQuestion(5))
        assertEquals(fatQuestion(5), adapter.removeItem(1))
        // Position 2 is past the two items, so the result is null and no event is logged, as the
        // list of four events shows.
        assertNull(adapter.removeItem(2))
        assertEquals(listOf(1L, 2L), ids())
        assertEquals(listOf("inserted 1 1", "renumbered 0 3", "removed 1 1", "renumbered 0 2"), events)
        // A position beyond the end gives id -1 rather than an exception.
        assertEquals(-1L, adapter.getItemId(5))
    }
}
