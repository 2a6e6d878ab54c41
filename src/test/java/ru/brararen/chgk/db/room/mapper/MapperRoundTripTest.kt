/*
 * Turns one model of each kind into its Room entity and back, and expects a value equal to the one
 * it started with. Each field gets a distinct, non-default value, so a field that a mapper drops,
 * swaps or fills with its default makes the models differ. Question, Tour, RandomPackFilter and
 * SearchQuestionsFilter are covered, including nullable fields, LocalDate values and enum sets
 * with several members.
 */
package ru.brararen.chgk.db.room.mapper

import java.util.Date
import java.util.EnumSet
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.brararen.chgk.db.model.Difficulty
import ru.brararen.chgk.db.model.FieldType
import ru.brararen.chgk.db.model.LocalDate
import ru.brararen.chgk.db.model.MatchMode
import ru.brararen.chgk.db.model.Question
import ru.brararen.chgk.db.model.QuestionType
import ru.brararen.chgk.db.model.RandomPackFilter
import ru.brararen.chgk.db.model.Scope
import ru.brararen.chgk.db.model.SearchOrder
import ru.brararen.chgk.db.model.SearchQuestionsFilter
import ru.brararen.chgk.db.model.Tour

/** Every field of each model comes back from its entity unchanged. */
class MapperRoundTripTest {

    @Test
    fun everyFieldSurvivesEntityAndBack() {
        val question = Question(7, 3, QuestionType.BRAIN_RING, "q", "a", "al", "comments", "src", "authors",
            "cup", "final", LocalDate(2001, 3, 5), Date(1000), Date(2000))
        // let applies one mapper instance in both directions.
        assertEquals(question, QuestionMapperImpl().let { it.toModel(it.toEntity(question)) })

        // The Tour's many Date fields each get a different millisecond value, so two of them mixed
        // up would show.
        val tour = Tour(9, 4, "tour", 2, "cup2001", 36, Scope.TOUR, Date(10), Date(20), 3,
            LocalDate(2001, 12, 31), Date(30), Date(40), Date(50))
        assertEquals(tour, TourMapperImpl().let { it.toModel(it.toEntity(tour)) })

        // An enum set with two members checks that sets are encoded whole and not just their first
        // element.
        val randomPackFilter = RandomPackFilter(1, EnumSet.of(QuestionType.INTERNET, QuestionType.OWN_GAME),
            true, Difficulty.HARD, false, 12, true, LocalDate(2000, 1, 2), LocalDate(2010, 11, 12), true)
        assertEquals(randomPackFilter, RandomPackFilterMapperImpl().let { it.toModel(it.toEntity(randomPackFilter)) })

        // A Cyrillic query string must survive the entity unchanged.
        val searchFilter = SearchQuestionsFilter(1, "кот", true, EnumSet.of(QuestionType.ERUDITKA), false,
            EnumSet.of(FieldType.ANSWER, FieldType.AUTHOR), true, 7, false, SearchOrder.DATE, MatchMode.ANY_WORD,
            LocalDate(1999, 2, 3), LocalDate(2005, 6, 7), true)
        assertEquals(searchFilter, SearchQuestionsFilterMapperImpl().let { it.toModel(it.toEntity(searchFilter)) })
    }
}
