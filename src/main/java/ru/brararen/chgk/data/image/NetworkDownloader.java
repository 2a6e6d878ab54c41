package ru.brararen.chgk.data.image;

import android.net.Uri;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Downloader;

import java.io.IOException;

import ru.brararen.chgk.logging.Logger;
import ru.brararen.chgk.logging.LoggerFactory;

/**
 * Picasso Downloader that hands every request to the wrapped loader.
 */
public class NetworkDownloader implements Downloader {

    private static Logger logger = LoggerFactory.createLogger(NetworkDownloader.class);

    private final OkHttp3Downloader loader;

    public NetworkDownloader(OkHttp3Downloader loader) {
        this.loader = loader;
    }

    // Delegates loading and reports the result as not taken from the cache.
    @Override
    public Downloader.Response load(Uri uri, int networkPolicy) throws IOException {
        Downloader.Response response = loader.load(uri, networkPolicy);
        // A new result is built from only the stream and the length; nothing else from the
        // loader's result is passed on.
        return new Downloader.Response(response.getInputStream(), false, response.getContentLength());
    }

    @Override
    public void shutdown() {
        loader.shutdown();
    }
}
