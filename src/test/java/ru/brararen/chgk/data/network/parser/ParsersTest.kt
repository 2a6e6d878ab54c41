/*
 * Feeds hand-written XML to QuestionParser and TourParser and checks the model objects they build.
 * parserOf leaves an XmlPullParser on the root element, which is where both parsers expect to
 * start. The cases cover every question field, skipping an unknown nested element, dropping an
 * unparseable date, rejecting an unknown type, a tour tree with its child tours, and a tour with
 * its questions.
 */
package ru.brararen.chgk.data.network.parser

import java.io.StringReader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import ru.brararen.chgk.db.model.LocalDate
import ru.brararen.chgk.db.model.Question
import ru.brararen.chgk.db.model.QuestionType

@RunWith(RobolectricTestRunner::class)
class ParsersTest {

    /** A parser standing on the document's first start tag. */
    private fun parserOf(xml: String): XmlPullParser {
        val parser = XmlPullParserFactory.newInstance().newPullParser()
        parser.setInput(StringReader(xml))
        // nextTag skips the leading whitespace of the raw strings and stops on the first
        // START_TAG. Without it the parsers would start at START_DOCUMENT.
        parser.nextTag()
        return parser
    }

    @Test
    fun readsEveryFieldOfAQuestion() {
        val question = QuestionParser().parseQuestion(parserOf("""
            <question><QuestionId>101</QuestionId><ParentId>11</ParentId><Type>ЧД</Type>
              <Question>Текст &lt;раздатка&gt;</Question><Answer>Кот</Answer><PassCriteria>Котик</PassCriteria>
              <Comments>Комментарий</Comments><Sources>Словарь</Sources><Authors>Иван Иванов</Authors>
              <tournamentTitle>Кубок</tournamentTitle><tourTitle>Тур 1</tourTitle><tourPlayedAt>2005-05-01 00:00:00</tourPlayedAt>
            </question>"""))
        // Several tags fill differently named fields. PassCriteria becomes allowed, Authors
        // becomes author, and the tournament and tour titles become note and tag. The escaped
        // entity is decoded, and the date part of tourPlayedAt becomes date.
        assertEquals(
            Question(
                id = 101, packId = 11, questionType = QuestionType.WHAT_WHERE_WHEN,
                question = "Текст <раздатка>", answer = "Кот", allowed = "Котик",
                author = "Иван Иванов", source = "Словарь", comment = "Комментарий",
                note = "Кубок", tag = "Тур 1", date = LocalDate(2005, 5, 1)
            ),
            question
        )
    }

    @Test
    fun skipsAnUnknownTagAndDropsABadDate() {
        // The Answer nested inside Rating must not overwrite the question's own Answer, so the
        // whole unknown element has to be skipped.
        val question = QuestionParser().parseQuestion(parserOf("""
            <question><QuestionId>7</QuestionId><Rating><Votes>3</Votes><Answer>no</Answer></Rating>
              <Type>ДБ</Type><Answer>Да</Answer><tourPlayedAt>2005-5-1</tourPlayedAt></question>"""))
        // The single-digit month and day fail to parse, which leaves date at its default instead
        // of throwing. Fields that are absent keep the constructor defaults.
        assertEquals(Question(id = 7, questionType = QuestionType.BRAIN_RING, answer = "Да"), question)
    }

    @Test(expected = IllegalArgumentException::class)
    fun anUnknownQuestionTypeFails() {
        // An unrecognised Type value throws IllegalArgumentException rather than falling back to
        // some default type.
        QuestionParser().parseQuestion(parserOf("<question><Type>Ж</Type></question>"))
    }

    @Test
    fun readsATourTreeWithItsChildTours() {
        val data = TourParser().parseTour(parserOf("""
            <tournament><Id>1</Id><ParentId>0</ParentId><Title>Кубок</Title><ChildrenNum>2</ChildrenNum>
              <TextId>cup05</TextId><PlayedAt>2005-05-01</PlayedAt><Editors><Editor>Некто</Editor></Editors>
              <tour><Id>11</Id><ParentId>1</ParentId><Title>Тур 1</Title><ChildrenNum>0</ChildrenNum></tour>
              <tour><Id>12</Id><ParentId>1</ParentId><Title>Тур 2</Title><ChildrenNum>0</ChildrenNum></tour>
            </tournament>"""), "tournament", true)
        // ParentId becomes packId, ChildrenNum becomes position and TextId fills editor. The
        // Editors element does not set editor.
        val tour = data.tour
        assertEquals(Triple(1L, 0L, 2), Triple(tour.id, tour.packId, tour.position))
        assertEquals(listOf("Кубок", "cup05"), listOf(tour.name, tour.editor))
        assertEquals(LocalDate(2005, 5, 1), tour.date)
        assertEquals(listOf(11L to "Тур 1", 12L to "Тур 2"), data.children.map { it.tour.id to it.tour.name })
        // Child tours take their own ParentId, here 1, as their packId.
        assertEquals(listOf(1L, 1L), data.children.map { it.tour.packId })
    }

    @Test
    fun readsATourWithItsQuestionsOrOnlyTheFirstInAHierarchy() {
        val xml = """
            <tournament><Id>11</Id><ParentId>1</ParentId><Title>Тур 1</Title><ChildrenNum>0</ChildrenNum>
              <question><QuestionId>101</QuestionId><ParentId>11</ParentId><Type>Ч</Type></question>
              <question><QuestionId>102</QuestionId><ParentId>11</ParentId><Type>Я</Type></question>
            </tournament>"""
        // With false as the last argument, every question is kept, in document order.
        val all = TourParser().parseTour(parserOf(xml), "tournament", false)
        assertEquals(listOf(101L, 102L), all.questions.map { it.id })
        assertEquals(QuestionType.OWN_GAME, all.questions[1].questionType)
        // With true, only the first question of the tour is kept.
        assertEquals(listOf(101L), TourParser().parseTour(parserOf(xml), "tournament", true).questions.map { it.id })
    }
}
