/*
 * Parsed tournament node: its tour, nested child nodes and its questions.
 */
package ru.brararen.chgk.data.network.model

import ru.brararen.chgk.db.model.Question
import ru.brararen.chgk.db.model.Tour

data class TourData(
    val tour: Tour,
    val children: List<TourData>,
    val questions: List<Question>
)
