/*
 * A Dagger factory that produces the ImageLoader binding by passing a PicassoImageLoader into
 * QuestionsModule.
 */
package ru.brararen.chgk.ui.fragment.questions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ru.brararen.chgk.data.image.ImageLoader;
import ru.brararen.chgk.data.image.PicassoImageLoader;

/**
 * Builds the ImageLoader through the module's provider method, taking a PicassoImageLoader from
 * picassoImageLoaderProvider on each get().
 */
public final class ImageLoaderFactory implements Factory<ImageLoader> {
  private final QuestionsModule module;
  /**
   * Resolved on each get() rather than in the constructor, so the factory does no work until
   * asked.
   */
  private final Provider<PicassoImageLoader> picassoImageLoaderProvider;

  /**
   * Keeps both dependencies as given; neither is checked for null here.
   */
  public ImageLoaderFactory(QuestionsModule module,
      Provider<PicassoImageLoader> picassoImageLoaderProvider) {
    this.module = module;
    this.picassoImageLoaderProvider = picassoImageLoaderProvider;
  }

  @Override
  public ImageLoader get() {
    // A null from provideImageLoader fails here with NullPointerException rather than later at the
    // injection site.
    return Preconditions.checkNotNull(
        module.provideImageLoader(picassoImageLoaderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static form of the constructor, returned as the Factory interface type.
   */
  public static Factory<ImageLoader> create(QuestionsModule module, Provider<PicassoImageLoader> picassoImageLoaderProvider) {
    return new ImageLoaderFactory(module, picassoImageLoaderProvider);
  }
}
