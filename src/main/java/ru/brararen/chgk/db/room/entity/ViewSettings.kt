/*
 * Mutable Long-keyed record of labels, flags and counts; every field is non-null, defaulting to an
 * empty string, false or 0.
 */
package ru.brararen.chgk.db.room.entity

import ru.brararen.chgk.db.room.entity.base.BaseEntity

class ViewSettings : BaseEntity<Long> {
    override var id: Long = 0

    var label: String = ""

    var enabled: Boolean = false

    var color: String = ""

    var visible: Boolean = false

    var sortOrder: Int = 0

    var pinned: Boolean = false

    var rows: Int = 0

    var columns: Int = 0

    var archived: Boolean = false
}
