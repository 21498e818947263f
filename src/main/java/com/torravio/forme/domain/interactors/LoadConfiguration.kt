/*
 * Sends the notification token, device id and Pushwoosh token to load the remote configuration,
 * then checks the app version against it. If the installed version is below the response's
 * minVersion, the stream fails with MinVersionError carrying the update text, and nothing is
 * stored. Otherwise the stored configuration is cleared and replaced by the response. Each module
 * then sets its section flags, and the response is emitted.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.configuration.ConfigurationBody
import com.torravio.forme.domain.model.configuration.ConfigurationResponse
import com.torravio.forme.domain.model.configuration.ModuleData
import com.torravio.forme.domain.model.error.MinVersionError
import io.reactivex.Observable

class LoadConfiguration(
  private val repository: Repository,
  private val versionName: String
) : Interactor<ConfigurationResponse>() {

  companion object {
    const val MENU_FM_ID = "cokefm"

    const val MENU_SOCIAL_ID = "social"

    const val MENU_COMPARTI_ID = "ShareEmotion"

    const val MENU_REFERENCED_ID = "referred"

    const val MENU_GLUP_ID = "glup"

    const val MENU_BUBBLES_ID = "bubbles"

    const val MENU_NOTIFICATIONS_ID = "notifications"
  }

  override fun build(): Observable<ConfigurationResponse> =
      repository.loadConfiguration(
          ConfigurationBody(
              repository.getNotificationToken(),
              repository.getDeviceId(),
              repository.getPushwooshToken()
          )
      ).map { response ->
        if (getNumberFromVersion() < response.minVersion) {
          // Throwing inside map makes the stream emit this error, so the save and section steps
          // below never run.
          throw MinVersionError(response.updateVersionText)
        }
        else {
          // Clearing runs before saving, so the newly saved response is not itself wiped.
          repository.clearConfiguration()
          repository.saveConfiguration(response)

          response.modules.forEach { enableSections(it) }

          response
        }
      }

  /** Turns "major.minor.patch" into a comparable number, two digits per part. */
  private fun getNumberFromVersion(): Int {
    // There must be at least three dot-separated parts, each a plain integer, or indexing or toInt
    // throws. For example, "2.5.13" formats to "020513", which becomes 20513.
    val version = versionName.split(".")

    return "%02d%02d%02d".format(
        version[0].toInt(),
        version[1].toInt(),
        version[2].toInt()
    ).toInt()
  }

  /**
   * The radio flag follows module.active, while the other handled ids set their flag to true. An
   * id with no branch changes nothing.
   */
  private fun enableSections(module: ModuleData) {
    when (module.id) {
      MENU_FM_ID -> {
        repository.saveStationFmConfiguration(module)
        repository.setIsRadioEnabled(module.active)
      }
      MENU_SOCIAL_ID -> {
        repository.setIsSocialEnabled(true)
        repository.saveSocialData(module)
      }
      MENU_REFERENCED_ID -> repository.setIsReferredEnabled(true)
      MENU_GLUP_ID -> repository.setIsGlupsEnabled(true)
      MENU_NOTIFICATIONS_ID -> repository.setIsNotificationsEnabled(true)
      MENU_BUBBLES_ID -> {
        repository.setIsBubblesEnabled(true)
        repository.saveShowPincodesIcon(module.showPincodesIcon)
      }
    }
  }
}
