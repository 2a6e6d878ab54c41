/*
 * Reads one question element from an XmlPullParser into a Question model. The caller must leave
 * the parser on the question start tag. The loop then consumes child elements until the matching
 * end tag, copying known fields and skipping unknown ones with XmlParserHelper.skipElement. Text
 * children go through XmlParserHelper.readText, which leaves the parser on each child's end tag,
 * so the loop carries on at the next sibling. The played-at date goes through DateParser, and the
 * type codes map onto QuestionType values.
 */
package ru.brararen.chgk.data.network.parser

import java.io.IOException

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

import ru.brararen.chgk.db.model.Question
import ru.brararen.chgk.db.model.QuestionType

class QuestionParser {
    private val dateParser = DateParser()

    /**
     * Throws XmlPullParserException if not started on a question tag, NumberFormatException for
     * non-numeric QuestionId or ParentId, and IllegalArgumentException for an unknown type code.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    fun parseQuestion(parser: XmlPullParser): Question {
        // parser points to the <question> start tag
        parser.require(XmlPullParser.START_TAG, null, "question")
        val question = Question()
        // The loop stops at the first END_TAG it sees. Every child is fully consumed by readText
        // or skipElement, so that END_TAG is the closing question tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            // Text, whitespace and other events between child elements are ignored.
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (parser.name) {
                "QuestionId" -> question.id = XmlParserHelper.readText(parser, "QuestionId").toLong()
                "Question" -> question.question = XmlParserHelper.readText(parser, "Question")
                "Type" -> {
                    // Several codes share one enum value. An unlisted code aborts the whole
                    // question instead of leaving the type unset.
                    when (val type = XmlParserHelper.readText(parser, "Type")) {
                        "Ч" -> question.questionType = QuestionType.WHAT_WHERE_WHEN // "What? Where? When?"
                        "ЧБ" -> question.questionType = QuestionType.WHAT_WHERE_WHEN // "What? Where? When?"
                        "ЧД" -> question.questionType = QuestionType.WHAT_WHERE_WHEN // "What? Where? When?"
                        "Э" -> question.questionType = QuestionType.ERUDITKA // "Erudition"
                        "Л" -> question.questionType = QuestionType.BESKRYLKA // "Beskrylka"
                        "Б" -> question.questionType = QuestionType.BRAIN_RING // "Brain Ring"
                        "И" -> question.questionType = QuestionType.INTERNET // "Internet"
                        "БД" -> question.questionType = QuestionType.BRAIN_RING // "Brain Ring"
                        "ДБ" -> question.questionType = QuestionType.BRAIN_RING // "Brain Ring"
                        "Я" -> question.questionType = QuestionType.OWN_GAME // "Own game"
                        else -> throw IllegalArgumentException("Unknown question type = $type")
                    }
                }
                "Authors" -> question.author = XmlParserHelper.readText(parser, "Authors")
                "Answer" -> question.answer = XmlParserHelper.readText(parser, "Answer")
                "Comments" -> question.comment = XmlParserHelper.readText(parser, "Comments")
                "PassCriteria" -> question.allowed = XmlParserHelper.readText(parser, "PassCriteria")
                "Sources" -> question.source = XmlParserHelper.readText(parser, "Sources")
                "ParentId" -> question.packId = XmlParserHelper.readText(parser, "ParentId").toLong()
                "tournamentTitle" -> question.note = XmlParserHelper.readText(parser, "tournamentTitle")
                "tourTitle" -> question.tag = XmlParserHelper.readText(parser, "tourTitle")
                "tourPlayedAt" -> {
                    val strDate = XmlParserHelper.readText(parser, "tourPlayedAt")
                    // An unreadable date becomes null and does not fail the question.
                    question.date = dateParser.parseDate(strDate)
                }
                else -> XmlParserHelper.skipElement(parser)
            }
        }
        // Fields missing from the XML keep whatever Question() sets them to.
        return question
    }
}
