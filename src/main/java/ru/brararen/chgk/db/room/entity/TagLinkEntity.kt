/*
 * Mutable Long-keyed record with two nullable Long references; id starts at 0.
 */
package ru.brararen.chgk.db.room.entity

import ru.brararen.chgk.db.room.entity.base.BaseEntity

class TagLinkEntity : BaseEntity<Long> {
    override var id: Long = 0

    var parentId: Long? = null

    var ownerId: Long? = null
}
