package ru.brararen.chgk.ui.fragment.questions.adapter;

import dagger.internal.Factory;
import javax.inject.Provider;

import ru.brararen.chgk.data.image.ImageLoader;
import ru.brararen.chgk.ui.fragment.questions.items.ImagePopup;

/**
 * Creates a new QuestionsAdapter on every get(), with no caching.
 */
public final class QuestionsPresenterFactory implements Factory<QuestionsAdapter> {
	  private final Provider<ImageLoader> storeProvider;
	  private final Provider<ImagePopup> adapterProvider;

	  public QuestionsPresenterFactory(Provider<ImageLoader> storeProvider,
	      Provider<ImagePopup> adapterProvider) {
	    this.storeProvider = storeProvider;
	    this.adapterProvider = adapterProvider;
	  }

	  @Override
	  public QuestionsAdapter get() {
	    // Argument order must match the constructor: storeProvider gives the ImageLoader,
	    // adapterProvider the ImagePopup.
	    return new QuestionsAdapter(storeProvider.get(), adapterProvider.get());
	  }

	  public static Factory<QuestionsAdapter> create(Provider<ImageLoader> storeProvider,
	      Provider<ImagePopup> adapterProvider) {
	    return new QuestionsPresenterFactory(storeProvider, adapterProvider);
	  }
}
