/*
 * Drives the ConnectivityManager callback that NetworkManager registers in startMonitoring,
 * reached through Robolectric's shadow, and watches connectionStateObservable. The state is
 * expected to stay connected while any one network remains available, and to drop only when the
 * last one is lost.
 */
package ru.brararen.chgk.network

import android.content.Context
import android.net.ConnectivityManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class NetworkManagerTest {

    @Test
    fun losingOneOfTwoNetworksKeepsTheConnection() {
        val context = RuntimeEnvironment.getApplication()
        val manager = NetworkManager(context)
        // Subscribed before monitoring starts, so the first recorded value is the initial false.
        val states = manager.connectionStateObservable.test()
        manager.startMonitoring()
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // single() also requires that exactly one callback was registered.
        val callback = shadowOf(connectivity).networkCallbacks.single()
        val (wifi, cellular) = ShadowNetwork.newInstance(1) to ShadowNetwork.newInstance(2)

        callback.onAvailable(wifi)
        callback.onAvailable(cellular)
        callback.onLost(wifi)
        // Wi-Fi and cellular becoming available emit a single true, and losing Wi-Fi emits nothing
        // while cellular is still up.
        assertEquals(listOf(false, true), states.values())
        callback.onLost(cellular)
        assertEquals(listOf(false, true, false), states.values())
    }
}
