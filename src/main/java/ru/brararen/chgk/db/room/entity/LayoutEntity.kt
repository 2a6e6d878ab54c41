/*
 * Mutable Long-keyed record of text, flag and count fields; each has a non-null default, so a new
 * instance holds empty strings, false, zeros and id 0.
 */
package ru.brararen.chgk.db.room.entity

import ru.brararen.chgk.db.room.entity.base.BaseEntity

class LayoutEntity : BaseEntity<Long> {
    override var id: Long = 0

    var title: String = ""

    var enabled: Boolean = false

    var description: String = ""

    var visible: Boolean = false

    var code: String = ""

    var pinned: Boolean = false

    var rank: Int = 0

    var archived: Boolean = false

    var subtitle: String = ""

    var note: String = ""

    var rows: Int = 0

    var columns: Int = 0

    var hidden: Boolean = false
}
