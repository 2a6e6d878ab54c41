/*
 * Static helpers that write the adapter, navigator and image popup into a QuestionsFragment's
 * fields directly. Each value is stored exactly as given, so the caller supplies the instances and
 * decides when injection runs.
 */
package ru.brararen.chgk.ui.fragment.questions;

import ru.brararen.chgk.ui.activity.Navigator;
import ru.brararen.chgk.ui.fragment.questions.adapter.QuestionsAdapter;
import ru.brararen.chgk.ui.fragment.questions.items.ImagePopup;

public final class QuestionsFragmentInjector {

	public static void injectQuestionsAdapter(QuestionsFragment instance, QuestionsAdapter questionsAdapter) {
		instance.questionsAdapter = questionsAdapter;
	}

	public static void injectActivityNavigator(QuestionsFragment instance, Navigator activityNavigator) {
		instance.activityNavigator = activityNavigator;
	}

	public static void injectImagePopup(QuestionsFragment instance, ImagePopup imageViewerWrapper) {
		instance.imageViewerWrapper = imageViewerWrapper;
	}

}
