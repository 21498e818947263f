/*
 * Picks and sizes an on-disk cache: getCacheDir resolves a folder under the app's cache root,
 * createDefaultCacheDir makes it exist, and calculateDiskCacheSize derives a byte limit from the
 * filesystem's free and total space.
 */
package com.torravio.forme.data.api

import android.content.Context
import android.os.StatFs

import java.io.File

class CacheManager {

  fun getCacheDir(context: Context, path: String): File {
    // External app cache is preferred; when it is null the internal cache dir is used.
    val cache: File =
        context.externalCacheDir ?: context.cacheDir
    return File(cache, path)
  }

  fun createDefaultCacheDir(cache: File): File {
    if (!cache.exists()) {
      // The mkdirs result is not checked; the same File is returned either way.
      cache.mkdirs()
    }
    return cache
  }

  @SuppressWarnings("deprecation")
  fun calculateDiskCacheSize(statFs: StatFs, sdkInt: Int): Long {
    // Clamps the space-based estimate to 32..512 MiB: with 100 MiB free and 16 GiB total, min(90
    // MiB, 4 GiB) gives 90 MiB, kept as is; with 10 MiB free the 9 MiB estimate is raised to 32
    // MiB.
    val size = Math.max(Math.min(calculateAvailableCacheSize(statFs, sdkInt),
        MAX_DISK_CACHE_SIZE.toLong()),
        MIN_DISK_CACHE_SIZE.toLong())
    return size
  }

  // Older API levels lack the byte-based StatFs getters, so sizes are derived from block counts.
  private fun calculateAvailableCacheSize(statFs: StatFs, sdkInt: Int): Long {
    if (sdkInt < 18) {
      val blockSize = statFs.blockSize.toLong()
      val availableBlocks = statFs.availableBlocks.toLong()
      // Despite the names, totalBytes holds the free bytes and totalBytesAvailable the whole
      // filesystem size; the result is the smaller of 90% of free space and 25% of total space.
      val totalBytes = blockSize * availableBlocks
      val totalBytesAvailable = blockSize * statFs.blockCount
      return Math.min(MAX_AVAILABLE_SPACE_USE_FRACTION * totalBytes,
          MAX_TOTAL_SPACE_USE_FRACTION * totalBytesAvailable).toLong()
    } else {
      val totalBytes = statFs.availableBytes
      val totalBytesAvailable = statFs.totalBytes
      return Math.min(MAX_AVAILABLE_SPACE_USE_FRACTION * totalBytes,
          MAX_TOTAL_SPACE_USE_FRACTION * totalBytesAvailable).toLong()
    }
  }

  companion object {

    const val FOLDER_WHATSRED = "WhatsRed"
    const val MAX_DISK_CACHE_SIZE = 512 * 1024 * 1024
    const val MIN_DISK_CACHE_SIZE = 32 * 1024 * 1024
    const val MAX_TOTAL_SPACE_USE_FRACTION = 0.25f
    const val MAX_AVAILABLE_SPACE_USE_FRACTION = 0.9f
  }
}
