/*
 * Maps a fraction to an Int between start and end, truncating toward zero; for example, 0 to 10 at
 * 0.25 gives 2.
 */
package ru.brararen.chgk.animation

class IntRange(private val start: Int, val end: Int) {
    private val delta = end - start

    fun interpolate(fraction: Float): Int {
        return start + (delta * fraction).toInt()
    }

    companion object {
        val empty = IntRange(0, 0)
    }
}
