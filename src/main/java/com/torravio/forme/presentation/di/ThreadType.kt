package com.torravio.forme.presentation.di

/**
 * The names the two schedulers are registered under; BasePresenter, Navigation and
 * FragmentNavigation inject them by these names.
 */
sealed class ThreadType(val name: String) {
  object IO : ThreadType("ioThread")
  object MAIN : ThreadType("mainThread")
}
