/*
 * A TextValue block holding a String, unlike Description's CharSequence.
 */
package ru.brararen.chgk.db.model

data class Title(val titleText: String) : TextValue()
