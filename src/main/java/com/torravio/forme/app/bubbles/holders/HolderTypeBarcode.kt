/*
 * Holder for a reward shown as an image. Besides the base description view, it binds an ImageView
 * and loads a picture into it from a URL with Glide.
 */
package com.torravio.forme.app.bubbles.holders

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.bumptech.glide.Glide
import com.galrevik.forme.R

class HolderTypeBarcode : BaseHolder() {

    var image: ImageView? = null

    @LayoutRes
    override fun getLayoutResource(): Int {
        return com.torravio.forme.R.layout.view_reward_barcode
    }

    override fun setView(view: View) {
        super.setView(view)
        this.image = view.findViewById(R.id.reward_image)
    }

    fun setImage(context: Context, url: String) {
        // Does nothing before setView has bound the view.
        image?.let {
            Glide.with(context).load(url).into(it)
        }
    }
}
