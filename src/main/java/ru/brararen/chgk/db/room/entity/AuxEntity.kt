/*
 * Mutable Long-keyed record whose id starts at 0; both references are nullable and flags starts at
 * 0.
 */
package ru.brararen.chgk.db.room.entity

import ru.brararen.chgk.db.room.entity.base.BaseEntity

class AuxEntity : BaseEntity<Long> {
    override var id: Long = 0

    var parentId: Long? = null

    var flags: Int = 0

    var otherId: Long? = null
}
