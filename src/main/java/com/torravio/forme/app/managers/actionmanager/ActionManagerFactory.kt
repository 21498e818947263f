/*
 * Builds the two ActionManager setups, one for the home screen and one for web content. Each
 * action in a set is built with the same listener object, whose interface combines the Listener
 * contracts of those actions, so one screen can serve the callbacks for the whole set. Because
 * ActionManager runs the first action whose isType accepts a link, the order of each list sets
 * precedence between actions that could both claim the same link. Only NewWebAction receives the
 * deviceId.
 */
package com.torravio.forme.app.managers.actionmanager

import com.torravio.forme.app.home.actions.MicrositeAction
import com.torravio.forme.app.managers.actionmanager.actions.BubblesAction
import com.torravio.forme.app.managers.actionmanager.actions.BubblesCategoryAction
import com.torravio.forme.app.managers.actionmanager.actions.CokeFmAction
import com.torravio.forme.app.managers.actionmanager.actions.DestappAction
import com.torravio.forme.app.managers.actionmanager.actions.DialAction
import com.torravio.forme.app.managers.actionmanager.actions.EditProfileAction
import com.torravio.forme.app.managers.actionmanager.actions.EmailAction
import com.torravio.forme.app.managers.actionmanager.actions.ExternalWebAction
import com.torravio.forme.app.managers.actionmanager.actions.GlupsAction
import com.torravio.forme.app.managers.actionmanager.actions.GlupsDetailsAction
import com.torravio.forme.app.managers.actionmanager.actions.NetworksAction
import com.torravio.forme.app.managers.actionmanager.actions.NewWebAction
import com.torravio.forme.app.managers.actionmanager.actions.NotificationDetailsAction
import com.torravio.forme.app.managers.actionmanager.actions.NotificationsAction
import com.torravio.forme.app.managers.actionmanager.actions.PincodeAction
import com.torravio.forme.app.managers.actionmanager.actions.PollAction
import com.torravio.forme.app.managers.actionmanager.actions.ProfileAction
import com.torravio.forme.app.managers.actionmanager.actions.RewardDetailsAction
import com.torravio.forme.app.managers.actionmanager.actions.ScanAction
import com.torravio.forme.app.managers.actionmanager.actions.SocialAction
import com.torravio.forme.app.managers.actionmanager.actions.VuforiaAction
import com.torravio.forme.app.managers.actionmanager.actions.WebAction
import com.torravio.forme.app.managers.actionmanager.actions.WhatsAppAction
import com.torravio.forme.app.managers.actionmanager.actions.YouTubeAction
import com.torravio.forme.app.managers.actionmanager.actions.base.BaseAction

class ActionManagerFactory {

    /**
     * Combines the Listener contracts of the home actions, so the single object passed to
     * homeActionManager can be given to each of their constructors.
     */
    interface HomeActionListener :
        YouTubeAction.Listener,
        DestappAction.Listener,
        RewardDetailsAction.Listener,
        WebAction.Listener,
        ExternalWebAction.Listener,
        NotificationDetailsAction.Listener,
        MicrositeAction.Listener,
        VuforiaAction.Listener,
        ScanAction.Listener,
        BubblesAction.Listener,
        BubblesCategoryAction.Listener,
        GlupsAction.Listener,
        GlupsDetailsAction.Listener,
        CokeFmAction.Listener,
        PollAction.Listener,
        NotificationsAction.Listener,
        PincodeAction.Listener,
        ProfileAction.Listener,
        NetworksAction.Listener

    /**
     * The web set's listener covers the YouTube and web actions plus social, dial, email and
     * WhatsApp, none of which appear in the home set.
     */
    interface WebActionListener :
        YouTubeAction.Listener,
        WebAction.Listener,
        ExternalWebAction.Listener,
        SocialAction.Listener,
        DialAction.Listener,
        EmailAction.Listener,
        WhatsAppAction.Listener

    /**
     * Order is significant. GlupsDetailsAction is checked before GlupsAction, and WebAction and
     * ExternalWebAction before NewWebAction, so for a link that more than one of them accepts, the
     * earlier one runs and the later one never sees it.
     */
    fun homeActionManager(listener: ActionManagerFactory.HomeActionListener, deviceId: String): ActionManager =
            ActionManager(
                    mutableListOf(
                            GlupsDetailsAction(listener),
                            DestappAction(listener),
                            RewardDetailsAction(listener),
                            YouTubeAction(listener),
                            WebAction(listener),
                            ExternalWebAction(listener),
                            NotificationDetailsAction(listener),
                            MicrositeAction(listener),
                            VuforiaAction(listener),
                            ScanAction(listener),
                            BubblesAction(listener),
                            BubblesCategoryAction(listener),
                            GlupsAction(listener),
                            CokeFmAction(listener),
                            NewWebAction(listener, deviceId),
                            PollAction(listener),
                            NotificationsAction(listener),
                            PincodeAction(listener),
                            ProfileAction(listener),
                            EditProfileAction(listener),
                            NetworksAction(listener)
                    )
            )

    /**
     * This set has no in-app navigation actions, only YouTube, web, social and contact links.
     * YouTubeAction is consulted before NewWebAction, so a link that both accept opens as YouTube.
     */
    fun webActionManager(listener: ActionManagerFactory.WebActionListener, deviceId: String): ActionManager =
            ActionManager(
                    mutableListOf<BaseAction>(
                            YouTubeAction(listener),
                            NewWebAction(listener, deviceId),
                            ExternalWebAction(listener),
                            SocialAction(listener),
                            EmailAction(listener),
                            DialAction(listener),
                            WhatsAppAction(listener)
                    )
            )

}
