/*
 * Uses a ContentProvider's onCreate as a start-up hook. It builds the Dagger graph and has the
 * graph fill this provider's fields. It then starts crash reporting, the SQLite connection
 * service, the image loader and network monitoring, and publishes the navigator through a static
 * field. The order matters: every step after the first reads a lateinit field that inject sets.
 */
package ru.brararen.chgk

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import javax.inject.Inject
import ru.brararen.chgk.crash.CrashlyticsInitializer
import ru.brararen.chgk.data.image.PicassoImageLoader
import ru.brararen.chgk.di.AppComponentHolder
import ru.brararen.chgk.network.NetworkManager
import ru.brararen.chgk.sqlite.SqLiteConnectionService
import ru.brararen.chgk.ui.activity.Navigator

// Initializes app-wide services at process start; exposes no data.
class AppInitProvider : ContentProvider() {
    @Inject
    lateinit var app: App
    @Inject
    lateinit var crashReporter: CrashlyticsInitializer
    @Inject
    lateinit var sqLiteConnectionService: SqLiteConnectionService
    @Inject
    lateinit var appImageLoader: PicassoImageLoader
    @Inject
    lateinit var networkManager: NetworkManager
    @Inject
    lateinit var activityNavigator: Navigator
    
    override fun onCreate(): Boolean {
        // The !! throws if no context is attached to the provider.
        val ctx = context!!
        initComponent(ctx)
        initCrashReporter()
        initSqLiteConnection()
        initImageLoader()
        initNetworkManager()
        initActivityNavigator()
        return false
    }
    
    private fun initComponent(ctx: Context) {
        // Throws ClassCastException if the provider's context is not the App instance.
        val app = ctx as App
        AppComponentHolder.component = DaggerAppComponent.builder()
                .appModule(AppModule(app))
                .build()
        // Sets every @Inject field above. Reading any of them before this call throws
        // UninitializedPropertyAccessException.
        AppComponentHolder.component.inject(this)
    }
    
    private fun initCrashReporter() {
        crashReporter.initCrashlytics()
    }
    
    private fun initSqLiteConnection() {
        sqLiteConnectionService.connect()
    }
    
    private fun initImageLoader() {
        appImageLoader.initPicasso()
    }
    
    private fun initNetworkManager() {
        networkManager.startMonitoring()
    }
    
    private fun initActivityNavigator() {
        // Makes the injected Navigator reachable statically, for code that is not injected.
        Navigator.instance = activityNavigator
    }
    
    /**
     * The data methods are stubs: queries and type lookups return null, and updates and deletes
     * report zero rows.
     */
    override fun insert(uri: Uri?, values: ContentValues?): Uri? = null
    
    override fun query(uri: Uri?, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null
    
    override fun update(uri: Uri?, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
    
    override fun delete(uri: Uri?, selection: String?, selectionArgs: Array<out String>?): Int = 0
    
    override fun getType(uri: Uri?): String? = null
}
