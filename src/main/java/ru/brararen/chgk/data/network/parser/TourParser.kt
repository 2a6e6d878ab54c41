/*
 * Parses a tour element, and any nested tour elements by recursion, into TourData holding the
 * Tour, its sub-tours and its questions. The start tag's name is passed in, so the same loop can
 * begin on any wrapper element. Nested tours are always parsed with parseHierarchy false. Unknown
 * children are skipped, so the parser ends on the element's own end tag.
 */
package ru.brararen.chgk.data.network.parser

import java.io.IOException

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

import ru.brararen.chgk.data.network.model.TourData
import ru.brararen.chgk.db.model.Question
import ru.brararen.chgk.db.model.Tour

class TourParser {
    private val questionParser = QuestionParser()
    private val dateParser = DateParser()

    /**
     * name must match the current start tag, or require throws XmlPullParserException.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    fun parseTour(parser: XmlPullParser, name: String, parseHierarchy: Boolean): TourData {
        parser.require(XmlPullParser.START_TAG, null, name)
        val questions: MutableList<Question> = ArrayList()
        val subTours: MutableList<TourData> = ArrayList()
        val tour = Tour()
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (parser.name) {
                "Id" -> tour.id = XmlParserHelper.readText(parser, "Id").toLong()
                "ParentId" -> tour.packId = XmlParserHelper.readText(parser, "ParentId").toLong()
                "Title" -> tour.name = XmlParserHelper.readText(parser, "Title")
                "ChildrenNum" -> tour.position = XmlParserHelper.readText(parser, "ChildrenNum").toInt()
                "TextId" -> tour.editor = XmlParserHelper.readText(parser, "TextId")
                "PlayedAt" -> {
                    val strDate = XmlParserHelper.readText(parser, "PlayedAt")
                    // An unreadable PlayedAt leaves tour.date null.
                    tour.date = dateParser.parseDate(strDate)
                }
                "tour" -> subTours.add(parseTour(parser, parser.name, false))
                "question" -> if (parseHierarchy && questions.isNotEmpty()) {
                    // With parseHierarchy true, only the first question is kept and later ones are
                    // skipped. With false, every question is collected in document order.
                    XmlParserHelper.skipElement(parser)
                } else {
                    questions.add(questionParser.parseQuestion(parser))
                }
                else -> XmlParserHelper.skipElement(parser)
            }
        }
        return TourData(tour, subTours, questions)
    }
}
