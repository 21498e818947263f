/*
 * Marks the app-level Glide module, so Glide's annotation processor generates the app's Glide API.
 */
package com.galrevik.fm.mx.ui

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class CustomAppGlideModule: AppGlideModule()
