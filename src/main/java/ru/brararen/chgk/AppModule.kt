/*
 * Supplies the root graph's base bindings: the App as both App and Context, a main-thread Handler,
 * AppInfo built from BuildConfig values, a DeviceBuild and an OkHttpClient. No provider method is
 * scoped. DeviceBuild, AppInfo and OkHttpClient are therefore built anew for each injection, while
 * App and Handler are the same objects every time because the module holds them.
 */
package ru.brararen.chgk

import android.content.Context
import android.os.Handler
import android.os.Looper
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import ru.brararen.chgk.data.image.PicassoImageLoader
import ru.brararen.chgk.logging.Logger
import ru.brararen.chgk.logging.LoggerFactory
import ru.brararen.chgk.device.AppInfo
import ru.brararen.chgk.device.DeviceBuild

@Module
class AppModule(
        private val app: App
) {
    
    private val logger: Logger = LoggerFactory.createLogger(PicassoImageLoader::class)
    /**
     * Created together with the module. Looper.getMainLooper works from any thread, so this
     * handler always posts to the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    
    @Provides
    fun provideContext(): Context {
        return app
    }
    
    @Provides
    fun provideApp(): App {
        return app
    }
    
    @Provides
    fun provideMainHandler(): Handler {
        return mainHandler
    }
    
    @Provides
    fun provideAppInfo(): AppInfo {
        return AppInfo(
                BuildConfig.DEBUG,
                BuildConfig.APPLICATION_ID,
                BuildConfig.BUILD_TYPE,
                BuildConfig.FLAVOR,
                BuildConfig.VERSION_CODE,
                BuildConfig.VERSION_NAME
        )
    }
    
    @Provides
    fun provideSystemInfo(): DeviceBuild {
        return DeviceBuild()
    }
    
    @Provides
    fun provideHttpClient(): OkHttpClient {
        // A client with default settings, and a separate instance for every injection point.
        return OkHttpClient.Builder().build()
    }
}
