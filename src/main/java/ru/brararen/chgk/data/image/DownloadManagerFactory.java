/*
 * Builds a PicassoImageLoader from a Context, a Handler and a NetworkManager, each taken from its
 * own Provider. The providers are stored at construction and called only inside createInstance(),
 * so every get() asks all three again and constructs a new loader. Whether the Context, Handler or
 * NetworkManager are shared between loaders depends on what those providers return.
 */
package ru.brararen.chgk.data.image;

import android.content.Context;
import android.os.Handler;

import dagger.internal.Factory;
import javax.inject.Provider;

import ru.brararen.chgk.network.NetworkManager;

public final class DownloadManagerFactory implements Factory<PicassoImageLoader> {
  private final Provider<Context> contextProvider;
  private final Provider<Handler> handlerProvider;
  private final Provider<NetworkManager> networkManagerProvider;

  public DownloadManagerFactory(
      Provider<Context> contextProvider,
      Provider<Handler> handlerProvider,
      Provider<NetworkManager> networkManagerProvider) {
    this.contextProvider = contextProvider;
    this.handlerProvider = handlerProvider;
    this.networkManagerProvider = networkManagerProvider;
  }

  @Override
  public PicassoImageLoader get() {
    return createInstance();
  }

  public PicassoImageLoader createInstance() {
    // Argument order must match the constructor: context, then handler, then the NetworkManager
    // from networkManagerProvider.
    return new PicassoImageLoader(
        contextProvider.get(), handlerProvider.get(), networkManagerProvider.get());
  }

  public static Factory<PicassoImageLoader> create(
      Provider<Context> contextProvider,
      Provider<Handler> handlerProvider,
      Provider<NetworkManager> networkManagerProvider) {
    // Static entry point that is equivalent to calling the constructor directly.
    return new DownloadManagerFactory(contextProvider, handlerProvider, networkManagerProvider);
  }
}
