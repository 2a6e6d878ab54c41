/*
 * A TextValue block that holds its URL as a plain, unvalidated String.
 */
package ru.brararen.chgk.db.model

data class Link(val url: String) : TextValue()
