/*
 * Carries questions-list events between subscribers through four RxJava subjects. Each subject is
 * fed by one push method and read through one getter.
 */
package ru.brararen.chgk.ui.fragment.questions.items

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import ru.brararen.chgk.ui.fragment.questions.model.DeletedItem
import ru.brararen.chgk.ui.fragment.questions.model.QuestionsPage

/**
 * Streams are exposed only as Observable, so subscribers cannot push; all pushes go through these methods.
 */
class QuestionsEventBus {

    /**
     * A BehaviorSubject, so a late subscriber at once receives the most recent page.
     */
    private var questionsPageSubject = BehaviorSubject.create<QuestionsPage>()

    /**
     * PublishSubjects deliver only to current subscribers, so a request or deletion pushed while
     * none is subscribed is lost.
     */
    private var newPageRequestSubject = PublishSubject.create<Boolean>()

    private var deleteItemsSubject = PublishSubject.create<DeletedItem>()

    private var deletedItemsForRecoverSubject = PublishSubject.create<DeletedItem>()

    fun pushQuestionsPage(questionsPage: QuestionsPage) {
        questionsPageSubject.onNext(questionsPage)
    }

    fun getQuestionsPage(): Observable<QuestionsPage> = questionsPageSubject

    fun requestNextPage() {
        // The value is always true; only the arrival of the event carries meaning.
        newPageRequestSubject.onNext(true)
    }

    fun getNewPageRequest(): Observable<Boolean> = newPageRequestSubject

    fun pushDeletedItem(deletedItem: DeletedItem) {
        deleteItemsSubject.onNext(deletedItem)
    }

    fun getDeleteItems(): Observable<DeletedItem> = deleteItemsSubject

    fun pushDeletedItemForRecover(deletedItem: DeletedItem) {
        deletedItemsForRecoverSubject.onNext(deletedItem)
    }

    fun getDeletedItemsForRecover(): Observable<DeletedItem> = deletedItemsForRecoverSubject

}
