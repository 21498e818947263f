/*
 * Supplies one CarrouselItemFragment per list entry, each given the same click callback; only the
 * page in view is resumed.
 */
package com.torravio.forme.app.microsite

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.torravio.forme.app.base.views.OnItemClick
import com.torravio.forme.domain.model.home.HistoryData

/**
 * Adapter for the carousel pages
 *
 */
class CarrouselPageAdapter(
    val list: List<HistoryData>,
    fragmentManager: FragmentManager,
    private var onItemClick: OnItemClick?
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Position ranges over 0 until list size, as bounded by getCount.
     */
    override fun getItem(position: Int): Fragment = CarrouselItemFragment.newInstance(list[position], onItemClick)
    override fun getCount(): Int = list.count()
}
