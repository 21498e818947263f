/*
 * Shows a loading animation in one ImageView while the first media item of a HistoryData is
 * fetched into a second ImageView, then swaps which view is visible once Glide delivers the image.
 * load picks the first media entry. loader sizes and centers the animation to that entry's width
 * and height. image starts the real request with a listener that hides the animation on success.
 * On failure the animation stays up and the image stays gone.
 */
package com.torravio.forme.app.managers.loader

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.torravio.forme.R
import com.torravio.forme.domain.model.home.HistoryData
import com.torravio.forme.domain.model.media.MediaData

class LoaderManager(private val loaderItem :ImageView,private val image :ImageView) {

    /**
     * Does nothing when data, its media or the media list is null or empty; only index 0 is used
     * and any further entries are ignored.
     */
    fun load(view:View, data: HistoryData?){
        val mediaList = data?.media?.mediaData
        if(mediaList != null && mediaList.isNotEmpty()) {
            // loader runs first so the image is hidden before its request starts; if Glide
            // delivers a cached result at once, the order keeps loader from hiding an image
            // already shown.
            loader(view, mediaList[0])
            image(view, mediaList[0])
        }
    }

    private fun loader(view:View,data: MediaData){
        loaderItem.visibility = View.VISIBLE
        image.visibility = View.GONE
        // The animation gets the media's own pixel size, centered, so it fills the box the image
        // will take; this expects loaderItem's parent to be a RelativeLayout.
        val params = RelativeLayout.LayoutParams(data.width, data.height)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        loaderItem.layoutParams = params

        Glide.with(view)
                .load(R.drawable.loading)
                .into(loaderItem)
    }

    private fun image(view:View,data: MediaData){
        Glide.with(view)
                .load(data.mediaUrl)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        // Returning false leaves failure handling to Glide; visibility is
                        // untouched, so the animation keeps showing.
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        loaderItem.visibility = View.GONE
                        image.visibility = View.VISIBLE
                        // False lets Glide still set the drawable into image after the swap.
                        return false
                    }
                })
                .apply(RequestOptions().override(data.width, data.height))
                .into(image)
    }

    class LoadManagerFactory{
        fun loadManager(loaderItem: ImageView,view: ImageView): LoaderManager {
            return LoaderManager(loaderItem, view)
        }
    }
}
