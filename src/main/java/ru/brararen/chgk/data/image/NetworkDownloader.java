package ru.brararen.chgk.data.image;

import android.net.Uri;

import com.squareup.picasso.Downloader;

import java.io.IOException;

import ru.brararen.chgk.logging.Logger;
import ru.brararen.chgk.logging.LoggerFactory;

/**
 * Picasso Downloader that hands every request to the wrapped loader.
 */
public class NetworkDownloader implements Downloader {

    private static Logger logger = LoggerFactory.createLogger(NetworkDownloader.class);

    private final com.b.a.a_2 loader;

    public NetworkDownloader(com.b.a.a_2 loader) {
        this.loader = loader;
    }

    // Delegates loading and reports the result as not taken from the cache.
    @Override
    public Downloader.a_2 a(Uri uri, int networkPolicy) throws IOException {
        Downloader.a_2 response = loader.a(uri, networkPolicy);
        // A new result is built from only a() and c(); nothing else from the loader's result is
        // passed on.
        return new Downloader.a_2(response.a(), false, response.c());
    }
}
