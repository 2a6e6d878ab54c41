/*
 * Shared pull-parser helpers whose contract is where they leave the parser: on the end tag of the
 * element they were called on, so callers' loops resume at the next sibling.
 */
package ru.brararen.chgk.data.network.parser

import java.io.IOException

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

object XmlParserHelper {
    @Throws(IOException::class, XmlPullParserException::class)
    fun readText(parser: XmlPullParser, tagName: String): String {
        parser.require(XmlPullParser.START_TAG, null, tagName)
        val result = parser.nextText()
        parser.require(XmlPullParser.END_TAG, null, tagName)
        return result
    }

    @Throws(IOException::class, XmlPullParserException::class)
    fun skipElement(parser: XmlPullParser) {
        // Must be called on a start tag; depth starts at 1 for it. From <a> in <a><b/></a>, depth
        // goes 2, 1, 0 and stops on the closing a tag.
        var depth = 1
        while (depth != 0) {
            when (parser.next()) {
                XmlPullParser.END_TAG -> depth--
                XmlPullParser.START_TAG -> depth++
            }
        }
    }
}
