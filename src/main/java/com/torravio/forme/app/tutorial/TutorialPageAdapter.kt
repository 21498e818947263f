/*
 * Builds one TutorialPageFragment for each pair in the list, and only the current page is resumed.
 */
package com.torravio.forme.app.tutorial

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import kotlin.Pair

class TutorialPageAdapter(fm: FragmentManager,
                          private val tutorialList: List<Pair<Int, Int>>,
                          private val showRegisterButton: Boolean,
                          private val showBeginButton: Boolean,
                          private val tutorialListener: TutorialFragment.TutorialListener?) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        // For example, with three pairs the register button can appear only at position 0 and the
        // begin button only at position 2; with one pair, both can appear on position 0.
        val showRegister = showRegisterButton && position == 0
        val showBegin = showBeginButton && position == tutorialList.size - 1
        return TutorialPageFragment.newInstance(tutorialList[position], showRegister, showBegin, tutorialListener)
    }

    override fun getCount(): Int = tutorialList.size

}
