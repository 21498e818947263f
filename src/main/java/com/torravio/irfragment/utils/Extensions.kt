/*
 * Converts a Vuforia cloud recognition result into IrScanResult, replacing a null id, name or
 * metadata with an empty string.
 */
package com.torravio.irfragment.utils

import com.torravio.irfragment.core.IrScanResult
import com.vuforia.CloudRecoSearchResult

fun CloudRecoSearchResult.toIrScanResult(): IrScanResult =
      IrScanResult(
          this.uniqueTargetId.orEmpty(),
          this.targetName.orEmpty(),
          this.metaData.orEmpty()
      )
