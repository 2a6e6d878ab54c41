/*
 * A TextValue text block that accepts any CharSequence, not just String.
 */
package ru.brararen.chgk.db.model

data class Description(val descriptionText: CharSequence) : TextValue()
