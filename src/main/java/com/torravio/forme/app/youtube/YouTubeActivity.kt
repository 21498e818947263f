/*
 * Plays a single YouTube video in an embedded player fragment, and offers sharing and loyalty
 * tracking around it. onCreate copies the launching intent's extras into the injected presenter,
 * then initializes the player, and onInitializationSuccess hands control back to the presenter
 * through play(). The presenter drives the screen through the YouTubeView callbacks: loading the
 * video, running a countdown whose finish is reported back, toggling the share button and sharing
 * text or an image. Sharing with an image first asks the permission manager for storage access,
 * then has Glide download the image, writes it as a PNG and shares it through a FileProvider URI.
 */
package com.torravio.forme.app.youtube

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.torravio.forme.R
import com.torravio.forme.app.base.YouTubeFormeBaseActivity
import com.torravio.forme.app.dialogs.AlertDialog
import com.torravio.forme.app.managers.loyalty.Loyalty
import com.torravio.forme.app.managers.permissions.PermissionManager
import com.torravio.forme.app.youtube.target.BitmapTarget
import com.torravio.forme.presentation.youtube.YouTubePresenter
import com.torravio.forme.presentation.youtube.YouTubeView
import com.google.android.youtube.player.YouTubePlayer
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import org.koin.android.ext.android.inject
import timber.log.Timber

class YouTubeActivity : YouTubeFormeBaseActivity<YouTubePresenter>(), YouTubeView {

  /**
   * Injected lazily by Koin on first access, so bindPresenter and onCreate both see the same
   * instance.
   */
  private val presenter: YouTubePresenter by inject()
  private val loyalty: Loyalty by inject()

  override fun bindPresenter(): YouTubePresenter {
    return this.presenter
  }

  /**
   * Any Throwable raised while dispatching a touch is logged and the event is reported as not
   * consumed instead of crashing the activity.
   */
  override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
    return try {
      super.dispatchTouchEvent(ev)
    } catch (e: Throwable) {
      Timber.d(e)
      false
    }
  }

  /* ------------------------------------------------------------------------------------------ */
  /* Lifecycle ------------------------------------------------------------------------------- */
  /* ------------------------------------------------------------------------------------------ */

  private var player: YouTubePlayer? = null
  /**
   * Null means no countdown exists; initializeCountdown only builds one while this is null, and
   * cancelCountDownTimer resets it.
   */
  private var countDownTimer: CountDownTimer? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_youtube)

    // Missing extras fall back to an empty string, and a missing length falls back to
    // DEFAULT_LENGTH, so the presenter never receives null.
    val id = intent.extras?.getString("KEY_ID", "") ?: ""
    presenter.id = id

    val code = intent.extras?.getString("KEY_CODE", "") ?: ""
    presenter.code = code

    val name = intent.extras?.getString("KEY_NAME", "") ?: ""

    val mediaUrl = intent.extras?.getString("KEY_URL", "") ?: ""
    presenter.mediaUrl = mediaUrl
    presenter.isShareable = true

    val isStreaming = intent.extras?.getBoolean("KEY_STREAMING", false) ?: false
    presenter.isStreaming = isStreaming

    val length = intent.extras?.getInt("KEY_LENGTH", DEFAULT_LENGTH) ?: DEFAULT_LENGTH
    presenter.length = length

    // Called only after every presenter field above has been assigned.
    presenter.init()

    // Set screen title
    val title: TextView? = findViewById(R.id.tvTitle)
    title?.text = name

    // Listen button close
    val btnClose = findViewById<RelativeLayout>(R.id.btnClose)
    btnClose?.setOnClickListener { finish() }

    // Listen button share
    val btnShare: RelativeLayout? = findViewById(R.id.btnShare)
    btnShare?.setOnClickListener { presenter.doShare() }

    // Init player
    val provider = supportFragmentManager.findFragmentById(R.id.youtube_fragment) as? YouTubePlayer.Provider
    // Initialization is asynchronous; onInitializationSuccess receives the player, and player
    // stays null until then.
    provider?.initialize(resources.getString(R.string.google_api_key), this)
  }

  override fun onStart() {
    super.onStart()
    presenter.sendEvent()
  }

  override fun onResume() {
    super.onResume()
    sendScreen("VIDEO_SCREEN")
  }

  override fun onStop() {
    super.onStop()
    // Stopping cancels and drops the timer, so a later initializeCountdown call builds a fresh
    // one.
    cancelCountDownTimer()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    when (requestCode) {
      // Request code 1 re-runs player initialization with the same API key used in onCreate.
      1 -> getYouTubePlayerProvider().initialize(
          resources.getString(R.string.google_api_key), this)
    }
  }

  override fun loadVideo(code: String?) {
    // If player is still null the safe call does nothing; an IllegalStateException from the player
    // shows an error dialog whose accept button closes the screen.
    try {
      // Load video
      player?.loadVideo(code)
    } catch (e: IllegalStateException) {
      // Show error dialog and exit from here
      AlertDialog.newInstance()
          .setInfo(getString(R.string.error_youtube_init), object : AlertDialog.OnClickDialogListener {
            override fun onClickAccept() {
              finish()
            }
          })
          .show(this@YouTubeActivity)
    }
  }

  override fun initializeCountdown(lengthInMillis: Long, intervalInMillis: Long, isStreaming: Boolean) {
    // Repeated calls while a timer exists are ignored, so the first length and interval win until
    // it is cancelled.
    if (countDownTimer == null) {
      countDownTimer = object : CountDownTimer(lengthInMillis, intervalInMillis) {
        // Ticks are ignored; only completion matters, and it is reported to the presenter.
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
          presenter.onCountDownFinished()
        }
      }
      startCountDownTimer()
    }
  }

  override fun startCountDownTimer() {
    countDownTimer?.start()
  }

  override fun cancelCountDownTimer() {
    countDownTimer?.let {
      it.cancel()
      countDownTimer = null
    }
  }

  override fun shareText(title: String, stringNameId: String, mediaUrl: String?) {
    // The format string is looked up by its resource name, and title and mediaUrl are its two
    // format arguments.
    val message = getString(resources.getIdentifier(stringNameId, "string", packageName),
        title, mediaUrl)
    val chooserTitle = getString(R.string.ggg_share_to)
    navigation.customShare(this@YouTubeActivity, message, chooserTitle)
  }

  override fun shareTextWithImage(code: String, title: String, stringNameId: String,
                                  mediaUrl: String?) {
    // Without mounted external storage there is nowhere to write the image, so only text is
    // shared.
    val isExternalStorageAvailable = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    if (isExternalStorageAvailable) {
      // Request code 3 identifies this storage request; the result comes back through
      // onRequestPermissionsResult below.
      permissionManager.checkPermissions(this@YouTubeActivity, 3, object : PermissionManager.PermissionsCallback {
        override fun onPermissionsGranted() {
          loadImage(code, title, stringNameId, mediaUrl)
        }

        override fun onPermissionFailure() {
          super.onPermissionFailure()
          // A denied permission still shares, falling back to the text-only message.
          shareText(title, stringNameId, mediaUrl)
        }
      }, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"))
    } else {
      // share without image
      shareText(title, stringNameId, mediaUrl)
    }
  }

  /**
   * Called with the title as loyaltyName and the string resource name as territory; mediaUrl is
   * the image Glide downloads.
   */
  private fun loadImage(code: String, loyaltyName: String, territory: String, mediaUrl: String?) {
    val dir = File(Environment.getExternalStorageDirectory(), APP_DIR_NAME)
    // mkdirs() returns false when the directory already exists, so exists() keeps that case going.
    if (dir.mkdirs() || dir.exists()) {
      // Named after the video code, so sharing the same code again overwrites the same file.
      val file = File(dir, "$code.png")
      try {
        Glide.with(this)
            .asBitmap()
            .load(mediaUrl)
            .into(object : BitmapTarget() {
              override fun onResourceReady(resource: Bitmap,
                                           transition: Transition<in Bitmap>?) {
                onResourceReady(file, resource, territory, loyaltyName, code)
              }
            })
      } catch (e: IllegalArgumentException) {
        // Glide.with throws IllegalArgumentException for an already destroyed activity; the error
        // is logged and nothing is shared.
        Timber.e(e)
      }
    }
  }

  private fun onResourceReady(file: File, resource: Bitmap, territory: String,
                              loyaltyName: String, code: String) {
    try {
      val message = getString(resources.getIdentifier(territory, "string", packageName),
          loyaltyName, "$YOUTUBE_URL$code")
      // use closes the stream even when compress or flush throws, and the write finishes before
      // the URI is shared.
      FileOutputStream(file).use { fos ->
        resource.compress(Bitmap.CompressFormat.PNG, QUALITY, fos)
        fos.flush()
      }
      val uri = getFileProvider(file)
      val title = getString(R.string.ggg_share_to)
      navigation.customShareWithImage(this, loyaltyName, message, uri, title)
    } catch (e: FileNotFoundException) {
      Timber.e(e)
    } catch (e: IOException) {
      Timber.e(e)
    }
  }

  private fun getFileProvider(file: File): Uri {
    // The authority is the package name plus .fileprovider and must match a provider declared for
    // this app, otherwise getUriForFile throws.
    return FileProvider.getUriForFile(applicationContext, packageName + ".fileprovider", file)
  }

  override fun showShareButton() {
    (findViewById<RelativeLayout>(R.id.btnShare))?.visibility = View.VISIBLE
  }

  override fun hideShareButton() {
    (findViewById<RelativeLayout>(R.id.btnShare))?.visibility = View.GONE
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // Landscape hides both buttons while the player goes fullscreen; portrait shows them again and
    // brings them above the player fragment.
    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      (findViewById<RelativeLayout>(R.id.btnClose))?.visibility = View.GONE
      (findViewById<RelativeLayout>(R.id.btnShare))?.visibility = View.GONE
    } else {
      (findViewById<RelativeLayout>(R.id.btnClose))?.visibility = View.VISIBLE
      (findViewById<RelativeLayout>(R.id.btnClose))?.bringToFront()

      (findViewById<RelativeLayout>(R.id.btnShare))?.visibility = View.VISIBLE
      (findViewById<RelativeLayout>(R.id.btnShare))?.bringToFront()
    }
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                          grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Forwarding the result lets the permission manager fire the callback registered in
    // shareTextWithImage.
    permissionManager.onRequestPermissionsResult(requestCode, grantResults)
  }

  /* ------------------------------------------------------------------------------------------ */
  /* Loyalty managers --------------------------------------------------------------------------*/
  /* ------------------------------------------------------------------------------------------ */

  override fun watchStreaming(streamingCode: String?) {
    // Null codes are skipped, so loyalty is only notified with a real code.
    streamingCode?.let { loyalty.watchStreaming(it) }
  }

  override fun watchGlup(code: String?) {
    code?.let { loyalty.watchGlup(it) }
  }

  override fun shareGlup(code: String?) {
    code?.let { loyalty.shareGlup(it) }
  }

  /* ------------------------------------------------------------------------------------------ */
  /* YouTubePlayer --------------------------------------------------------------------------- */
  /* ------------------------------------------------------------------------------------------ */

  override fun getYouTubePlayerProvider(): YouTubePlayer.Provider {
    // Unlike the as? in onCreate, this cast throws if the fragment is missing or is not a
    // provider.
    return supportFragmentManager.findFragmentById(R.id.youtube_fragment) as YouTubePlayer.Provider
  }

  override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, player: YouTubePlayer?,
                                       wasRestored: Boolean) {
    this.player = player
    this.player?.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL)
    // Together these flags make landscape always fullscreen and let the player control screen
    // orientation.
    this.player?.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE
        or YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION)
    // Only onPlaying is forwarded to the presenter; the other playback events are ignored.
    player?.setPlaybackEventListener(object : YouTubePlayer.PlaybackEventListener {
      override fun onPlaying() {
        presenter.onPlaying()
      }

      override fun onBuffering(isBuffering: Boolean) {}

      override fun onPaused() {}

      override fun onSeekTo(newPositionMillis: Int) {}

      override fun onStopped() {}

    })
    // Runs after the player is stored and configured, so presenter calls that reach loadVideo find
    // a non-null player.
    presenter.play(wasRestored)
  }

  /* ------------------------------------------------------------------------------------------ */
  /* Companion ------------------------------------------------------------------------------- */
  /* ------------------------------------------------------------------------------------------ */

  companion object {
    const val DEFAULT_LENGTH = 60

    /**
     * Passed to Bitmap.compress when the shared image is written as PNG.
     */
    const val QUALITY = 100

    /**
     * Subdirectory of external storage where shared images are written.
     */
    const val APP_DIR_NAME = "forme"

    const val YOUTUBE_URL = "https://www.youtube.com/watch?v="
  }

}
