/*
 * Reads one theme attribute from a context as a color state list or a pixel size, obtaining a
 * styled-attributes array and recycling it in finally even when the read throws.
 */
package ru.brararen.chgk.theme

import android.content.Context
import android.content.res.ColorStateList

object ThemeAttributes {

    fun getColorStateList(context: Context, attr: Int): ColorStateList {
        val a = context.obtainStyledAttributes(null, intArrayOf(attr))
        try {
            return a.getColorStateList(0)
        } finally {
            a.recycle()
        }
    }

    fun getDimensionPixelSize(context: Context, attr: Int): Int {
        val a = context.obtainStyledAttributes(null, intArrayOf(attr))
        try {
            // Index 0 is the only requested attribute; 0 is returned when the theme leaves it
            // undefined.
            return a.getDimensionPixelSize(0, 0)
        } finally {
            a.recycle()
        }
    }

}
