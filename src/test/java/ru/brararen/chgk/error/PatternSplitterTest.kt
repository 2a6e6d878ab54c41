/*
 * Checks that PatternSplitter.split cuts a text into an ordered list of pieces: hits of the given
 * patterns and the plain text between them, where plain pieces carry a null pattern. For a hit,
 * groupStart and groupEnd bound its first group and start and end bound the whole match.
 */
package ru.brararen.chgk.error

import java.util.regex.Pattern
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PatternSplitterTest {

    /**
     * Reads the group range of each piece, which for plain text is the whole piece.
     */
    private fun texts(sequence: String, matches: List<PatternSplitter.Match>) =
        matches.map { sequence.substring(it.groupStart, it.groupEnd) }

    @Test
    fun splitsIntoMatchesAndTheTextBetween() {
        val text = "a [b] c"
        val matches = PatternSplitter().split(text, listOf(Pattern.compile("\\[(\\w)\\]")))
        // "a [b] c" gives "a ", the group "b" and " c", while the full match of the middle piece
        // is "[b]".
        assertEquals(listOf("a ", "b", " c"), texts(text, matches))
        assertNull(matches[0].pattern)
        assertEquals("[b]", text.substring(matches[1].start, matches[1].end))
    }

    @Test
    fun firstPatternWinsTiesAndOverlapsAreDropped() {
        val first = Pattern.compile("(ab)")
        val second = Pattern.compile("(abc)")
        val third = Pattern.compile("(bcd)")
        val text = "abcd"
        // In "abcd", "ab" and "abc" both start at 0 and the first listed pattern wins; "bcd"
        // overlaps that hit and is dropped, so "cd" stays plain text.
        val matches = PatternSplitter().split(text, listOf(first, second, third))
        assertEquals(listOf("ab", "cd"), texts(text, matches))
        assertEquals(first, matches[0].pattern)
        assertNull(matches[1].pattern)
    }
}
