/*
 * Reports the type of the device's active network as "WiFi", "3G" or null.
 * getConnectivityStatusString picks one of two lookups by SDK level. Both lookups return the same
 * private integer codes, which are then mapped to the string.
 */
package com.galrevik.fm.mx.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

/**
 * Clase para determinar el estado actual de la red
 */
class NetworkUtil {

    /**
     * Obtener el estado de la red con nivel de API menor a 23
     */
    private fun getConnectivityStatus(context: Context?): Int {
        // A null context, or a system service that is not a ConnectivityManager, counts as not
        // connected.
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return TYPE_NOT_CONNECTED
        val activeNetwork = cm.activeNetworkInfo
        val type = activeNetwork?.type
        // No active network (null type) and any type other than Wi-Fi or mobile, such as Ethernet,
        // both map to not connected.
        return when {
            type == ConnectivityManager.TYPE_WIFI -> TYPE_WIFI
            type == ConnectivityManager.TYPE_MOBILE -> TYPE_MOBILE
            else -> TYPE_NOT_CONNECTED
        }
    }

    /**
     * Obtener el estado de la red con nivel de API 23 o mayor
     */
    private fun getConnectivityStatusOreo(context: Context?): Int {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return TYPE_NOT_CONNECTED
        var result = TYPE_NOT_CONNECTED
        // Wi-Fi is checked before cellular, so a network reporting both transports gives WiFi. No
        // active network or null capabilities leave the result as not connected.
        cm.activeNetwork?.let { activeNetwork ->
            when {
                cm.getNetworkCapabilities(activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> {
                    result = TYPE_WIFI
                }
                cm.getNetworkCapabilities(activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> {
                    result = TYPE_MOBILE
                }
            }
        }
        return result
    }

    fun getConnectivityStatusString(context: Context?): String? {
        val conn: Int =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getConnectivityStatusOreo(context)
            } else {
                getConnectivityStatus(context)
            }
        // Stays null for not connected and for any other code; callers must handle null as "no
        // usable network".
        var status: String? = null
        when (conn) {
            TYPE_WIFI -> status = "WiFi"
            TYPE_MOBILE -> status = "3G"
        }
        return status
    }

    companion object {
        private const val TYPE_WIFI: Int = 1
        private const val TYPE_MOBILE: Int = 2
        private const val TYPE_NOT_CONNECTED: Int = 0
    }
}
