/*
 * Declares one factory call that makes a SearchQuestionsComponent from an ActivityContext.
 */
package ru.brararen.chgk.ui.activity.searchQuestions

import ru.brararen.chgk.ui.activity.base.ActivityContext

interface SearchQuestionsComponentProvider {
    fun createComponent(activityContext: ActivityContext): SearchQuestionsComponent
}
