/*
 * Hosts a tutorial screen and forwards its button presses and the back key to the presenter.
 * onCreate sets the layout and then asks the presenter to load the tutorial. loadTutorial puts a
 * TutorialFragment built from the two button flags into content_frame. goToHome and goToLogin open
 * the next screen and then finish this activity.
 */
package com.torravio.forme.app.tutorial

import android.os.Bundle

import com.torravio.forme.R
import com.torravio.forme.app.base.BaseActivity
import com.torravio.forme.presentation.tutorial.TutorialPresenter
import com.torravio.forme.presentation.tutorial.TutorialView

import org.koin.android.ext.android.inject

class TutorialActivity : BaseActivity<TutorialPresenter>(), TutorialView, TutorialFragment.TutorialListener {
  val presenter: TutorialPresenter by inject()

  override fun onRegister() {
    presenter.onRegister()
  }

  override fun onBegin() {
    presenter.onBegin()
  }

  override fun bindPresenter(): TutorialPresenter {
    return presenter
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The layout must be set first so content_frame exists for the fragment transaction in
    // loadTutorial.
    setContentView(R.layout.activity_tutorial)
    presenter.loadTutorial()
  }

  override fun onResume() {
    super.onResume()
    sendEvent("BUBBLES_TUTORIAL")
    sendScreen("TUTORIAL_SCREEN")
  }

  override fun loadTutorial(showRegisterButton: Boolean, showBeginButton: Boolean) {
    val tutorialFragment: TutorialFragment = TutorialFragment.newInstance(
        "",
        showRegisterButton,
        showBeginButton
    )
    // replace swaps out any fragment already in the frame, so a repeated load does not stack
    // tutorials.
    supportFragmentManager.beginTransaction().replace(R.id.content_frame, tutorialFragment).commit()
  }

  override fun goToHome() {
    navigation.goToHome(this)
    // finish removes the tutorial from the back stack once navigation has started.
    finish()
  }

  override fun goToLogin() {
    navigation.goToLogin(this)
    finish()
  }

  override fun onBackPressed() {
    // super is not called, so back does not close the activity by default; the presenter decides
    // what happens.
    presenter.onBack()
  }
}
