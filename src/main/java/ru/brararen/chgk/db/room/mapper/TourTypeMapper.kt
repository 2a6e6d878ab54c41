/*
 * Maps Scope to its enum name and back via valueOf; null stays null both ways.
 */
package ru.brararen.chgk.db.room.mapper

import ru.brararen.chgk.db.model.Scope

abstract class TourTypeMapper {

    fun toTourType(s: String?): Scope? {
        return if (s == null) null else Scope.valueOf(s)
    }

    fun fromTourType(scope: Scope?): String? {
        return if (scope != null) scope.name else null
    }
}
