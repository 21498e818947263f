/*
 * Holder for a QR-code reward. It binds an image and a code text, loads the image from a URL with
 * a cookie header, and routes taps on either view to one click listener. setImage and setCode
 * return the holder so calls can be chained.
 */
package com.torravio.forme.app.bubbles.holders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions
import com.torravio.forme.R

class HolderTypeQr : BaseHolder() {

    var image: ImageView? = null
    var qrcode: TextView? = null

    @LayoutRes
    override fun getLayoutResource(): Int {
        return R.layout.view_reward_qr
    }

    override fun setView(view: View) {
        super.setView(view)
        this.image = view.findViewById(R.id.image_qr)
        this.qrcode = view.findViewById(R.id.reward_qr_code)
    }

    fun setImage(context: Context, url: String, cookie: String): HolderTypeQr {

        // DiskCacheStrategy.NONE keeps the image out of Glide's disk cache, so it is fetched from
        // the server again unless it is still in the memory cache.
        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.NONE)

        // The cookie string is sent unchanged as the request's Cookie header.
        val glideUrl = LazyHeaders.Builder()
            .addHeader("Cookie", cookie)
            .build()

        image?.let {
            Glide.with(context).load(GlideUrl(url, glideUrl)).apply(options).into(it)
        }

        return this
    }

    fun setCode(code: String): HolderTypeQr {
        qrcode?.text = code
        return this
    }

    fun setOnClickListener(onClickListener: View.OnClickListener) {
        qrcode?.setOnClickListener(onClickListener)
        image?.setOnClickListener(onClickListener)
    }
}
