/*
 * Runs each Room-backed repository against a database that DatabaseProvider builds under
 * Robolectric, and checks that what is written through one path reads back as equal model objects.
 * Questions are stored first through the shared RoomQuestionDao, because favorites, random pack
 * items and search links refer to questions by id yet read back as full Question objects. JUnit
 * builds a new instance for every test method, so each test opens its own database and closes it
 * in close(). Observed values are polled for, since Room delivers changes on a thread of its own.
 */
package ru.brararen.chgk.db.room

import java.util.Date
import java.util.EnumSet
import io.reactivex.observers.TestObserver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.brararen.chgk.db.model.FieldType
import ru.brararen.chgk.db.model.LocalDate
import ru.brararen.chgk.db.model.Marker
import ru.brararen.chgk.db.model.MatchMode
import ru.brararen.chgk.db.model.Question
import ru.brararen.chgk.db.model.QuestionType
import ru.brararen.chgk.db.model.RandomPackFilter
import ru.brararen.chgk.db.model.Reminder
import ru.brararen.chgk.db.model.SearchQuestionsFilter
import ru.brararen.chgk.db.model.Tour
import ru.brararen.chgk.db.room.dao2.RoomDatabaseOnlyRepository
import ru.brararen.chgk.db.room.dao2.RoomFavoritesRepository
import ru.brararen.chgk.db.room.dao2.RoomQuestionDao
import ru.brararen.chgk.db.room.dao2.RoomRandomPackFilterRepository
import ru.brararen.chgk.db.room.dao2.RoomRandomPackRepository
import ru.brararen.chgk.db.room.dao2.RoomSearchQuestionsFilterRepository
import ru.brararen.chgk.db.room.dao2.RoomSearchQuestionsItemRepository
import ru.brararen.chgk.db.room.dao2.RoomTourRepository
import ru.brararen.chgk.db.room.mapper.FavoriteItemMapperImpl
import ru.brararen.chgk.db.room.mapper.LocalDateMapperImpl
import ru.brararen.chgk.db.room.mapper.QuestionMapperImpl
import ru.brararen.chgk.db.room.mapper.QuestionTypeMapperImpl
import ru.brararen.chgk.db.room.mapper.RandomPackFilterMapperImpl
import ru.brararen.chgk.db.room.mapper.RandomPackItemMapperImpl
import ru.brararen.chgk.db.room.mapper.SearchQuestionsFilterMapperImpl
import ru.brararen.chgk.db.room.mapper.SearchQuestionsItemMapperImpl
import ru.brararen.chgk.db.room.mapper.TourMapperImpl
import ru.brararen.chgk.favorites.FavoriteAdder
import ru.brararen.chgk.favorites.FavoriteRemover

/** The jobs of the persistence layer, on the database DatabaseProvider builds. */
@RunWith(RobolectricTestRunner::class)
class DatabaseJobsTest {

    /**
     * A field initializer, so the database is built once per test method and no rows carry over
     * from one test to the next.
     */
    private val database = DatabaseProvider().createDatabase(RuntimeEnvironment.getApplication())
    /**
     * Seeds questions for the repository tests and also serves the offline search tests directly.
     */
    private val questions = RoomQuestionDao(database, QuestionMapperImpl(), LocalDateMapperImpl(), QuestionTypeMapperImpl())

    @After
    fun close() = database.close()

    /**
     * Every field is derived from id, so no two built questions compare equal; question(2), for
     * instance, has text "q2", answer "a2", source "s2" and dates Date(2) and Date(3).
     */
    private fun question(id: Long, text: String = "q$id", authors: String? = null, comments: String? = null) =
        Question(id, 100, QuestionType.WHAT_WHERE_WHEN, text, "a$id", null, comments, "s$id", authors,
            "cup", "final", LocalDate(2001, 3, 5), Date(id), Date(id + 1))

    /**
     * Inserts each question and returns the same array, so a test can destructure the stored
     * objects and compare them with what a repository reads back.
     */
    private fun stored(vararg stored: Question) = stored.onEach { questions.insert(it) }

    /** Waits until the observer's latest value is the expected one; Room notifies from another thread. */
    private fun <T> TestObserver<T>.awaitLast(expected: T): T? {
        // The deadline is five seconds from now, checked every 10 ms.
        val until = System.currentTimeMillis() + 5000
        while (values().lastOrNull() != expected && System.currentTimeMillis() < until) Thread.sleep(10)
        // On timeout the latest value is still returned, so the caller's assertEquals reports the
        // mismatch instead of the test hanging.
        return values().lastOrNull()
    }

    @Test
    fun favoritesAreAddedCheckedRemovedAndListedInOrder() {
        val repository = RoomFavoritesRepository(database, FavoriteItemMapperImpl(), QuestionMapperImpl())
        val (first, second, third) = stored(question(1), question(2), question(3))
        val adder = FavoriteAdder(repository)
        // Id 2 is added twice; the list stays 2, 1, 3, so a repeated add neither duplicates the
        // row nor moves it, and the order is that of the first adds.
        listOf(2L, 1L, 3L, 2L).forEach { adder.addFavorite(it).blockingAwait() }
        assertEquals(listOf(second, first, third), repository.getAll())

        FavoriteRemover(repository).removeFavorite(2).blockingAwait()
        assertFalse(repository.contains(2))
        assertTrue(repository.contains(1))
        // Re-adding after removal puts id 2 last, giving first, third, second.
        adder.addFavorite(2).blockingAwait()
        assertEquals(listOf(first, third, second), repository.getAll())
    }

    @Test
    fun randomPackFilterIsSavedTwiceAndObservedAsRowOne() {
        val repository = RoomRandomPackFilterRepository(database, RandomPackFilterMapperImpl())
        val filter = RandomPackFilter()
        // Saved before observing, so the observer's first emission already holds the default
        // filter from row 1.
        repository.save(filter)
        val observer = repository.observeById(1).test()
        assertEquals(RandomPackFilter(), observer.awaitCount(1).values().first())
        filter.count = 12
        filter.questionTypes.remove(QuestionType.INTERNET)
        // Saving the same object again must update row 1 rather than add a row, because both
        // getById(1) and the observer are expected to see the edits.
        repository.save(filter)

        assertEquals(filter, repository.getById(1))
        assertEquals(filter, observer.awaitLast(filter))
        // Stops the observation before close() shuts the database.
        observer.dispose()
    }

    @Test
    fun searchFilterIsSavedTwiceAndObservedAsRowOne() {
        val repository = RoomSearchQuestionsFilterRepository(database, SearchQuestionsFilterMapperImpl())
        val filter = SearchQuestionsFilter()
        repository.save(filter)
        // The search filter, like the random pack filter, lives in row 1.
        val observer = repository.observeById(1).test()
        assertEquals(SearchQuestionsFilter(), observer.awaitCount(1).values().first())
        filter.matchMode = MatchMode.ANY_WORD
        filter.useFieldTypesFilter = true
        // A second save of the same object, expected to overwrite row 1.
        repository.save(filter)

        assertEquals(filter, repository.getById(1))
        assertEquals(filter, observer.awaitLast(filter))
        observer.dispose()
    }

    @Test
    fun randomPackItemsReadBackAsTheirQuestions() {
        val repository = RoomRandomPackRepository(database, RandomPackItemMapperImpl(), QuestionMapperImpl())
        val pack = stored(question(1, authors = "au", comments = "co"), question(2))
        val marker = Marker().apply { remoteId = 99 }
        // insert returns the generated id and also writes it into the marker.
        val id = repository.insert(marker)
        assertEquals(id, marker.id)
        // Clears the marker whose remoteId 99 points at no stored question, so only the two pack
        // items remain.
        repository.clear()
        pack.forEach { question -> repository.insert(Marker().apply { remoteId = question.id; date = Date() }) }

        // Compared as sets because the order of pack items is not part of the rule.
        assertEquals(pack.toSet(), repository.getAll().toSet())
    }

    @Test
    fun searchResultLinksReadBackTheirQuestions() {
        val repository = RoomSearchQuestionsItemRepository(database, SearchQuestionsItemMapperImpl(), QuestionMapperImpl())
        val found = stored(question(1), question(2))
        // Each Reminder links a search result to a stored question through remoteId.
        found.forEach { question -> repository.insert(Reminder().apply { remoteId = question.id; date = Date(5) }) }

        assertEquals(2L, repository.count())
        // getBetween(0, count) spans every stored link, here 0 to 2.
        assertEquals(found.toSet(), repository.getBetween(0, repository.count()).toSet())
    }

    @Test
    fun toursAreReadByParentIdWithoutTheRoot() {
        val repository = RoomTourRepository(database, TourMapperImpl())
        // cup sits under parent 0 and round under cup's id 5.
        val cup = Tour(id = 5, packId = 0, name = "cup", position = 2)
        val round = Tour(id = 6, packId = 5, name = "round", date = LocalDate(2001, 3, 5))
        listOf(cup, round).forEach { repository.insert(it) }
        round.name = "renamed"
        repository.update(round)

        // Row 0, named "Root", is present without being inserted here.
        assertEquals("Root", repository.getById(0)?.name)
        // Only cup is listed under parent 0, so the root row is left out of its own children.
        assertEquals(listOf(cup), repository.getByParentId(0))
        // The renamed round comes back, showing that update changed the stored row.
        assertEquals(listOf(round), repository.getByParentId(5))
    }

    @Test
    fun questionsAreFoundOfflineByTheChosenField() {
        // Both questions contain the name, one in its authors and one in its comments.
        val (byAuthor, _) = stored(question(1, authors = "Иванов"), question(2, comments = "Иванов"))
        val filter = SearchQuestionsFilter(useFieldTypesFilter = true, fieldTypes = EnumSet.of(FieldType.AUTHOR))

        // With the field filter limited to AUTHOR only question 1 matches, and the lower-case
        // query still finds the capitalized Cyrillic name.
        assertEquals(listOf(byAuthor), questions.search(filter, "иванов", 0))
    }

    @Test
    fun matchModeDecidesWhetherEveryWordMustMatch() {
        val (both, one) = stored(question(1, text = "Red fox"), question(2, text = "red wolf"))
        val allWords = SearchQuestionsFilter()

        // In the default mode every word must match: "fox  RED", with a double space and other
        // case, finds only "Red fox", since question 2 has no fox.
        assertEquals(listOf(both), questions.search(allWords, "fox  RED", 0))
        // ANY_WORD lets a single shared word suffice, so "red" pulls in question 2 as well.
        assertEquals(setOf(both, one), questions.search(allWords.copy(matchMode = MatchMode.ANY_WORD), "fox red", 0).toSet())
        // With a page size of 1, page 1 of the two "red" matches holds just one question, expected
        // to be question 1.
        assertEquals(listOf(both), questions.search(allWords.copy(count = 1), "red", 1))
    }

    @Test
    fun firstRandomPackLoadedIsRemembered() {
        val holder = RoomDatabaseOnlyRepository(database)
        // A fresh database starts with the flag unset.
        assertFalse(holder.entity.isFirstRandomPackLoaded)
        // Writing the entity twice must not fail on the row that already exists.
        repeat(2) { holder.entity = holder.entity.apply { isFirstRandomPackLoaded = true } }

        // A new repository reads true, so the flag is stored in the database and not only held by
        // the first instance.
        assertTrue(RoomDatabaseOnlyRepository(database).entity.isFirstRandomPackLoaded)
    }
}
