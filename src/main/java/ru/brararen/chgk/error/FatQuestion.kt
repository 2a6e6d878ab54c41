/*
 * Bundles a question with its tour name and the parsed text blocks for each part: question,
 * answer, pass criteria, comment, sources and authors.
 */
package ru.brararen.chgk.error

import ru.brararen.chgk.db.model.Question
import ru.brararen.chgk.db.model.TextValue

data class FatQuestion(
    val question: Question,
    val tourName: String,
    val questionBlocks: List<TextValue>,
    val answerBlocks: List<TextValue>,
    val passCriteriaBlocks: List<TextValue>,
    val commentBlocks: List<TextValue>,
    val sourceBlocks: List<TextValue>,
    val authorBlocks: List<TextValue>
)
