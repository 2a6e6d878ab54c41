/*
 * Declares the list operations behind the adapter. Whole pages are replaced or appended together
 * with their load-more footer info, single questions are inserted or removed, and count, ids and
 * items are read by position.
 */
package ru.brararen.chgk.ui.fragment.questions.adapter

import ru.brararen.chgk.error.FatQuestion
import ru.brararen.chgk.ui.fragment.questions.model.LoadMoreInfo

interface QuestionsDataSource {

    fun replaceItems(questions: List<FatQuestion>, loadMoreInfo: LoadMoreInfo)

    fun appendItems(questions: List<FatQuestion>, loadMoreInfo: LoadMoreInfo)

    fun addItem(position: Int, item: FatQuestion)

    fun removeItem(position: Int): FatQuestion?

    fun getItemCount(): Int

    fun getItemId(position: Int): Long

    fun getItem(position: Int): FatQuestion?

    companion object
}
