/*
 * Shows one HistoryData item of a carousel as an image. newInstance sets the item and click
 * callback on the instance, and the item is saved to the state bundle so it survives recreation.
 * onViewCreated gives the loader and image views to a load manager from the injected factory.
 * Clicks are wired only when the item has media data.
 */
package com.torravio.forme.app.microsite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.torravio.forme.R
import com.torravio.forme.app.base.views.OnItemClick
import com.torravio.forme.app.managers.loader.LoaderManager
import com.torravio.forme.domain.model.home.HistoryData

import org.koin.android.ext.android.inject

class CarrouselItemFragment : Fragment() {

    /**
     * Set by newInstance or restored in onCreate; otherwise it stays null, and load still receives
     * null.
     */
    private var data: HistoryData? = null
    var onItemClick: OnItemClick? = null
    private val loadManagerFactory: LoaderManager.LoadManagerFactory by inject()

    companion object {
        private const val KEY_ITEM = "KEY_ITEM"
        fun newInstance(data: HistoryData, onItemClick: OnItemClick?): CarrouselItemFragment {
            return CarrouselItemFragment()
                .apply {
                    this.data = data
                    this.onItemClick = onItemClick
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Fields set by newInstance are lost when the system recreates the fragment, so the
            // item is read back from the bundle written in onSaveInstanceState.
            data = savedInstanceState.getParcelable(KEY_ITEM)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.view_image, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadManagerFactory.loadManager(requireView().findViewById(R.id.loader_item), requireView().findViewById(R.id.image_item))
            .load(view, this.data)

        // A null item, null media or empty media list leaves the image without a click listener.
        if (this.data?.media?.mediaData?.isNotEmpty() == true) {
            requireView().findViewById<ImageView>(R.id.image_item).setOnClickListener {
                onItemClick?.onClick(data)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the item goes in the bundle; onItemClick is not saved.
        outState.putParcelable(KEY_ITEM, data)
        super.onSaveInstanceState(outState)
    }

}
