/*
 * Stores MatchMode as its enum name and reads it back with valueOf, so renaming a constant breaks
 * stored values.
 */
package ru.brararen.chgk.db.room.mapper

import ru.brararen.chgk.db.model.MatchMode

abstract class SearchTypeMapper {

    fun toSearchType(s: String?): MatchMode? {
        return if (s == null) null else MatchMode.valueOf(s)
    }

    fun fromSearchType(matchMode: MatchMode?): String? {
        return if (matchMode != null) matchMode.name else null
    }
}
