/*
 * Plays one video in an embedded YouTube player and lets the user share it, either as text or as
 * text plus an image saved to external storage. onCreate copies the intent extras into the
 * presenter, calls its init, and hooks the player view to the activity lifecycle. Once the player
 * reports ready, the presenter takes over and drives this activity through the YouTubeView
 * callbacks: loading the video, running a countdown, showing or hiding the share button, sharing,
 * and loyalty events. Two pieces of state are held here: the player, set only after onReady, and
 * at most one countdown timer, which onStop discards.
 */
package com.torravio.forme.app.youtube

import android.Manifest
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.view.MotionEvent
import android.view.View
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.torravio.forme.R
import com.torravio.forme.app.base.BaseActivity
import com.torravio.forme.app.dialogs.AlertDialog
import com.torravio.forme.app.managers.loyalty.Loyalty
import com.torravio.forme.app.managers.permissions.PermissionManager
import com.torravio.forme.app.youtube.target.BitmapTarget
import com.torravio.forme.presentation.youtube.YouTubePresenter
import com.torravio.forme.presentation.youtube.YouTubeView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import kotlinx.android.synthetic.main.activity_youtube2.*
import org.koin.android.ext.android.inject
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import timber.log.Timber

class YouTube2Activity : BaseActivity<YouTubePresenter>(), YouTubeView {

    companion object {
        const val YOUTUBE_URL = "https://www.youtube.com/watch?v="
        const val APP_DIR_NAME = "forme"
        const val DEFAULT_LENGTH = 60
        /**
         * Android's Bitmap.compress ignores the quality value for the lossless PNG format used
         * below.
         */
        const val QUALITY = 100 //0 worse - 100 best quality
    }

    private val presenter: YouTubePresenter by inject()
    private val loyalty: Loyalty by inject()
    /**
     * This is null whenever no countdown exists. initializeCountdown creates a timer only while it
     * is null, and cancelCountDownTimer sets it back to null.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * This stays null until onReady, so any loadVideo call made before then does nothing.
     */
    private var player: YouTubePlayer? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youtube2)

        // Missing extras become empty strings, and a missing length becomes DEFAULT_LENGTH.
        presenter.id = intent.extras?.getString("KEY_ID", "") ?: ""
        presenter.code = intent.extras?.getString("KEY_CODE", "") ?: ""
        presenter.mediaUrl = intent.extras?.getString("KEY_URL", "") ?: ""
        presenter.title = intent.extras?.getString("KEY_NAME", "") ?: ""
        presenter.isShareable = true
        presenter.isStreaming = intent.extras?.getBoolean("KEY_STREAMING", false) ?: false
        presenter.length = intent.extras?.getInt("KEY_LENGTH", DEFAULT_LENGTH) ?: DEFAULT_LENGTH
        btnClose?.setOnClickListener {
            finish()
        }
        btnShare?.setOnClickListener {
            presenter.doShare()
        }

        presenter.init()
        // The player view is registered as a lifecycle observer so it follows the activity's
        // lifecycle.
        lifecycle.addObserver(youtube_player_view)
        youtube_player_view?.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                super.onReady(youTubePlayer)
                player = youTubePlayer
                presenter.play(false)
            }

            override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
                if (PlayerConstants.PlayerState.PLAYING == state) presenter.onPlaying()
                // The activity closes as soon as playback ends.
                if (PlayerConstants.PlayerState.ENDED == state) finish()
            }
        })
    }

    override fun bindPresenter() = presenter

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
        // The timer is dropped, not paused. After a stop, startCountDownTimer does nothing until
        // initializeCountdown builds a new timer.
        cancelCountDownTimer()
    }

    override fun loadVideo(code: String?) {
        code?.let {
            try {
                player?.loadVideo(it, 0f)
            }
            catch (error: IllegalStateException) {
                AlertDialog.newInstance()
                    .setInfo(getString(R.string.error_youtube_init), object : AlertDialog.OnClickDialogListener {
                        override fun onClickAccept() {
                            finish()
                        }
                    }).show(this)
            }
        }
    }

    override fun initializeCountdown(lengthInMillis: Long, intervalInMillis: Long, isStreaming: Boolean) {
        // While a timer exists, repeated calls are ignored and the first length is kept.
        if (countDownTimer == null) {
            countDownTimer = object : CountDownTimer(lengthInMillis, intervalInMillis) {
                override fun onTick(millisUntilFinished: Long) {
                }
                override fun onFinish() {
                    presenter.onCountDownFinished()
                }
            }
            startCountDownTimer()
        }
    }

    override fun startCountDownTimer() {
        // CountDownTimer.start counts the full length again from now, so calling it on a running
        // timer restarts it.
        countDownTimer?.start()
    }

    override fun cancelCountDownTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun shareText(title: String, stringNameId: String, mediaUrl: String?) {
        // The format string is looked up by resource name at runtime. If no string has that name,
        // getIdentifier returns 0 and getString throws. The string is filled with title and
        // mediaUrl.
        val message = getString(resources.getIdentifier(stringNameId, "string", packageName), title, mediaUrl)
        navigation.customShare(this, message, getString(R.string.ggg_share_to))
    }

    override fun shareTextWithImage(code: String, title: String, stringNameId: String, mediaUrl: String?) {
        // When external storage isn't mounted, the share falls back to text only.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            shareText(title, stringNameId, mediaUrl)
        } else {
            permissionManager.checkPermissions(this,
                3,
                object : PermissionManager.PermissionsCallback {
                    override fun onPermissionsGranted() {
                        loadImage(code, title, stringNameId, mediaUrl)
                    }

                    // If the write permission is denied, the user still gets a text-only share.
                    override fun onPermissionFailure() {
                        super.onPermissionFailure()
                        shareText(title, stringNameId, mediaUrl)
                    }

                }, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        }
    }

    private fun loadImage(code: String, title: String, stringNameId: String, mediaUrl: String?) {
        val path = Environment.getExternalStorageDirectory()
        val dir = File(path, APP_DIR_NAME)
        // mkdirs returns false when the folder already exists, so exists() covers that case. If
        // both are false, nothing is shared at all.
        if (dir.mkdirs() || dir.exists()) {
            // The image is named after the video code, so sharing the same video again overwrites
            // the same file.
            val file = File(dir, "$code.png")
            try {
                Glide.with(this@YouTube2Activity)
                    .asBitmap()
                    .load(mediaUrl)
                    .into(object : BitmapTarget() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // Here mediaUrl is only the image source. The shared text uses a watch
                            // URL built from the code instead.
                            onResourceReady(file, resource, stringNameId, title, code)
                        }
                    })
            } catch (e: IllegalArgumentException) {
                Timber.e(e)
            }
        }
    }

    private fun onResourceReady(file: File, resource: Bitmap, stringNameId: String, title: String, code: String) {
        try {
            val youTubeUrl = YOUTUBE_URL + code
            val text = getString(resources.getIdentifier(stringNameId, "string", packageName), title, youTubeUrl)
            // use closes the stream even when compress or flush throws. The image is fully written
            // before the share intent refers to it.
            FileOutputStream(file).use { out ->
                resource.compress(Bitmap.CompressFormat.PNG, QUALITY, out)
                out.flush()
            }
            navigation.customShareWithImage(this, title, text, getFileProvider(file), getString(R.string.ggg_share_to))
        } catch (e: FileNotFoundException) {
            Timber.e(e)
        } catch (e: IOException) {
            Timber.e(e)
            // A write failure removes the partly written file.
            file.delete()
        }
    }

    private fun getFileProvider(file: File): Uri {
        // FileProvider throws IllegalArgumentException if no provider is declared with this
        // authority or if the file lies outside its configured paths.
        return FileProvider.getUriForFile(applicationContext, packageName + ".fileprovider", file)
    }

    override fun showShareButton() {
        btnShare?.visibility = View.VISIBLE
    }

    override fun hideShareButton() {
        btnShare?.visibility = View.GONE
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // In landscape both buttons are hidden. In portrait both are shown and raised above the
        // player, even if the presenter hid the share button earlier.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            btnClose?.visibility = View.GONE
            btnShare?.visibility = View.GONE
        }
        else {
            btnClose?.visibility = View.VISIBLE
            btnClose?.bringToFront()
            btnShare?.visibility = View.VISIBLE
            btnShare?.bringToFront()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Any throwable raised while dispatching a touch is logged, and the event is reported as
        // not consumed.
        return try {
            super.dispatchTouchEvent(ev)
        } catch (ex: Throwable) {
            Timber.d(ex)
            false
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result is forwarded so that the PermissionManager callback set up in
        // shareTextWithImage can run.
        permissionManager.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun watchStreaming(id: String?) {
        // A null id or code is ignored in this method and in the two loyalty methods below it.
        id?.let {
            loyalty.watchStreaming(it)
        }
    }

    override fun watchGlup(code: String?) {
        code?.let {
            loyalty.watchGlup(it)
        }
    }

    override fun shareGlup(code: String?) {
        code?.let {
            loyalty.shareGlup(it)
        }
    }
}
