/*
 * Stores SearchOrder as its enum name and restores it with valueOf, which throws on an unknown
 * name; null maps to null.
 */
package ru.brararen.chgk.db.room.mapper

import ru.brararen.chgk.db.model.SearchOrder

abstract class OrderTypeMapper {

    fun toOrderType(s: String?): SearchOrder? {
        return if (s == null) null else SearchOrder.valueOf(s)
    }

    fun fromOrderType(orderType: SearchOrder?): String? {
        return if (orderType != null) orderType.name else null
    }
}
