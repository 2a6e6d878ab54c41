/*
 * Builds a default Crashlytics kit and registers it with Fabric for the given context when
 * initCrashlytics runs.
 */
package ru.brararen.chgk.crash

import android.content.Context
import com.crashlytics.android.Crashlytics
import io.fabric.sdk.android.Fabric

class CrashlyticsInitializer(
        private val context: Context) {

    fun initCrashlytics() {
        val crashlytics = Crashlytics.Builder()
                .build()
        Fabric.with(context, crashlytics)
    }
}
