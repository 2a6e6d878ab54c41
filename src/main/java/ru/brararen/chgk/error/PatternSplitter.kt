/*
 * Breaks a character sequence into an ordered run of regex matches and the plain stretches between
 * them. All matches of every pattern are found first, then one cursor walks left to right and
 * takes the earliest pending match at each step.
 */
package ru.brararen.chgk.error

import java.util.regex.Pattern

internal class PatternSplitter {

    /**
     * For plain stretches the pattern is null and the group bounds equal the whole span.
     */
    class Match(
        val pattern: Pattern?,
        val start: Int,
        val end: Int,
        val groupStart: Int,
        val groupEnd: Int
    )

    private class PatternState(val pattern: Pattern) {
        val matches: ArrayList<Match> = ArrayList()
        var position = 0
        var nextStart = 0
    }

    /**
     * Splits the sequence into pattern matches and the unmatched text between them, in order of position.
     */
    fun split(sequence: CharSequence?, patterns: List<Pattern>): List<Match> {
        if (sequence == null) return emptyList()
        val states: List<PatternState> = patterns.map { PatternState(it) }

        for (state in states) {
            val matcher = state.pattern.matcher(sequence)
            while (matcher.find()) {
                // Each pattern needs a capturing group 1, whose bounds become the payload that
                // callers read.
                state.matches.add(Match(state.pattern, matcher.start(0), matcher.end(0), matcher.start(1), matcher.end(1)))
            }
        }

        val result = mutableListOf<Match>()
        var i = 0
        while (i < sequence.length) {
            var next = sequence.length

            for (state in states) {
                // Drop matches that start before the cursor, since they overlap one already
                // emitted.
                while (state.position < state.matches.size && state.matches[state.position].start < i) {
                    state.position++
                }

                state.nextStart = if (state.position == state.matches.size) sequence.length else state.matches[state.position].start
                next = Math.min(next, state.nextStart)
            }

            var matchFound = false
            for (state in states) {
                // When two patterns match at the same start, the pattern listed first wins.
                if (i != state.nextStart) continue
                val match = state.matches[state.position]
                result.add(match)
                i = match.end
                matchFound = true
                state.position++
                break
            }

            if (!matchFound) {
                val other = sequence.subSequence(i, next).toString()
                // Example: for "ab[c]d" with a bracket pattern the result is plain 0–2, match 2–5,
                // plain 5–6.
                if (other.isNotEmpty()) result.add(Match(null, i, next, i, next))
                i = next
            }
        }
        return result
    }
}
