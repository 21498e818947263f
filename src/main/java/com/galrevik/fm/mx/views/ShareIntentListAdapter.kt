/*
 * Fills a list with one row per resolved activity, showing the label and icon of the application
 * that owns it. getView inflates the social_share layout only when no recycled view is passed in.
 * It keeps a ViewHolder in the view's tag and binds each position through that holder. This way
 * each row view looks up its two child views only once.
 */
package com.galrevik.fm.mx.views

import android.app.Activity
import android.content.Context
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import com.galrevik.fm.mx.fm_mx.R

class ShareIntentListAdapter(
    private val activity: Activity,
    private val items: Array<ResolveInfo>
) : ArrayAdapter<ResolveInfo>(activity, R.layout.social_share, items) {

    private class ViewHolder(view: View) {
        private val shareName: TextView = view.findViewById(R.id.shareName)
        private val imageShare: ImageView = view.findViewById(R.id.shareImage)

        fun bind(context: Context, item: ResolveInfo) {
            // Label and icon come from the owning applicationInfo, not the activity, so two
            // activities from the same app show the same name and icon.
            shareName.text = item.activityInfo.applicationInfo
                .loadLabel(context.packageManager)
                .toString()
            val drawable: Drawable = item.activityInfo.applicationInfo
                .loadIcon(context.packageManager)

            imageShare.setImageDrawable(drawable)
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val layoutInflater = activity.layoutInflater
        var view = convertView

        if (view == null) {
            view = layoutInflater.inflate(
                R.layout.social_share,
                parent,
                false
            )
            // Storing the holder in the tag lets recycled rows skip findViewById. The safe cast
            // below only binds when the tag really is a ViewHolder.
            view.tag = ViewHolder(view)
        }

        (view?.tag as? ViewHolder)?.bind(activity, items[position])

        return view!!
    }
}
