/*
 * Registers the presentation layer's objects with a Koin application context: two named RxJava
 * schedulers, a few shared helper objects, and one factory per screen presenter. The scheduler
 * beans are registered under the names "ioThread" and "mainThread". Most presenters that run
 * asynchronous work receive both by name. Every other constructor argument is resolved through
 * get() by the parameter's type when the presenter is built. Nothing is created while this module
 * is being declared. Koin runs each lambda only when that type is requested, so any dependency
 * that has not been registered fails at that request, not at startup.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.presentation.acceptterms.AcceptTermsPresenter
import com.torravio.forme.presentation.anonymous.AnonymousPresenter
import com.torravio.forme.presentation.bubbles.BubblesPresenter
import com.torravio.forme.presentation.bubbles.history.HistoryPresenter
import com.torravio.forme.presentation.bubbles.history.bubbles.BubblesHistoryPresenter
import com.torravio.forme.presentation.bubbles.history.rewards.RewardsHistoryPresenter
import com.torravio.forme.presentation.bubbles.info.BubblesGenericInfoPagePresenter
import com.torravio.forme.presentation.bubbles.info.BubblesInfoPresenter
import com.torravio.forme.presentation.bubbles.info.infopages.BubblesLimitsInfoPagePresenter
import com.torravio.forme.presentation.bubbles.rewards.RewardDetailsPresenter
import com.torravio.forme.presentation.bubbles.rules.BubblesRulesPresenter
import com.torravio.forme.presentation.comparti.CompartiPresenter
import com.torravio.forme.presentation.confirmaddress.ConfirmAddressPresenter
import com.torravio.forme.presentation.fullticket.FullticketPresenter
import com.torravio.forme.presentation.glups.GlupsPresenter
import com.torravio.forme.presentation.glups.pincode.GlupsPincodePresenter
import com.torravio.forme.presentation.home.HomePresenter
import com.torravio.forme.presentation.login.LoginPresenter
import com.torravio.forme.presentation.main.MainPresenter
import com.torravio.forme.presentation.maintenance.MaintenanceModePresenter
import com.torravio.forme.presentation.managers.DateManager
import com.torravio.forme.presentation.managers.RegisterFactory
import com.torravio.forme.presentation.managers.RegisterValidateManager
import com.torravio.forme.presentation.managers.ValidatorManager
import com.torravio.forme.presentation.menu.MenuPresenter
import com.torravio.forme.presentation.microsite.MicrositePresenter
import com.torravio.forme.presentation.noconnection.NoConnectionPresenter
import com.torravio.forme.presentation.notifications.NotificationsPresenter
import com.torravio.forme.presentation.notifications.details.NotificationDetailsPresenter
import com.torravio.forme.presentation.pincode.PincodePresenter
import com.torravio.forme.presentation.poll.PollPresenter
import com.torravio.forme.presentation.profile.ProfilePresenter
import com.torravio.forme.presentation.referenced.ReferencedPresenter
import com.torravio.forme.presentation.register.RegisterPresenter
import com.torravio.forme.presentation.scan.ScanPresenter
import com.torravio.forme.presentation.selectcountry.SelectCountryPresenter
import com.torravio.forme.presentation.social.SocialPresenter
import com.torravio.forme.presentation.splash.SplashPresenter
import com.torravio.forme.presentation.terms.LegalTermsPresenter
import com.torravio.forme.presentation.terms.ReadLegalTermsPresenter
import com.torravio.forme.presentation.tutorial.TutorialFragmentPresenter
import com.torravio.forme.presentation.tutorial.TutorialPagePresenter
import com.torravio.forme.presentation.tutorial.TutorialPresenter
import com.torravio.forme.presentation.vuforia.VuforiaPresenter
import com.torravio.forme.presentation.webview.WebFragmentPresenter
import com.torravio.forme.presentation.webview.WebPresenter
import com.torravio.forme.presentation.youtube.YouTubePresenter

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module.applicationContext

/**
 * Declaration order inside this block carries no meaning. A get() call is resolved when the
 * enclosing lambda runs, so a definition can use one declared further down.
 */
val presentationModule = applicationContext {

  // The string is the lookup key. Every get("ioThread") below must match it exactly, or resolution
  // fails when that presenter is requested. The cast fixes the registered type as Scheduler.
  bean("ioThread") { Schedulers.io() as Scheduler }

  // This scheduler delivers results on the Android main thread. Presenters receive it as
  // mainScheduler and the IO one as ioScheduler. Swapping the two names in a get() would run
  // blocking work on the UI thread.
  bean("mainThread") { AndroidSchedulers.mainThread() as Scheduler }

  // Managers
  bean { DateManager() }

  // Registered with bean, so one instance is shared by every object that asks for it. It must
  // therefore not keep per-screen state.
  bean { ValidatorManager() }

  // androidContext() only works if Koin was started with an Android context. Because this is a
  // bean, the single instance keeps that context for as long as the Koin context lives.
  bean { RegisterValidateManager(context = androidContext()) }

  // Presenters
  factory { SplashPresenter(ioScheduler = get("ioThread"), mainScheduler = get("mainThread")) }

  // Every presenter below is declared with factory, so each request builds a new instance. Two
  // screens never share presenter state.
  factory { SelectCountryPresenter(ioScheduler = get("ioThread"), mainScheduler = get("mainThread")) }

  factory { MainPresenter(displayFullTicketUseCase = get(), ioScheduler = get("ioThread"), mainScheduler = get("mainThread")) }

  // Named arguments bind each get() to a parameter, so the order inside the call does not matter.
  // The parameter's type is still what selects the definition.
  factory {
    RegisterPresenter(registerUserUseCase = get(),
        registerValidate = get(), ioScheduler = get("ioThread"), mainScheduler = get("mainThread"), getResourcesUseCase = get())
  }

  factory {
    LoginPresenter(loginUserUseCase = get(), getResourcesUseCase = get(), configurationRepository = get(), ioScheduler = get("ioThread"),
        mainScheduler = get("mainThread"))
  }

  // Ten dependencies, of which only the two schedulers are chosen by name. Adding a constructor
  // parameter here requires a matching registration, or the home screen fails when it is created.
  factory {
    HomePresenter(configurationRepository = get(), getUserUseCase = get(), logoutUserUseCase = get(), getBubblesUpdatesCountUseCase = get(),
        logoutEvent = get(), bubblesUpdatesEvent = get(), getSocialsConfigurationUseCase = get(), ioScheduler = get("ioThread"),
        mainScheduler = get("mainThread"), checkConnectionUseCase = get())
  }

  factory { WebPresenter(ioScheduler = get("ioThread"), mainScheduler = get("mainThread")) }

  // Takes no constructor arguments, but as a factory it still yields a fresh presenter on each
  // request.
  factory { FullticketPresenter() }

  factory { YouTubePresenter(ioScheduler = get("ioThread"), mainScheduler = get("mainThread")) }

  // Eight arguments, including trackEvent and getGlupsH1Tag. All of them must resolve at once when
  // the presenter is created, so any one that is missing blocks this screen.
  factory {
    GlupsPresenter(configurationRepository = get(), getDigitalRewardsUseCase = get(), getDigitalRewardInfoUseCase = get(), ioScheduler = get("ioThread"),
        mainScheduler = get("mainThread"), checkConnectionUseCase = get(), getGlupsH1Tag = get(), trackEvent = get())
  }

  factory {
    LegalTermsPresenter(getLegalTermsUseCase = get(), ioScheduler = get("ioThread"), mainScheduler = get("mainThread"),
        checkConnectionUseCase = get())
  }

  // The widest presenter here, with twenty-three arguments. Nine of them are separate set...Tag
  // dependencies, each resolved by its own get(). When the constructor changes, this call must
  // change with it, argument by argument.
  factory {
    ProfilePresenter(getUserUseCase = get(), getMaritalStatusListUseCase = get(), getProfessionListUseCase = get(), sendUserUseCase = get(), pincodeNeededEvent = get(),
        configurationRepository = get(), setBlackListStatusUseCase = get(), getInvoiceFileUseCase = get(), getCountryUseCase = get(),
        ioScheduler = get("ioThread"), mainScheduler = get("mainThread"), registerValidate = get(), checkConnectionUseCase = get(),
        dateManager = get(), setUserIdTag = get(), setUserNameTag = get(), setUserLevelTag = get(), setUserCustomTag = get(), setUserLastNameTag = get(),
        setUserMaritalStatusTag = get(), setUserDNITag = get(), setUserPurchaseDateTag = get(), setFavouriteCategoryTag = get())
  }

  factory { ReadLegalTermsPresenter(getLegalTermsUseCase = get(), ioScheduler = get("ioThread"), mainScheduler = get("mainThread")) }

  factory { TutorialFragmentPresenter(firstTimeTutorialUseCase = get()) }

  factory { TutorialPresenter(firstTimeTutorialUseCase = get(), firstTimeAnonymousNewsUseCase = get()) }

  // Shares three use case types with VuforiaPresenter. Unlike VuforiaPresenter, it receives no
  // schedulers, so threading is not injected here.
  factory { ScanPresenter(displayFullTicketUseCase = get(), saveContentExpDateUseCase = get(), saveTokenUseCase = get()) }

  factory {
    VuforiaPresenter(getAugmentedRealityContentUseCase = get(), saveContentExpDateUseCase = get(), saveTokenUseCase = get(), ioScheduler = get("ioThread"),
        mainScheduler = get("mainThread"))
  }

  factory {
    NotificationsPresenter(getNotificationsUseCase = get(), deleteNotificationUseCase = get(), resetOrangerNotificationsCounterUseCase = get(),
        ioScheduler = get("ioThread"), mainScheduler = get("mainThread"), checkConnectionUseCase = get())
  }

  // Like the other no-argument factories further down, this gets nothing from the container.
  factory { NotificationDetailsPresenter() }

  factory { SocialPresenter(configurationRepository = get(), checkConnectionUseCase = get()) }

  factory { MicrositePresenter(getGroupedBubblesUseCase = get(), ioScheduler = get("ioThread"), mainScheduler = get("mainThread"), checkConnectionUseCase = get()) }

  // Three use cases are injected and no schedulers, so any threading this presenter needs is not
  // supplied by this module.
  factory { BubblesPresenter(getGroupedBubblesUseCase = get(), getBubbleUseCase = get(), registerBubbleUseCase = get()) }

  factory { RewardDetailsPresenter(registerReservationUseCase = get()) }

  factory { HistoryPresenter() }

  factory { RewardsHistoryPresenter(getUserRewardHistoryUseCase = get()) }

  factory { BubblesHistoryPresenter(getUserBubbleHistoryUseCase = get()) }

  factory { BubblesInfoPresenter(configurationRepository = get()) }

  factory { BubblesLimitsInfoPagePresenter(getUserLimitsUseCase = get(), getUserUseCase = get()) }

  // resendPincodeNeededEvent is resolved by type like the use cases. Whether it is shared with
  // ProfilePresenter's pincodeNeededEvent depends on how that type is registered.
  factory {
    PincodePresenter(getCanalUseCase = get(), sendPinCodeUseCase = get(), resendPincodeNeededEvent = get(), ioScheduler = get("ioThread"),
        mainScheduler = get("mainThread"), checkConnectionUseCase = get())
  }

  // Online and offline province and town use cases are injected side by side. Each must have its
  // own registration.
  factory {
    ConfirmAddressPresenter(provinceListUseCase = get(), townListUseCase = get(), provinceListOfflineUseCase = get(), townListOfflineUseCase = get())
  }

  factory {
    ReferencedPresenter(getNominationsUseCase = get(), deleteNominationUseCase = get(), configurationRepository = get(), ioScheduler = get("ioThread"),
        mainScheduler = get("mainThread"), checkConnectionUseCase = get(), setReferencedEnabledTag = get())
  }

  factory { CompartiPresenter(configurationRepository = get()) }

  factory { PollPresenter(getPollUseCase = get(), getIndividualPollUseCase = get()) }

  factory { WebFragmentPresenter(ioScheduler = get("ioThread"), mainScheduler = get("mainThread")) }

  factory { BubblesGenericInfoPagePresenter() }

  factory { NoConnectionPresenter() }

  factory { TutorialPagePresenter() }

  factory { GlupsPincodePresenter(getDigitalRewardInfoUseCase = get(), getDigitalRewardRedeemUseCase = get()) }

  // Needs only configurationRepository, as do CompartiPresenter, SocialPresenter (with connection
  // checks) and BubblesInfoPresenter.
  factory {
    BubblesRulesPresenter(configurationRepository = get())
  }

  factory {
    MenuPresenter(ioScheduler = get("ioThread"), mainScheduler = get("mainThread"), getPushNotificationsUseCase = get(), savePushNotificationsUseCase = get(),
        setSubstrateTag = get())
  }

  factory { MaintenanceModePresenter() }

  // resourceProvider is one of nine injected arguments and, like the rest, must be registered for
  // the accept-terms screen to open.
  factory {
    AcceptTermsPresenter(getUserUseCase = get(), checkConnectionUseCase = get(), getTermsUseCase = get(), getNewTermsUseCase = get(),
        saveNewTermsUseCase = get(), acceptTermsUseCase = get(), ioScheduler = get("ioThread"), mainScheduler = get("mainThread"), resourceProvider = get())
  }

  // Four anonymous-flow use cases plus the two named schedulers, passed as named arguments.
  factory {
    AnonymousPresenter(getAnonymousNewsUseCase = get(), getContentUseCase = get(), recordOnboardingAnonymousNewsSeenUseCase = get(),
        setAnonymousFromOnboardingUseCase = get(), ioScheduler = get("ioThread"), mainScheduler = get("mainThread"))
  }

  // A bean, unlike the presenters, so one RegisterFactory is reused by every class that requests
  // it.
  bean { RegisterFactory() }

}
