/*
 * Answers connectivity checks from ConnectivityManager's active network: the result is true only
 * if one exists and reports itself connected.
 */
package com.torravio.forme.data.connection

import android.net.ConnectivityManager

class ConnectionManager(
    private val connectivityManager: ConnectivityManager):ConnectionDatasource{
  override fun checkConnection(): Boolean {
    val activeNetwork = connectivityManager.activeNetworkInfo
    return (activeNetwork != null && activeNetwork.isConnected)
  }
}
