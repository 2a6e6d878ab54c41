/*
 * Supplies the questions screen's dependencies. The adapter itself serves as the questions data
 * source, and image loading goes through a DelegatingImageLoader wrapped around the app's Picasso
 * loader.
 */
package ru.brararen.chgk.ui.fragment.questions

import ru.brararen.chgk.data.image.DelegatingImageLoader
import ru.brararen.chgk.data.image.ImageLoader
import ru.brararen.chgk.data.image.PicassoImageLoader
import ru.brararen.chgk.ui.fragment.questions.adapter.QuestionsAdapter
import ru.brararen.chgk.ui.fragment.questions.adapter.QuestionsDataSource

class QuestionsModule {

    fun provideQuestionsDataSource(questionsAdapter: QuestionsAdapter): QuestionsDataSource =
        questionsAdapter

    fun provideImageLoader(appImageLoader: PicassoImageLoader): ImageLoader =
        DelegatingImageLoader(appImageLoader)

}
