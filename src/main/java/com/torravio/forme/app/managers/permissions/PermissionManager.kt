/*
 * Asks for runtime permissions and reports the outcome through a callback stored per request code.
 * A call to checkPermissions either reports success at once, when every permission is already
 * held, or shows the system dialog and stores the callback under the request code. The host
 * activity must pass its permission result to onRequestPermissionsResult, which looks the callback
 * up by that same code.
 */
package com.torravio.forme.app.managers.permissions

import android.app.Activity
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionManager {

    companion object {
        const val PERMISSION_REQUEST_SCAN = 1
        const val PERMISSION_REQUEST_HOME = 2
        const val PERMISSION_REQUEST_YOUTUBE = 3
    }

    /**
     * Entries are never removed, so a request code keeps the first callback stored for it for the
     * life of this manager.
     */
    private val permissionsCallbackMap = hashMapOf<Int, PermissionsCallback>()

    interface PermissionsCallback {
        fun onPermissionsGranted() {}

        fun onPermissionFailure() {}
    }

    fun checkPermissions(activity: Activity, requestCode: Int, permissionsCallback: PermissionsCallback, permissions: Array<String>) {
        if (!checkPermissions(activity, permissions)) {
            requestPermissionDialog(activity, requestCode, permissions)
            // A second callback for a code already present is dropped, and the first one is the
            // one that gets the result.
            if (!permissionsCallbackMap.containsKey(requestCode)) {
                permissionsCallbackMap[requestCode] = permissionsCallback //requestCode maintains the permission callback
            }
        } else {
            permissionsCallback.onPermissionsGranted()
        }
    }

    private fun checkPermissions(activity: Activity, permissions: Array<String>): Boolean {
        // Counts the granted permissions and compares with the total: 3 asked and 2 granted gives
        // 2 != 3, so false. An empty array gives 0 == 0, so true.
        val list = permissions.filter { permission -> ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED }
        return list.size == permissions.size
    }

    private fun requestPermissionDialog(activity: Activity, requestCode: Int, permissions: Array<String>) {
        // Because an empty array already passes the all-granted check, the public path only
        // reaches this with at least one permission.
        if (permissions.isNotEmpty()) ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        // Any non-granted result means failure. An empty grantResults array is a cancelled
        // request, so a failure too.
        val list = grantResults.toList().filterNot { it == PackageManager.PERMISSION_GRANTED }
        if (grantResults.isNotEmpty() && list.isEmpty()) {
            // A code with no stored callback makes both branches do nothing.
            permissionsCallbackMap[requestCode]?.onPermissionsGranted()
        } else {
            permissionsCallbackMap[requestCode]?.onPermissionFailure()
        }
    }
}
