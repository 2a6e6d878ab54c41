/*
 * Turns raw question text into display blocks: picture references become links, handout sections
 * become indented titles, and the remaining text becomes indented descriptions with recoloured
 * bracketed parts. parse splits the text with PatternSplitter, then highlight splits each plain
 * piece again with the bracket pattern.
 */
package ru.brararen.chgk.error

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.ContextThemeWrapper
import java.util.regex.Pattern
import ru.brararen.chgk.R
import ru.brararen.chgk.db.model.Description
import ru.brararen.chgk.db.model.Link
import ru.brararen.chgk.db.model.TextValue
import ru.brararen.chgk.db.model.Title
import ru.brararen.chgk.theme.ThemeAttributes

/**
 * Utility class for parsing raw question text into [TextValue].
 */
class QuestionTextParser(context: Context) {

    private val themedContext = ContextThemeWrapper(context, R.style.QuestionItemViewTheme)
    private val splitter = PatternSplitter()
    /**
     * Read once from the themed wrapper at construction and reused for every span.
     */
    private var instructionTextColor: ColorStateList = ThemeAttributes.getColorStateList(themedContext, R.attr.questionInstructionTexColor)

    private fun highlight(sequence: CharSequence): CharSequence {
        val builder = SpannableStringBuilder(sequence)
        val patterns = listOf(bracketPattern)
        val matches = splitter.split(sequence, patterns)
        for (match in matches) {
            when (match.pattern) {
                bracketPattern -> {
                    // Normal style, size -1 and null font and link color mean only the text color
                    // changes.
                    val span = TextAppearanceSpan(null, Typeface.NORMAL, -1, instructionTextColor, null)
                    // Group 1 includes the brackets themselves, so they are coloured as well.
                    builder.setSpan(span, match.groupStart, match.groupEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
            }
        }
        return builder
    }


    fun parse(text: CharSequence?): List<TextValue> {
        if (text == null) return emptyList()
        val patterns = listOf(picPattern, blockPattern)
        val matches = splitter.split(text, patterns)
        val result = mutableListOf<TextValue>()
        for (match in matches) {
            // The group gives the payload: the path for pictures, the inner lines for handouts and
            // the whole stretch for plain text.
            val subText = text.subSequence(match.groupStart, match.groupEnd).toString()
            when (match.pattern) {
                picPattern -> {
                    result.add(Link(subText))
                }
                blockPattern -> {
                    result.add(Title("  " + subText.trim()))
                }
                else -> {
                    // Whitespace-only stretches are dropped; "Intro (pic: a.jpg) end" yields
                    // Description "  Intro", Link "a.jpg" and Description "  end".
                    val trimmed = subText.trim()
                    if (trimmed.isNotEmpty()) {
                        // Highlight runs on the indented string, so bracket offsets refer to that
                        // string and not to the original text.
                        val highlighted = highlight("  " + trimmed)
                        result.add(Description(highlighted))
                    }
                }
            }
        }
        return result
    }

    companion object {
        val bracketPattern: Pattern = Pattern.compile("(\\[[^\\]]*?\\])")
        val picPattern: Pattern = Pattern.compile("\\(pic: ([^\\)]*?)\\)")
        /**
         * The closing tag must be on its own line after the content and may be indented by up to
         * three spaces.
         */
        val blockPattern: Pattern =
            Pattern.compile("<раздатка>\n([\\s\\S]*?)\n {0,3}<\\/раздатка>")
    }
}
