package ru.brararen.chgk.ui.fragment.questions.adapter;

import dagger.internal.Factory;
import javax.inject.Provider;

import ru.brararen.chgk.data.image.ImageLoader;
import ru.brararen.chgk.ui.fragment.questions.items.ImagePopup;

/**
 * Builds a QuestionsAdapter from an ImageLoader and an ImagePopup, taking each from its provider.
 * Every call to get asks both providers again and constructs a new adapter, so any sharing of
 * instances depends on the providers.
 */
public final class QuestionsPresenterFactory implements Factory<QuestionsAdapter> {
	  private final Provider<ImageLoader> imageLoaderProvider;
	  private final Provider<ImagePopup> imagePopupProvider;

	  public QuestionsPresenterFactory(Provider<ImageLoader> imageLoaderProvider,
	      Provider<ImagePopup> imagePopupProvider) {
	    this.imageLoaderProvider = imageLoaderProvider;
	    this.imagePopupProvider = imagePopupProvider;
	  }

	  @Override
	  public QuestionsAdapter get() {
	    // Argument order must match the constructor: imageLoaderProvider gives the ImageLoader,
	    // imagePopupProvider the ImagePopup.
	    return new QuestionsAdapter(imageLoaderProvider.get(), imagePopupProvider.get());
	  }

	  /**
	   * Static entry point that wraps the two providers in a new factory; it keeps only the
	   * providers and does not create any adapter yet.
	   */
	  public static Factory<QuestionsAdapter> create(Provider<ImageLoader> imageLoaderProvider,
	      Provider<ImagePopup> imagePopupProvider) {
	    return new QuestionsPresenterFactory(imageLoaderProvider, imagePopupProvider);
	  }
}
