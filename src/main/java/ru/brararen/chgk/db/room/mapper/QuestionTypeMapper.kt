/*
 * Converts QuestionType to and from strings, one value as its enum name and a set as a
 * comma-separated list; a null single value maps to null, an empty set to an empty string.
 */
package ru.brararen.chgk.db.room.mapper

import ru.brararen.chgk.db.model.QuestionType
import java.util.EnumSet

abstract class QuestionTypeMapper {

    /**
     * valueOf throws IllegalArgumentException on a name that is not a QuestionType constant.
     */
    fun toQuestionType(s: String?): QuestionType? {
        return if (s == null) null else QuestionType.valueOf(s)
    }

    fun fromQuestionType(questionType: QuestionType?): String? {
        return if (questionType != null) questionType.name else null
    }

    // Question types are stored as a comma-separated list of enum names.
    fun toQuestionTypes(entity: String): EnumSet<QuestionType> {
        // Building from one constant and then clearing gives an empty set typed to QuestionType.
        val questionTypes = EnumSet.of(QuestionType.BESKRYLKA)
        questionTypes.clear()

        if (!entity.isEmpty()) {
            // A string ending in a comma leaves an empty last piece, which is dropped; an empty
            // piece elsewhere reaches valueOf and throws.
            val types = entity.split(",").dropLastWhile(String::isEmpty).toTypedArray()
            for (type in types) {
                questionTypes.add(QuestionType.valueOf(type))
            }
        }
        return questionTypes
    }

    fun fromQuestionTypes(model: EnumSet<QuestionType>): String {
        val maxIndex = model.size - 1
        if (maxIndex != -1) {
            val builder = StringBuilder()
            var i = 0

            for (questionType in model) {
                builder.append(questionType)

                // With three types, i reaches maxIndex 2 on the third, so commas follow only the
                // first two.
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
