/*
 * Defines a source of display text; the companion hands out one shared provider that always
 * returns an empty string.
 */
package ru.brararen.chgk.error.text

interface TextProvider {

    fun getText(): String

    companion object {

        private val EMPTY = object : TextProvider {
            override fun getText(): String {
                return ""
            }
        }

        fun getEmpty(): TextProvider {
            return EMPTY
        }
    }
}
