/*
 * Registers the domain interactors with Koin. Every definition in domainModule is a factory, so
 * each injection builds a fresh interactor and resolves its constructor arguments with get() at
 * that moment rather than when the module is declared. Most interactors take one resolved
 * argument; LoginWithEmail, LoginAsAnon and LoadProfile take two, and LoadConfiguration also reads
 * a Koin property whose key DomainModule holds. Because resolution is deferred, the order of the
 * definitions has no effect, but every type requested by get() must be defined in some loaded
 * module by the time an interactor needing it is requested.
 */
package com.torravio.forme.domain.di

import com.torravio.forme.domain.interactors.AcceptTerms
import com.torravio.forme.domain.interactors.AcceptTermsCR
import com.torravio.forme.domain.interactors.AddBubbles
import com.torravio.forme.domain.interactors.AddNotificationReaded
import com.torravio.forme.domain.interactors.CanStart
import com.torravio.forme.domain.interactors.CheckInternetConnection
import com.torravio.forme.domain.interactors.CheckUnderAgeDelay
import com.torravio.forme.domain.interactors.ClearNotificationsReaded
import com.torravio.forme.domain.interactors.DisableTutorial
import com.torravio.forme.domain.interactors.EditProfile
import com.torravio.forme.domain.interactors.ExchangeReward
import com.torravio.forme.domain.interactors.GetBubbles
import com.torravio.forme.domain.interactors.GetCitiesList
import com.torravio.forme.domain.interactors.GetCookie
import com.torravio.forme.domain.interactors.GetCountry
import com.torravio.forme.domain.interactors.GetCountryList
import com.torravio.forme.domain.interactors.GetGenderList
import com.torravio.forme.domain.interactors.GetLabelAddBubblesButtonText
import com.torravio.forme.domain.interactors.GetRadioData
import com.torravio.forme.domain.interactors.GetReferencedFoot
import com.torravio.forme.domain.interactors.GetReferencedText
import com.torravio.forme.domain.interactors.GetSocialData
import com.torravio.forme.domain.interactors.GetStateList
import com.torravio.forme.domain.interactors.GetTerms
import com.torravio.forme.domain.interactors.GetTutorialArray
import com.torravio.forme.domain.interactors.HasNotificationsPending
import com.torravio.forme.domain.interactors.IsAnonymous
import com.torravio.forme.domain.interactors.IsBubblesEnabled
import com.torravio.forme.domain.interactors.IsBubblesVisible
import com.torravio.forme.domain.interactors.IsCountrySelected
import com.torravio.forme.domain.interactors.IsGlupsEnabled
import com.torravio.forme.domain.interactors.IsLoggedIn
import com.torravio.forme.domain.interactors.IsNotificationsEnabled
import com.torravio.forme.domain.interactors.IsRadioEnabled
import com.torravio.forme.domain.interactors.IsReferralCodeEnabled
import com.torravio.forme.domain.interactors.IsReferredEnabled
import com.torravio.forme.domain.interactors.IsScanEnabled
import com.torravio.forme.domain.interactors.IsSocialEnabled
import com.torravio.forme.domain.interactors.IsTutorialEnabled
import com.torravio.forme.domain.interactors.LoadBubblePoints
import com.torravio.forme.domain.interactors.LoadBubbles
import com.torravio.forme.domain.interactors.LoadBubblesHistory
import com.torravio.forme.domain.interactors.LoadConfiguration
import com.torravio.forme.domain.interactors.LoadGlups
import com.torravio.forme.domain.interactors.LoadHome
import com.torravio.forme.domain.interactors.LoadLimitsInfoBubbles
import com.torravio.forme.domain.interactors.LoadMicrosite
import com.torravio.forme.domain.interactors.LoadNextPollQuestion
import com.torravio.forme.domain.interactors.LoadNotifications
import com.torravio.forme.domain.interactors.LoadPoll
import com.torravio.forme.domain.interactors.LoadProfile
import com.torravio.forme.domain.interactors.LoadRecentRules
import com.torravio.forme.domain.interactors.LoadReferencedData
import com.torravio.forme.domain.interactors.LoadRewardDetails
import com.torravio.forme.domain.interactors.LoadRewards
import com.torravio.forme.domain.interactors.LoadRewardsHistory
import com.torravio.forme.domain.interactors.LoadRules
import com.torravio.forme.domain.interactors.LoginAsAnon
import com.torravio.forme.domain.interactors.LoginWithEmail
import com.torravio.forme.domain.interactors.LoginWithFacebook
import com.torravio.forme.domain.interactors.Logout
import com.torravio.forme.domain.interactors.OnClickWidget
import com.torravio.forme.domain.interactors.RecoveryPassword
import com.torravio.forme.domain.interactors.Register
import com.torravio.forme.domain.interactors.RegisterPincode
import com.torravio.forme.domain.interactors.ReplaceOldState
import com.torravio.forme.domain.interactors.SaveCountryConfiguration
import com.torravio.forme.domain.interactors.SaveUnderAgeRegisterTryTime
import com.torravio.forme.domain.interactors.Scan
import com.torravio.forme.domain.interactors.SearchGlups
import com.torravio.forme.domain.interactors.SendPendingRequest
import com.torravio.forme.domain.interactors.SendRequest
import com.torravio.forme.domain.interactors.ShowPincodesIcon
import com.torravio.forme.domain.interactors.ShowTermsAndConditionsWarning
import com.torravio.forme.domain.interactors.SwitchLike
import com.torravio.forme.domain.interactors.UpdateCountry

import org.koin.dsl.module.module

/**
 * Each constant's value equals its own name, and the value of PROPERTY_VERSION_NAME also appears
 * below as a literal passed to getProperty, so renaming one means changing the other.
 */
object DomainModule {

    // MARK: Constant
    const val PROPERTY_LANGUAGE = "PROPERTY_LANGUAGE"
    const val PROPERTY_VERSION_CODE = "PROPERTY_VERSION_CODE"
    const val PROPERTY_VERSION_NAME = "PROPERTY_VERSION_NAME"
    const val PROPERTY_DEVICEID = "PROPERTY_DEVICEID"
    const val PROPERTY_NOTIFICATION_TOKEN = "PROPERTY_NOTIFICATION_TOKEN"
    const val PROPERTY_PUSHWOOSH_TOKEN = "PROPERTY_PUSHWOOSH_TOKEN"
}

/**
 * The factory lambdas inside run only when Koin is asked for the matching type, not when this
 * module is declared.
 */
val domainModule = module {
    // getProperty is given no default value, so resolving LoadConfiguration depends on
    // PROPERTY_VERSION_NAME having been set as a Koin property; the first argument is resolved by
    // type like the others.
    factory { LoadConfiguration(get(), getProperty("PROPERTY_VERSION_NAME")) }

    // Each get() fills one constructor parameter, so adding or removing a parameter on an
    // interactor requires the same change to its definition here, or the code will not compile.
    factory { SaveCountryConfiguration(get()) }

    factory { GetBubbles(get()) }

    factory { IsBubblesVisible(get()) }

    factory { GetCountryList(get()) }

    factory { CanStart(get()) }

    factory { IsCountrySelected(get()) }

    factory { LoginWithFacebook(get()) }

    // Two get() calls, each resolved by the type of the constructor parameter it fills, so their
    // order follows the constructor's declaration.
    factory { LoginWithEmail(get(), get()) }

    // Same two-argument shape as LoginWithEmail, with each argument resolved separately for every
    // new instance.
    factory { LoginAsAnon(get(), get()) }

    factory { GetCountry(get()) }

    factory { GetStateList(get()) }

    factory { GetCitiesList(get()) }

    factory { GetGenderList(get()) }

    factory { CheckUnderAgeDelay(get()) }

    factory { SaveUnderAgeRegisterTryTime(get()) }

    factory { RecoveryPassword(get()) }

    factory { RegisterPincode(get()) }

    factory { IsScanEnabled(get()) }

    factory { Register(get()) }

    factory { LoadHome(get()) }

    factory { OnClickWidget(get()) }

    factory { IsAnonymous(get()) }

    factory { IsLoggedIn(get()) }

    factory { GetCookie(get()) }

    factory { LoadGlups(get()) }

    factory { SwitchLike(get()) }

    factory { SearchGlups(get()) }

    factory { GetTerms(get()) }

    factory { AcceptTerms(get()) }

    factory { Logout(get()) }

    // Also resolves two arguments, so LoadProfile's constructor and this line must change
    // together.
    factory { LoadProfile(get(), get()) }

    factory { EditProfile(get()) }

    factory { GetTutorialArray(get()) }

    factory { Scan(get()) }

    factory { LoadNotifications(get()) }

    // ClearNotificationsReaded and AddNotificationReaded are separate factories, so they never
    // share an instance or any state held in instance fields.
    factory { ClearNotificationsReaded(get()) }

    factory { AddNotificationReaded(get()) }

    factory { LoadMicrosite(get()) }

    factory { LoadBubbles(get()) }

    factory { LoadRewards(get()) }

    factory { LoadRewardDetails(get()) }

    factory { ExchangeReward(get()) }

    factory { LoadRewardsHistory(get()) }

    factory { LoadBubblesHistory(get()) }

    factory { LoadLimitsInfoBubbles(get()) }

    // This interactor takes a single dependency, the Repository, like most others here.
    factory { CheckInternetConnection(get()) }

    factory { LoadReferencedData(get()) }

    // This interactor also takes a single dependency, the same Repository as its sibling
    // LoadReferencedData.
    factory { GetReferencedText(get()) }

    factory { LoadPoll(get()) }

    factory { LoadNextPollQuestion(get()) }

    // Its dependency is resolved on every request, because the factory builds the whole object
    // each time.
    factory { AddBubbles(get()) }

    // Its dependency is looked up again for each new instance. A missing definition fails only
    // when this interactor is requested.
    factory { HasNotificationsPending(get()) }

    factory { GetRadioData(get()) }

    factory { ReplaceOldState(get()) }

    factory { LoadRules(get()) }

    factory { LoadRecentRules(get()) }

    factory { GetLabelAddBubblesButtonText(get()) }

    factory { LoadBubblePoints(get()) }

    factory { IsReferralCodeEnabled(get()) }

    // SendPendingRequest and SendRequest are built independently on each request, so neither sees
    // the instance fields of the other.
    factory { SendPendingRequest(get()) }

    factory { SendRequest(get()) }

    factory { GetReferencedFoot(get()) }

    factory { ShowPincodesIcon(get()) }

    factory { ShowTermsAndConditionsWarning(get()) }

    // AcceptTermsCR is defined apart from AcceptTerms, and each is resolved only when its own type
    // is requested.
    factory { AcceptTermsCR(get()) }

    factory { IsRadioEnabled(get()) }

    factory { IsNotificationsEnabled(get()) }

    factory { IsReferredEnabled(get()) }

    factory { IsGlupsEnabled(get()) }

    factory { IsBubblesEnabled(get()) }

    factory { IsTutorialEnabled(get()) }

    // DisableTutorial and IsTutorialEnabled are separate factory instances, so a change made
    // through one reaches the other only through the dependencies they resolve.
    factory { DisableTutorial(get()) }

    factory { IsSocialEnabled(get()) }

    factory { GetSocialData(get()) }

    // Last definition; a new interactor can be appended anywhere in this block with the same
    // effect, since factories are resolved lazily by type.
    factory { UpdateCountry(get()) }
}
