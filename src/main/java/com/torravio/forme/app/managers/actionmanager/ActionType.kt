package com.torravio.forme.app.managers.actionmanager

object ActionType {

    /**
     * These two are plain type names, not URL prefixes like the values below.
     */
    const val ACTION_TYPE_WEB = "web"
    const val ACTION_TYPE_EXTERNAL_WEB = "externalWeb"

    const val HTTP = "http"
    const val HTTPS = "https"

    const val ACTION_TYPE_VUFORIA = "forme://vuforia"
    const val ACTION_TYPE_SCAN = "forme://scan"

    const val ACTION_TYPE_BUBBLES_HOME = "forme://bubbles"
    const val ACTION_TYPE_BUBBLES_CATEGORY = "forme://bubbles/category/"
    const val ACTION_TYPE_BUBBLES_DETAIL = "forme://bubbles/detail/"
    const val ACTION_TYPE_BUBBLES_EXCHANGE = "forme://bubbles/exchange"

    const val ACTION_TYPE_NOTIFICATION_HOME = "forme://notifications"
    const val ACTION_TYPE_NOTIFICATION_DETAIL = "forme://notification/detail"

    const val ACTION_TYPE_DESTAPP_HOME = "forme://forme/home"

    const val ACTION_TYPE_REWARDS_HOME = "forme://rewards"
    const val ACTION_TYPE_REWARDS_DETAIL = "forme://rewardDetail"

    const val ACTION_TYPE_CONFIRMATION_DETAIL = "forme://confirmation/detail"

    const val ACTION_TYPE_PROMO = "forme://promo/"

    const val ACTION_TYPE_YOUTUBE = "forme://youtube/"

    const val ACTION_TYPE_MICROSITE = "forme://microsite/"

    const val ACTION_TYPE_GLUPS_HOME = "forme://glups"
    const val ACTION_TYPE_GLUPS_DETAIL = "forme://glups/video/"

    const val ACTION_TYPE_COKEFM = "forme://cokefm"

    const val ACTION_TYPE_WEB_NEW = "forme://webNew/"

    const val ACTION_TYPE_PWL = "forme://paywithlove"

    const val ACTION_TYPE_POLL = "forme://poll/"

    const val ACTION_TYPE_PROFILE = "forme://profile"
    const val ACTION_TYPE_PROFILE_EDIT = "forme://profile/edit"

    /**
     * mailto: and tel: carry no slashes, while the WhatsApp prefix does.
     */
    const val ACTION_TYPE_EMAIL = "mailto:"
    const val ACTION_TYPE_DIAL = "tel:"
    const val ACTION_TYPE_WHATSAPP = "whatsapp://"

    const val ACTION_TYPE_NETWORKS = "forme://networks"

    const val ACTION_TYPE_SOCIAL = "forme://social"
}
