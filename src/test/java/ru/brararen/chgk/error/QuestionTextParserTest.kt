/*
 * Checks how QuestionTextParser.parse turns question text into display blocks: a Description for
 * plain text, a Link for a "(pic: ...)" image reference and a Title for a section inside the
 * <раздатка> tags. Every text block is trimmed and indented by two spaces, and pieces that are
 * blank produce no block. Bracketed instructions inside plain text are coloured with a
 * TextAppearanceSpan.
 */
package ru.brararen.chgk.error

import android.text.Spanned
import android.text.style.TextAppearanceSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.brararen.chgk.R
import ru.brararen.chgk.db.model.Description
import ru.brararen.chgk.db.model.Link
import ru.brararen.chgk.db.model.Title

@RunWith(RobolectricTestRunner::class)
class QuestionTextParserTest {

    private val context = RuntimeEnvironment.getApplication()
    private val parser = QuestionTextParser(context)

    @Test
    fun splitsTextIntoTextImageAndHandoutBlocksInOrder() {
        // The image splits the line into two Descriptions; the whitespace after the closing tag
        // and at the end yields nothing, leaving four blocks.
        val blocks = parser.parse("Look at this (pic: 20100101.jpg) now\n<раздатка>\nA handout\n  </раздатка>\n   ")
        assertEquals(4, blocks.size)
        assertEquals("  Look at this", (blocks[0] as Description).descriptionText.toString())
        assertEquals(Link("20100101.jpg"), blocks[1])
        assertEquals("  now", (blocks[2] as Description).descriptionText.toString())
        assertEquals(Title("  A handout"), blocks[3])
    }

    @Test
    fun plainTextIsIndentedAndItsBracketedInstructionsColoured() {
        // The outer spaces are trimmed before the two-space indent is added.
        val text = (parser.parse(" Name him [one word]. ").single() as Description).descriptionText as Spanned
        assertEquals("  Name him [one word].", text.toString())
        // Exactly one span is expected, covering the bracketed part including its brackets.
        val span = text.getSpans(0, text.length, TextAppearanceSpan::class.java).single()
        assertEquals("[one word]", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())
        assertEquals(context.resources.getColor(R.color.question_instruction_text), span.textColor.defaultColor)
    }

    @Test
    fun noTextOrBlankTextGivesNoBlocks() {
        // Both null and whitespace-only input give an empty list rather than an empty Description.
        assertTrue(parser.parse(null).isEmpty())
        assertTrue(parser.parse(" \n ").isEmpty())
    }
}
