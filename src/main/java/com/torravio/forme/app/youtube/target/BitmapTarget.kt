/*
 * Adapts Glide's Target interface for bitmap loads where a subclass only handles the finished
 * bitmap. The start, failure, clear and lifecycle callbacks do nothing, the request Glide attaches
 * is stored so Glide can read it back, and getSize reports the fixed size given at construction.
 */
package com.torravio.forme.app.youtube.target

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.util.Util

abstract class BitmapTarget(private val width: Int, private val height: Int) : Target<Bitmap> {
  private var request: Request? = null

  /**
   * Int.MIN_VALUE equals Glide's Target.SIZE_ORIGINAL, so this constructor asks for the image at
   * its source size and passes the check in getSize.
   */
  constructor() : this(Int.MIN_VALUE, Int.MIN_VALUE)


  override fun onLoadStarted(placeholder: Drawable?) {
    // Do nothing.
  }

  override fun onLoadFailed(errorDrawable: Drawable?) {
    // Do nothing.
  }

  override fun getRequest(): Request? {
    return request
  }

  override fun setRequest(request: Request?) {
    this.request = request
  }

  override fun onStart() {
  }

  override fun onStop() {
  }

  override fun onDestroy() {
  }

  override fun onLoadCleared(placeholder: Drawable?) {
  }

  /**
   * Answers the callback synchronously, so removeCallback has nothing to undo; a size such as (0,
   * 300) fails the check and throws instead.
   */
  override fun getSize(cb: SizeReadyCallback) {
    if (!Util.isValidDimensions(width, height)) {
      throw IllegalArgumentException(
        "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
            + " width: " + width + " and height: " + height
            + ", either provide dimensions in the constructor or call override()"
      )
    }
    cb.onSizeReady(width, height)
  }

  override fun removeCallback(cb: SizeReadyCallback) {
    // Do nothing, this class does not retain SizeReadyCallbacks.
  }

}
