/*
 * Supplies a builder for creating a per-activity TourQuestionsComponent.
 */
package ru.brararen.chgk.ui.activity.tourQuestions

interface ScreenComponent {

    fun builder(): TourQuestionsComponent.Builder

}
