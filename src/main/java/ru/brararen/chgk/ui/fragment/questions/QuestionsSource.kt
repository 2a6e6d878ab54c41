/*
 * Exposes a single method returning a builder of type QuestionsScreen.Builder.
 */
package ru.brararen.chgk.ui.fragment.questions

interface QuestionsSource {
    fun questionsScreenBuilder(): QuestionsScreen.Builder
}
