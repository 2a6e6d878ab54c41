package ru.brararen.chgk.ui.fragment.questions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ru.brararen.chgk.data.image.ImageLoader;
import ru.brararen.chgk.data.image.PicassoImageLoader;

/**
 * Builds the ImageLoader through the module's provider method, taking a PicassoImageLoader from
 * databaseProvider on each get().
 */
public final class ImageLoaderFactory implements Factory<ImageLoader> {
  private final QuestionsModule module;
  private final Provider<PicassoImageLoader> databaseProvider;

  public ImageLoaderFactory(QuestionsModule module, Provider<PicassoImageLoader> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ImageLoader get() {
    // A null from provideImageLoader fails here with NullPointerException rather than later at the
    // injection site.
    return Preconditions.checkNotNull(
        module.provideImageLoader(databaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ImageLoader> create(QuestionsModule module, Provider<PicassoImageLoader> databaseProvider) {
    return new ImageLoaderFactory(module, databaseProvider);
  }
}
