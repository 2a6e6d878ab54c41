package ru.brararen.chgk.animation

class FloatLerp(private val start: Float, private val end: Float) {
    /**
     * Value = start + (end - start) * fraction
     */
    private val delta = end - start

    /**
     * Interpolate float value according to fraction
     * @param fraction interpolation fraction, where 0 means start value and 1 means end value
     * @return interpolated float value
     */
    fun interpolate(fraction: Float): Float {
        // For start 10, end 20 and fraction 0.25 this gives 12.5; fractions outside 0..1
        // extrapolate.
        return start + delta * fraction
    }
}
