/*
 * Turns a FieldType set into a string and back; names appear in the set's iteration order, which
 * for an EnumSet is declaration order, and an empty set maps to an empty string.
 */
package ru.brararen.chgk.db.room.mapper

import ru.brararen.chgk.db.model.FieldType
import java.util.EnumSet

// Field types are stored as a comma-separated list of enum names.
abstract class FieldTypeMapper {

    fun toFieldTypes(entity: String): EnumSet<FieldType> {
        // Building from one constant and then clearing gives an empty set typed to FieldType.
        val fieldTypes = EnumSet.of(FieldType.QUESTION)
        fieldTypes.clear()

        if (!entity.isEmpty()) {
            // Trailing empty pieces are dropped; an empty piece elsewhere or an unknown name makes
            // valueOf throw.
            val types = entity.split(",").dropLastWhile(String::isEmpty).toTypedArray()
            for (type in types) {
                fieldTypes.add(FieldType.valueOf(type))
            }
        }
        return fieldTypes
    }

    fun fromFieldTypes(model: EnumSet<FieldType>): String {
        val maxIndex = model.size - 1
        if (maxIndex != -1) {
            val builder = StringBuilder()
            var i = 0

            for (fieldType in model) {
                builder.append(fieldType)

                // Breaks after the last element so no trailing comma is written.
                if (i++ == maxIndex) {
                    break
                }
                builder.append(",")
            }
            return builder.toString()
        }

        return ""
    }
}
