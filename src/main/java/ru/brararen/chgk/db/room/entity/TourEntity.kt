/*
 * Data class keyed only by its constructor id, so equals and copy ignore the body fields; counts
 * and year default to 0, and references default to null.
 */
package ru.brararen.chgk.db.room.entity

import ru.brararen.chgk.db.room.entity.base.BaseEntity

data class TourEntity(override var id: Long = 0) : BaseEntity<Long> {
    var rowId: Long = 0

    var name: String? = null

    var year: Int = 0

    var city: String? = null

    var teamCount: Int = 0

    var organizer: String? = null

    var leagueId: Long? = null

    var ownerId: Long? = null

    var roundCount: Int = 0

    var level: Int? = null

    var seriesId: Long? = null

    var stageId: Long? = null

    var parentId: Long? = null
}
