package ru.brararen.chgk.ui.fragment.questions.items

import io.reactivex.h.a_2
import io.reactivex.h.b_2
import io.reactivex.j
import ru.brararen.chgk.ui.fragment.questions.model.DeletedItem
import ru.brararen.chgk.ui.fragment.questions.model.QuestionsPage

/**
 * Streams are exposed only as j, so subscribers cannot push; all pushes go through these methods.
 */
class QuestionsEventBus {

    private var questionsPageSubject = a_2.d<QuestionsPage>()

    private var newPageRequestSubject = b_2.d<Boolean>()

    private var deleteItemsSubject = b_2.d<DeletedItem>()

    private var deletedItemsForRecoverSubject = b_2.d<DeletedItem>()

    fun pushQuestionsPage(questionsPage: QuestionsPage) {
        questionsPageSubject.a_(questionsPage)
    }

    fun getQuestionsPage(): j<QuestionsPage> = questionsPageSubject

    fun requestNextPage() {
        // The value is always true; only the event itself matters.
        newPageRequestSubject.a_(true)
    }

    fun getNewPageRequest(): j<Boolean> = newPageRequestSubject

    fun pushDeletedItem(deletedItem: DeletedItem) {
        deleteItemsSubject.a_(deletedItem)
    }

    fun getDeleteItems(): j<DeletedItem> = deleteItemsSubject

    fun pushDeletedItemForRecover(deletedItem: DeletedItem) {
        deletedItemsForRecoverSubject.a_(deletedItem)
    }

    fun getDeletedItemsForRecover(): j<DeletedItem> = deletedItemsForRecoverSubject

}
