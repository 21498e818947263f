/*
 * Open Fragment base with no members, for the app's screens to extend.
 */
package com.galrevik.fm.mx.ui.base

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment()
