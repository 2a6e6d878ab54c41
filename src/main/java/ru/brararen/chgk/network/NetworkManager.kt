/*
 * Tracks whether the device has network connectivity and publishes changes as a Boolean stream.
 * startMonitoring picks a listener by API level. Below Lollipop, a CONNECTIVITY_ACTION broadcast
 * receiver rereads the active network. From Lollipop on, a NetworkCallback keeps the set of
 * available networks. Both paths feed updateConnectionState, which emits only when the value
 * differs from the last one.
 */
package ru.brararen.chgk.network

import android.annotation.TargetApi
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class NetworkManager(
        private val context: Context
) {
    
    private val connectivityManager: ConnectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Starts at false, so subscribers see false until a network is first reported. The
     * BehaviorSubject replays the latest value to each new subscriber.
     */
    private val connectionStatePublisher = BehaviorSubject.createDefault(false)
    
    /**
     * Holds the last emitted value for filtering repeats. It starts equal to the subject's
     * default, so an initial disconnected report is not emitted a second time.
     */
    private var connected = false
    
    /**
     * Each call registers another listener; nothing in this class unregisters one.
     */
    fun startMonitoring() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            registerBroadcastReceiver()
        } else {
            registerNetworkCallback()
        }
    }
    
    private fun registerBroadcastReceiver() {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val networkInfo = connectivityManager.activeNetworkInfo
                // A null activeNetworkInfo means there is no active network, and it is treated as
                // disconnected.
                val nowConnected = networkInfo != null && networkInfo.isConnected
                updateConnectionState(nowConnected)
            }
        }
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(receiver, filter)
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun registerNetworkCallback() {
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            // Networks reported available and not lost since; losing one of two keeps the state.
            private val availableNetworks = HashSet<Network>()

            override fun onAvailable(network: Network) {
                availableNetworks.add(network)
                updateConnectionState(true)
            }
            
            // Example: if networks A and B are available and A is lost, the set still holds B and
            // the state stays true. If B is then lost, the set is empty and false is emitted.
            override fun onLost(network: Network) {
                availableNetworks.remove(network)
                updateConnectionState(availableNetworks.isNotEmpty())
            }
        }
        val request = NetworkRequest.Builder().build()
        connectivityManager.registerNetworkCallback(request, networkCallback)
    }
    
    private fun updateConnectionState(nowConnected: Boolean) {
        // Example: the reports true, true, false produce two emissions, true and then false.
        if (connected != nowConnected) {
            connected = nowConnected
            connectionStatePublisher.onNext(nowConnected)
        }
    }
    
    /**
     * Typed as Observable, which hides onNext from callers.
     */
    val connectionStateObservable: Observable<Boolean>
        get() = connectionStatePublisher
}
