/*
 * Runs the live radio screen: it starts a foreground streaming service, drives playback through
 * the injected RxRadio and RadioPresenter, and shows the now-playing track, the current program
 * from the day schedule, share options and a particle effect. newInstance writes the arguments,
 * and onCreate reads them into countryStation. That station then keys the program lookup, the
 * share request, playback preparation and the animation helper. The presenter calls back through
 * the RadioView methods shareData, updateViewsForNowPlaying, populateDayContent and manageError,
 * and onDestroyView clears its subscriptions. Disc-based sizes are only known after the first
 * global layout, so the album and play-button layout waits until then, while paired lifecycle
 * hooks start and stop the particles, the phone listener and the keep-screen-on flag.
 */
package com.galrevik.fm.mx.ui

import android.app.AlertDialog
import android.app.Service
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.galrevik.fm.mx.domain.model.Country
import com.galrevik.fm.mx.domain.model.DayParting
import com.galrevik.fm.mx.domain.model.Program
import com.galrevik.fm.mx.domain.model.ShareData
import com.galrevik.fm.mx.data.api.model.TrackContent
import com.galrevik.fm.mx.fm_mx.R
import com.galrevik.fm.mx.ui.base.BaseFragment
import com.galrevik.fm.mx.ui.interfaces.CokeEventsListener
import com.galrevik.fm.mx.ui.interfaces.CokeParentListener
import com.galrevik.fm.mx.ui.service.StreamingService
import com.galrevik.fm.mx.utils.AnimationHelper
import com.galrevik.fm.mx.utils.CCFMUtils
import com.galrevik.fm.mx.utils.NetworkUtil
import com.galrevik.fm.mx.utils.RxRadio
import com.galrevik.fm.mx.views.ShareIntentListAdapter
import com.plattysoft.leonids.ParticleSystem
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.max
import org.koin.android.ext.android.inject
import timber.log.Timber

/**
 * Implements RadioView so RadioPresenter can push results back; onCreate sets the presenter's view
 * before any request is made.
 */
class RadioFragment : BaseFragment(), RadioView {

    /**
     * Set in onAttach only when the host context implements CokeParentListener, and cleared in
     * onDetach; every use is a null-checked call that does nothing when no such host is attached.
     */
    var parent: CokeParentListener? = null
    /**
     * Built in onCreate from the ID_STATION, CODE_COUNTRY and COUNTRY arguments; its countryCode
     * is read with an empty-string fallback before it goes to AnimationHelper and the share
     * request.
     */
    var countryStation: Country? = null
    /**
     * Square params aligned to the disc container, computed in the first global-layout pass and
     * reused each time the album picture is reset; null until that pass runs.
     */
    private var layoutParamsDefaultPlaceholder: RelativeLayout.LayoutParams? = null
    private var particleEmiterHandler: Handler? = null
    private var particleSystem: ParticleSystem? = null
    private var animatorHelper: AnimationHelper? = null
    /**
     * Index into DayParting.days, read from ccfmUtils in getPrograms; populateDayContent
     * bounds-checks it before use.
     */
    private var currentDay: Int = 0
    /**
     * Last share data pushed by the presenter; while it is null, share() shows a toast instead of
     * the chooser.
     */
    private var currentShareData: ShareData? = null

    /**
     * Assigned directly by newInstance rather than through the arguments Bundle; onViewCreated
     * hands it to rxRadio.
     */
    private var cokeEventsListener: CokeEventsListener? = null

    /**
     * -1 is the neutral value. Ringing or off-hook sets it to CALL_STATE_RINGING so the next idle
     * state resumes playback, and that idle state resets it to -1.
     */
    private var callPreviousState = -1
    /**
     * Kept so onDestroyView can unregister the same listener with LISTEN_NONE.
     */
    private var callStateListener: PhoneStateListener? = null

    /**
     * Parses a day/month/year string followed by an hour such as 10:00, using the device's default
     * locale, so program hours can be compared on today's date.
     */
    private val timeFormat = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
    /**
     * share() compares this with the estas_escuchando_default string to choose between
     * program-based and song-based share text.
     */
    private var strTextoActual: String = ""
    /**
     * strProgramName, strHostName and programUrl are filled by updateViewsForProgram, with empty
     * strings for missing values; an empty strHostName drops the host part from the share text.
     */
    private var strProgramName: String = ""
    private var strHostName: String = ""
    private var programUrl: String = ""
    /**
     * Held in a field so the dialog's click listener can map the chosen position back to its
     * resolved activity.
     */
    private var objShareIntentListAdapter: ShareIntentListAdapter? = null


    /**
     * Koin resolves these lazily, on first access.
     */
    private val networkUtil: NetworkUtil by inject()
    private val ccfmUtils: CCFMUtils by inject()
    private val presenter: RadioPresenter by inject()
    private val rxRadio : RxRadio by inject()

    companion object {
        // Keys for the Bundle written by newInstance; this class reads back only TITLE,
        // ID_STATION, CODE_COUNTRY and COUNTRY.
        private const val TITLE = "TITLE"
        private const val ID_STATION = "ID_STATION"
        private const val CODE_COUNTRY = "CODE_COUNTRY"
        private const val COUNTRY = "COUNTRY"
        private const val IS_DEBUG = "IS_DEBUG"

        private const val SESSION_COOKIE = "SESSION_COOKIE"
        private const val URL_BASE = "URL_BASE"
        private const val ANDROID_VERSION = "ANDROID_VERSION"
        private const val DEVICE_TOKEN = "DEVICE_TOKEN"
        private const val SESSION_COUNTRY = "SESSION_COUNTRY"
        private const val SESSION_LANGUAGE = "SESSION_LANGUAGE"

        private const val URL_DOWNLOAD = "URL_DOWNLOAD"

        // The play button is a quarter of the disc's size in each dimension, e.g. a 400x400 disc
        // gives a 100x100 button.
        private const val QUARTER_DIVISOR = 4
        // How long the play button stays disabled after a tap.
        private const val DELAY_HALF_SECOND: Long = 500
        // Delay between onResume and building the particle system.
        private const val STREAMING_PARTICLE_DELAY: Long = 400

        //Streaming Particle values
        private const val DELAY_SECOND: Long = 1000
        // Emission rate and pool size are equal, and each particle lives DELAY_SECOND *
        // PARTICLE_PER_SECOND = 1000 * 20 = 20000 ms.
        private const val PARTICLE_PER_SECOND = 20
        private const val MAX_PARTICLE = PARTICLE_PER_SECOND
        // Particles get a speed from 0 to SPEED_MAX over angles 0 to MAX_ANGLE degrees, a small
        // constant acceleration at ANGLE_ACCELERATION degrees, and a random scale between
        // MIN_SCALE and MAX_SCALE.
        private const val SPEED_MAX = 0.1f
        private const val TIME_TO_LIVE: Long = DELAY_SECOND * PARTICLE_PER_SECOND
        private const val MAX_ANGLE = 180
        private const val ACCELERATION = 0.000006f
        private const val ANGLE_ACCELERATION = -90
        private const val MIN_SCALE = 0.5f
        private const val MAX_SCALE = 1.5f

        // A track whose HD image address equals either of these two constants gets the local disc
        // placeholder in updateViewsForNowPlaying.
        private const val DEFAULT_IMAGE_HD_1 = "http://api.imusicaradios.com.br/now_playing_api/new_image/md5_xml/6e5af2fee7db335c1a12bb6da8096c78/quality/hd"
        private const val DEFAULT_IMAGE_HD_2 = "http://api.imusicaradios.com.br/api/content/get_album_image/689/quality/hd"

        // Station fields are copied only when both idStationFm and codeCountryFm are non-empty;
        // otherwise a fixed fallback station (id "5", code "MX") and its store link are written.
        // SESSION_COUNTRY always takes codeCountryFm from the model, so it can be empty even when
        // the fallback station is used.
        fun newInstance(radioViewModel: RadioViewModel, cokeEventListener: CokeEventsListener?): RadioFragment {
            val fragment = RadioFragment()
            val args = Bundle()

            args.putString(TITLE, radioViewModel.title)
            if (!TextUtils.isEmpty(radioViewModel.idStationFm) && !TextUtils.isEmpty(radioViewModel.codeCountryFm)) {
                args.putString(ID_STATION, radioViewModel.idStationFm)
                args.putString(CODE_COUNTRY, radioViewModel.codeCountryFm)
                args.putString(COUNTRY, radioViewModel.countryFm)
                args.putString(URL_DOWNLOAD, radioViewModel.urlDownloadFm)
            } else {
                args.putString(ID_STATION, "5")
                args.putString(CODE_COUNTRY, "MX")
                args.putString(COUNTRY, "México")
                args.putString(URL_DOWNLOAD, "market://details?id=com.galrevik.fm.mx")
            }

            args.putBoolean(IS_DEBUG, radioViewModel.isDebug)
            args.putString(URL_BASE, radioViewModel.urlBase)
            args.putString(ANDROID_VERSION, radioViewModel.androidVersion)
            args.putString(SESSION_COOKIE, radioViewModel.sessionCookie)
            args.putString(DEVICE_TOKEN, radioViewModel.deviceToken)
            args.putString(SESSION_LANGUAGE, radioViewModel.sessionLanguage)
            args.putString(SESSION_COUNTRY, radioViewModel.codeCountryFm)
            fragment.arguments = args
            fragment.cokeEventsListener = cokeEventListener
            return fragment
        }
    }

    /**
     * The as? cast leaves parent null, instead of throwing, when the host does not implement
     * CokeParentListener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        parent = context as? CokeParentListener
    }

    override fun onDetach() {
        super.onDetach()
        parent = null
    }

    /**
     * onAttach has already run, so parent can set the action bar title here. presenter.view must
     * be assigned before getPrograms so the day-content result has a view to call back.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val strTitulo = arguments?.getString(TITLE)
        val idStation = arguments?.getString(ID_STATION)
        val countryCode = arguments?.getString(CODE_COUNTRY)
        val country = arguments?.getString(COUNTRY)

        countryStation = Country(idStation, countryCode, country)
        parent?.hideBubbles()
        parent?.initializeActionBar(strTitulo ?: "")

        presenter.view = this

        getPrograms()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.radio_fragment, container, false)
    }

    /**
     * Order matters here. The events listener reaches rxRadio before the presenter registers the
     * play, track and error streams, and animatorHelper is built before onGlobalLayout and the
     * delayed start use it. The animation starts DELAY_SECOND (1000 ms) later through a Handler on
     * the current thread.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        rxRadio.setCokeEventsListener(cokeEventsListener)
        presenter.registerRxRadio(rxRadio.onPlay, rxRadio.onTrackUpdate, rxRadio.onError)

        var code = countryStation?.countryCode
        if (code == null) code = ""

        animatorHelper = AnimationHelper(activity, view, code)
        startStreamingService()
        setupIncomingCallHandler()
        prepareRadio()
        initViews()
        initListeners()

        getShareData()

        onGlobalLayout(view)

        Handler().postDelayed({ animatorHelper?.start() }, DELAY_SECOND)
    }

    /**
     * Measured sizes are zero until layout has run, so the disc's width and height are read in the
     * global-layout callback and used to size the play button and album picture; a missing
     * imgDisco yields 0.
     */
    private fun onGlobalLayout(view: View) {
        view.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                requireView().findViewById<RelativeLayout>(R.id.rlContenedorDisco)?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                animatorHelper?.initCircularTextView(activity)
                val intWidthDisco = requireView().findViewById<ImageView>(R.id.imgDisco)?.measuredWidth ?: 0
                val intHeightDisco = requireView().findViewById<ImageView>(R.id.imgDisco)?.measuredHeight ?: 0
                initPlayPause(intWidthDisco, intHeightDisco)
                initAlbumPicture(intWidthDisco, intHeightDisco)
            }
        })


    }

    /**
     * Starts the share button, program details and back disc invisible; the Gotham font is loaded
     * from assets only when an activity is attached.
     */
    private fun initViews() {

        activity?.apply {
            //Create a Typeface from assets and then apply it to the TextView
            val typeface = Typeface.createFromAsset(assets, "fonts/Gotham-Bold.ttf")
            val tv = requireView().findViewById<TextView>(R.id.downloadCokeFmText)
            tv?.typeface = typeface
        }

        requireView().findViewById<ImageView>(R.id.imgShare)?.visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.imgWritePostDisk)?.visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.layoutBarra)?.visibility = View.INVISIBLE
        requireView().findViewById<RelativeLayout>(R.id.layoutFoto)?.visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.txvSTRProgramName)?.visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.txvSTRHostName)?.visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.txvSTRDays)?.visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.txvSTRHours)?.visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.imgDiscoBack)?.visibility = View.INVISIBLE
    }

    /**
     * Each play tap disables the button for DELAY_HALF_SECOND (500 ms) so rapid taps do not fire
     * several runs. It then makes sure the service is started and calls rxRadio.run with the
     * station and the current connectivity text.
     */
    private fun initListeners() {
        requireView().findViewById<ImageView>(R.id.imgPlayPause)?.setOnClickListener {
            requireView().findViewById<ImageView>(R.id.imgPlayPause)?.isEnabled = false
            Handler().postDelayed({ requireView().findViewById<ImageView>(R.id.imgPlayPause)?.isEnabled = true }, DELAY_HALF_SECOND)
            startStreamingService()
            rxRadio.run(countryStation, networkUtil.getConnectivityStatusString(context))
        }

        requireView().findViewById<ImageView>(R.id.imgShare)?.setOnClickListener { share() }

        // Tapping the overlay hides it.
        requireView().findViewById<RelativeLayout>(R.id.layoutOverlay)?.setOnClickListener { requireView().findViewById<RelativeLayout>(R.id.layoutOverlay)?.visibility = View.INVISIBLE }
    }

    /**
     * Connectivity text falls back to an empty string when NetworkUtil returns null; nothing is
     * prepared without an activity.
     */
    private fun prepareRadio() {
        activity?.let {
            rxRadio.prepare(countryStation,  networkUtil.getConnectivityStatusString(it) ?: "")
        }
    }

    /**
     * The back disc and the album picture share the same square params, so they overlap exactly;
     * the album view stays invisible while the placeholder loads.
     */
    private fun initAlbumPicture(intWidthDisco: Int, intHeightDisco: Int) {
        initLayoutParamsDefaultPlaceholder(intWidthDisco, intHeightDisco)
        requireView().findViewById<ImageView>(R.id.imgDiscoBack)?.layoutParams = layoutParamsDefaultPlaceholder
        requireView().findViewById<ImageView>(R.id.imgSTRAlbumPicture)?.layoutParams = layoutParamsDefaultPlaceholder
        requireView().findViewById<ImageView>(R.id.imgSTRAlbumPicture)?.visibility = View.INVISIBLE
        Glide.with(this)
                .load(R.drawable.disco_placeholder)
                .into(requireView().findViewById(R.id.imgSTRAlbumPicture))
    }

    /**
     * Sized from the measured disc and centred in its parent.
     */
    private fun initPlayPause(intWidthDisco: Int, intHeightDisco: Int) {
        val layoutPlayPause = RelativeLayout.LayoutParams(intWidthDisco / QUARTER_DIVISOR, intHeightDisco / QUARTER_DIVISOR)
        layoutPlayPause.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        requireView().findViewById<ImageView>(R.id.imgPlayPause)?.layoutParams = layoutPlayPause
    }

    /**
     * The square's side is the larger measured side, e.g. 400x360 gives 400x400. It is centred and
     * aligned on all four edges to rlContenedorDisco, and if that container is missing the anchor
     * id falls back to 0.
     */
    private fun initLayoutParamsDefaultPlaceholder(intWidthDisco: Int, intHeightDisco: Int) {
        val intSize = max(intWidthDisco, intHeightDisco)
        layoutParamsDefaultPlaceholder = RelativeLayout.LayoutParams(intSize, intSize)

        layoutParamsDefaultPlaceholder?.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)

        layoutParamsDefaultPlaceholder?.addRule(RelativeLayout.CENTER_VERTICAL)
        layoutParamsDefaultPlaceholder?.addRule(RelativeLayout.CENTER_HORIZONTAL)

        layoutParamsDefaultPlaceholder?.addRule(RelativeLayout.ALIGN_TOP, requireView().findViewById<RelativeLayout>(R.id.rlContenedorDisco)?.id
                ?: 0)
        layoutParamsDefaultPlaceholder?.addRule(RelativeLayout.ALIGN_BOTTOM, requireView().findViewById<RelativeLayout>(R.id.rlContenedorDisco)?.id
                ?: 0)
        layoutParamsDefaultPlaceholder?.addRule(RelativeLayout.ALIGN_LEFT, requireView().findViewById<RelativeLayout>(R.id.rlContenedorDisco)?.id
                ?: 0)
        layoutParamsDefaultPlaceholder?.addRule(RelativeLayout.ALIGN_RIGHT, requireView().findViewById<RelativeLayout>(R.id.rlContenedorDisco)?.id
                ?: 0)
    }

    /**
     * Undoes what onViewCreated set up: the presenter's subscriptions, the keep-screen-on flag and
     * the phone-state listener, which is unregistered with LISTEN_NONE and then dropped.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.clearDisposables()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        callStateListener?.let { listener ->
            (activity?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.listen(listener, PhoneStateListener.LISTEN_NONE)
        }
        callStateListener = null
    }

    /**
     * Each resume schedules a fresh particle system after STREAMING_PARTICLE_DELAY; onPause tears
     * it down again.
     */
    override fun onResume() {
        super.onResume()
        //resume particles
        startEmitterParticles()
    }

    override fun onPause() {
        super.onPause()
        //pause particles
        stopParticles()
    }

    /**
     * RadioView hooks that forward to animatorHelper; they do nothing before onViewCreated creates
     * it.
     */
    override fun resumeViews() {
        animatorHelper?.resumeViews()
    }

    override fun pauseViews() {
        animatorHelper?.pauseViews()
    }

    /**
     * May be called before the view exists; animatorHelper is null then, so both branches do
     * nothing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            showAnimationOnFragmentVisible()
        } else {
            animatorHelper?.resetAnimations()
        }
    }

    //Sharing
    private fun getShareData() {
        // Requests share info for the station's country code, or for an empty code when there is
        // none; the result arrives through shareData.
        var countryCode = countryStation?.countryCode
        if (countryCode == null) countryCode = ""
        presenter.getInformationToShare(countryCode)
    }

    override fun shareData(shareData: ShareData) {
        currentShareData = shareData
    }

    /**
     * A null track gives an empty artist and title for the rotating text. The album view is hidden
     * and reset to the placeholder params before the next image loads.
     */
    override fun updateViewsForNowPlaying(trackContent: TrackContent?) {
        val artistName = trackContent?.artist_name ?: ""
        val trackTitle = trackContent?.track_title ?: ""
        animatorHelper?.updateRotateText(activity, artistName, trackTitle)

        requireView().findViewById<ImageView>(R.id.imgSTRAlbumPicture)?.visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.imgSTRAlbumPicture)?.layoutParams = layoutParamsDefaultPlaceholder

        // The placeholder is used when the HD image matches one of the two default images, or when
        // image_url is empty. For example, an empty image_url shows the placeholder whatever the
        // HD value is.
        if (trackContent?.image_url_hd == DEFAULT_IMAGE_HD_1 || trackContent?.image_url_hd == DEFAULT_IMAGE_HD_2 || trackContent?.image_url?.isEmpty() == true) {
            loadDefaultImage();
        } else {
            // Otherwise the HD image is preferred when it is a String, with image_url as the
            // fallback. For example, a null image_url_hd with image_url "a.jpg" loads "a.jpg", and
            // an empty result loads the placeholder.
            val url = if (trackContent == null || (trackContent.image_url_hd as? String) == null) {
                trackContent?.image_url ?: ""
            } else {
                trackContent.image_url_hd as String
            }

            if (url.isEmpty()) {
                loadDefaultImage();
            } else {
                loadImage(url);
            }
        }
    }

    /**
     * Loads the url into imgSTRAlbumPicture, cropped to a circle.
     */
    private fun loadImage(url :String){
        Glide.with(this)
                .load(url)
                .apply(RequestOptions().circleCrop())
                .into(requireView().findViewById(R.id.imgSTRAlbumPicture))
    }

    /**
     * Same circle crop as loadImage, but with the bundled disc placeholder.
     */
    private fun loadDefaultImage(){
        Glide.with(this)
                .load(R.drawable.disco_placeholder)
                .apply(RequestOptions().circleCrop())
                .into(requireView().findViewById(R.id.imgSTRAlbumPicture))
    }

    /**
     * Without share data, only a toast is shown. When strTextoActual equals the default listening
     * string, the text names the program, adds the host only if strHostName is non-empty, and ends
     * with the twitter link; otherwise it uses the animator's current song title.
     */
    private fun share() {
        if (currentShareData != null) {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            val shareText: String

            if (strTextoActual == resources.getString(R.string.estas_escuchando_default)) {
                shareText = if (strHostName != "") {
                    (resources.getString(R.string.escuchando_a) + " " + strProgramName + " " + resources.getString(R.string.con)
                            + " " + strHostName + " " + resources.getString(R.string.en) + " " + resources.getString(R.string.CCFM) + " "
                            + currentShareData?.twitter_link)
                } else {
                    (resources.getString(R.string.escuchando_a) + " " + strProgramName + " " + resources.getString(R.string.en) + " "
                            + resources.getString(R.string.CCFM) + " " + currentShareData?.twitter_link)
                }
            } else {
                shareText = (resources.getString(R.string.escuchando_a) + " "
                        + animatorHelper?.getCurrentSongTitle() + " " + resources.getString(R.string.en) + " "
                        + resources.getString(R.string.CCFM) + " " + currentShareData?.twitter_link)
            }

            // The hashtag becomes the share subject, or an empty string when absent.
            customShare(currentShareData?.hashtag ?: "", shareText)

        } else {
            Toast.makeText(activity, resources.getString(R.string.sin_contenido), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Lists every activity that accepts a text/plain ACTION_SEND in a dialog. On selection it
     * builds an explicit intent for that package and class, with the hashtag as subject and the
     * text as body. No dialog appears without an activity.
     */
    private fun customShare(hashtag: String, shareText: String) {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"

        activity?.let {
            val resInfo = it.packageManager.queryIntentActivities(sharingIntent, 0)
            objShareIntentListAdapter = ShareIntentListAdapter(it, resInfo.toTypedArray())

            val alertDialog = AlertDialog.Builder(it)
            alertDialog.setTitle("Completar la acción mediante")
            alertDialog.setAdapter(objShareIntentListAdapter, DialogInterface
                    .OnClickListener { dialog, item ->
                        val info = objShareIntentListAdapter?.getItem(item)
                        info?.run {
                            Intent(Intent.ACTION_SEND).run {
                                this.setClassName(info.activityInfo.packageName, info.activityInfo.name)
                                this.type = "text/plain"
                                this.putExtra(Intent.EXTRA_SUBJECT, hashtag)
                                this.putExtra(Intent.EXTRA_TEXT, shareText)
                                startActivity(this)
                            }
                        }

                    })

            val alert = alertDialog.create()
            alert.show()
        }

    }

    //Service
    internal fun startStreamingService() {
        // Uses ContextCompat.startForegroundService, which on newer Android versions expects the
        // service to call startForeground promptly; this runs on view creation and on every play
        // tap.
        activity?.let {
            Intent(it, StreamingService::class.java).run {
                this.flags = Service.START_STICKY
                ContextCompat.startForegroundService(it, this)
            }
        }
    }

    /**
     * Ringing stops playback and marks the state, and off-hook also marks it as ringing, so the
     * next idle state resumes playback. For example, ringing, then off-hook, then idle stops at
     * the ring and plays at idle. An idle state while callPreviousState is -1 does nothing.
     */
    private fun setupIncomingCallHandler() {

        activity?.let {
            val phoneStateListener = object : PhoneStateListener() {
                override fun onCallStateChanged(state: Int, incomingNumber: String?) {
                    if (state == TelephonyManager.CALL_STATE_RINGING) {
                        rxRadio.stop();
                        Timber.i("Phone is ringing")
                        callPreviousState = state
                    }
                    if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                        Timber.i("Phone is currently in a call")
                        callPreviousState = TelephonyManager.CALL_STATE_RINGING
                    }
                    if (state == TelephonyManager.CALL_STATE_IDLE && callPreviousState == TelephonyManager.CALL_STATE_RINGING) {
                        rxRadio.play()
                        //reset to neutral value
                        callPreviousState = -1
                        Timber.i("Phone is neither ringing nor in a call")
                    }
                }
            }

            val telephonyManager = it.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
            callStateListener = phoneStateListener
        }
    }

    //Particles
    private fun startEmitterParticles() {
        // The handler is created lazily and the system is built after STREAMING_PARTICLE_DELAY
        // (400 ms), emitting at 20 per second from particleEmiter into particleEmiterContainer.
        // Without an activity or the emitter view, nothing is emitted.
        if (particleEmiterHandler == null) particleEmiterHandler = Handler()
        particleEmiterHandler?.postDelayed({
            activity?.let {
                particleSystem = ParticleSystem(it, MAX_PARTICLE, R.drawable.spark, TIME_TO_LIVE)
                particleSystem?.apply {
                    this.setSpeedModuleAndAngleRange(0f, SPEED_MAX, 0, MAX_ANGLE)
                    this.setRotationSpeed(0.toFloat())
                    this.setAcceleration(ACCELERATION, ANGLE_ACCELERATION)
                    this.setScaleRange(MIN_SCALE, MAX_SCALE)
                    if (requireView().findViewById<RelativeLayout>(R.id.particleEmiterContainer) != null) {
                        this.setParentViewGroup(requireView().findViewById(R.id.particleEmiterContainer))
                    }
                }

                if (requireView().findViewById<View>(R.id.particleEmiter) != null) {
                    particleSystem?.emit(requireView().findViewById<View>(R.id.particleEmiter), PARTICLE_PER_SECOND)
                }
            }

        }, STREAMING_PARTICLE_DELAY)
    }

    /**
     * Cancels the live system and any pending start callback, then nulls both so the next onResume
     * builds new ones.
     */
    private fun stopParticles() {
        particleSystem?.cancel()
        particleSystem?.stopEmitting()
        particleEmiterHandler?.removeCallbacksAndMessages(null)
        particleSystem = null
        particleEmiterHandler = null
    }

    /**
     * Captures the day index once, in onCreate, and asks the presenter for the day's content for
     * the station's country, passing 1 and TimeUnit.MINUTES; nothing is requested without a
     * country code.
     */
    private fun getPrograms() {
        currentDay = ccfmUtils.currentDay
        countryStation?.countryCode?.let {
            presenter.getDayContent(it,1, TimeUnit.MINUTES)
        }
    }

    /**
     * An index outside days leaves the program views unchanged.
     */
    override fun populateDayContent(dayParting: DayParting) {
        if (currentDay < dayParting.days.size && currentDay >= 0) {
            findCurrentProgram(dayParting.days[currentDay].programs)
        }
    }

    /**
     * Reveals the program layout, then fills it.
     */
    private fun showCurrentProgram(program: Program) {
        requireView().findViewById<RelativeLayout>(R.id.layoutPrograma)?.visibility = View.VISIBLE
        updateViewsForProgram(program)
    }

    /**
     * Runs the three fade animations when the fragment becomes visible.
     */
    private fun showAnimationOnFragmentVisible() {
        animatorHelper?.fadeDisco()
        animatorHelper?.fadeDiscoRojo()
        animatorHelper?.fadePlayPauseButton()
    }

    /**
     * Errors go to the host's manageError and are dropped when there is no host.
     */
    override fun manageError(it: Throwable) {
        parent?.manageError(it)
    }

    /**
     * Stores the name, host and picture url used by share(), starts the host image load, then
     * fills the four text views.
     */
    private fun updateViewsForProgram(prgProgram: Program?) {
        strProgramName = prgProgram?.programName ?: ""
        strHostName = prgProgram?.hostName ?: ""
        programUrl = prgProgram?.programPictureBig ?: ""

        // The callable blocks on Glide's get(), which Glide allows only off the main thread, so it
        // runs on the io scheduler and the result comes back on the main thread. Any failure
        // switches to the launcher icon, and that fallback is skipped if the fragment has no
        // activity.
        val disposable = Observable.fromCallable {
            Glide.with(this)
                    .load(programUrl)
                    .submit()
                    .get()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(

                //Acción cuando devuelve un valor en la llamada
                Consumer { drawable ->
                    loadImageHost(drawable)
                },

                //Acción cuando devuelve un error en la llamada
                Consumer { e ->
                    activity?.let {
                        val defaultImage = ContextCompat.getDrawable(it, R.drawable.ic_launcher)
                        loadImageHost(defaultImage)
                    }

                })

        // Passed to the presenter, whose clearDisposables runs in onDestroyView.
        presenter.subscribe(disposable)

        requireView().findViewById<TextView>(R.id.txvSTRProgramName)?.text = prgProgram?.programName
        requireView().findViewById<TextView>(R.id.txvSTRHostName)?.text = prgProgram?.hostName
        requireView().findViewById<TextView>(R.id.txvSTRDays)?.text = prgProgram?.programDays
        // Hours show as "start - end", e.g. "10:00 - 12:00"; a null program prints "null - null".
        requireView().findViewById<TextView>(R.id.txvSTRHours)?.text = String.format("%s - %s", prgProgram?.programHourStart, prgProgram?.programHourEnd)

        // TextView marquee scrolling only runs while the view is selected.
        requireView().findViewById<TextView>(R.id.txvSTRProgramName)?.isSelected = true
        requireView().findViewById<TextView>(R.id.txvSTRHostName)?.isSelected = true
        requireView().findViewById<TextView>(R.id.txvSTRDays)?.isSelected = true
        requireView().findViewById<TextView>(R.id.txvSTRHours)?.isSelected = true
    }

    /**
     * A null drawable loads nothing; otherwise it is circle-cropped into imgSTRHostPicture.
     */
    private fun loadImageHost(drawable: Drawable?){
        drawable?.let {
                Glide.with(this)
                        .load(it)
                        .apply(RequestOptions().circleCrop())
                        .into(requireView().findViewById(R.id.imgSTRHostPicture))
        }
    }


    /**
     * Each program's start and end hours, and the current hour and minute, are parsed onto today's
     * date. A program matches only when now is strictly after its start and strictly before its
     * end. For example, with 10:00 to 12:00, 11:30 matches but exactly 10:00 does not. findLast
     * takes the last match in list order when programs overlap, and with no match nothing is
     * shown.
     */
    private fun findCurrentProgram(lstPrograms: List<Program>) {
        var prgProgram: Program?
        val instance = Calendar.getInstance()
        prgProgram = lstPrograms.findLast {
            val startTime = timeFormat.parse(instance.get(Calendar.DATE).toString() + "/"
                    + (instance.get(Calendar.MONTH) + 1)
                    + "/" + instance.get(Calendar.YEAR) + " " + it.programHourStart)
            val endTime = timeFormat.parse(instance.get(Calendar.DATE).toString() + "/"
                    + (instance.get(Calendar.MONTH) + 1)
                    + "/" + instance.get(Calendar.YEAR) + " " + it.programHourEnd)
            // The minute is not zero-padded, e.g. "9:5", and the parser still reads it as 09:05.
            // An hour string that timeFormat cannot parse makes parse throw ParseException.
            val currentTime = timeFormat.parse(instance.get(Calendar.DATE).toString() + "/"
                    + (instance.get(Calendar.MONTH) + 1)
                    + "/" + instance.get(Calendar.YEAR) + " " + instance.get(Calendar.HOUR_OF_DAY)
                    + ":" + instance.get(Calendar.MINUTE))
            currentTime.after(startTime) && currentTime.before(endTime)
        }

        prgProgram?.let { showCurrentProgram(it) }
    }

}
