/*
 * Callback that receives a recognized target as an IrScanResult.
 */
package com.torravio.irfragment.reco

import com.torravio.irfragment.core.IrScanResult

interface IRScannerListener {

    fun onScanResult(scanResult: IrScanResult)
}
