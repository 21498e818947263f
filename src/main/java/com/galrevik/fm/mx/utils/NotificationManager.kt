/*
 * Builds the ongoing notification for the radio player from two custom layouts, a collapsed one
 * and an expanded one. On Android O and later it first registers a low-importance channel and uses
 * its id. Both layouts get the track texts, the play/pause button state and broadcast click
 * intents. Album art is fetched synchronously with Glide, falling back to the launcher icon. The
 * built Notification is marked as an ongoing event before it is returned.
 */
package com.galrevik.fm.mx.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.bumptech.glide.Glide
import com.galrevik.fm.mx.data.api.model.TrackContent
import com.galrevik.fm.mx.fm_mx.R

import timber.log.Timber

class NotificationManager {

    fun populateNotification(
        context: Context,
        trackContent: TrackContent?,
        isPlaying: Boolean,
    ): Notification {
        // Below O the channel id is an empty string. NotificationCompat ignores channel ids on
        // those versions.
        val channelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context)
        } else {
            ""
        }

        val collapsedRemoteView: RemoteViews = RemoteViews(context.packageName, R.layout.custom_notification)
        val expandedRemoteView: RemoteViews = RemoteViews(context.packageName, R.layout.big_notification)

        val icon = BitmapFactory.decodeResource(context.resources, R.drawable.ic_launcher)

        val notification = NotificationCompat.Builder(context, channelId)
            .setContentTitle(trackContent?.track_title)
            .setLargeIcon(icon)
            .setSmallIcon(R.drawable.ic_notification_icon)
            .setAutoCancel(false)
            .setContent(collapsedRemoteView)
            .setCustomBigContentView(expandedRemoteView)
            .addAction(R.drawable.alarma_off, "", null)
            .addAction(R.drawable.pause_player, "", null)

        // Both RemoteViews are filled before build(), because the built Notification holds the
        // views as they are at that point.
        setSongInfo(trackContent, expandedRemoteView, collapsedRemoteView)
        setListeners(context, collapsedRemoteView)
        setListeners(context, expandedRemoteView)

        setPlayButton(isPlaying, collapsedRemoteView, expandedRemoteView)

        // Prefers the HD url when it is non-empty, otherwise uses image_url. For example,
        // image_url_hd "" and image_url "a.jpg" gives "a.jpg".
        val imageUrl = if (!trackContent?.image_url_hd.isNullOrEmpty()) {
            trackContent?.image_url_hd
        } else {
            trackContent?.image_url
        }
        // A null url, including a null trackContent, goes straight to the default icon; an empty
        // url is handled inside setAlbumImage.
        imageUrl?.let {
            setAlbumImage(
                context,
                it,
                collapsedRemoteView,
                expandedRemoteView
            )
        } ?: setDefaultImageView(collapsedRemoteView, expandedRemoteView)

        val notificationEntity = notification.build()

        // Plain assignment, so the flags value becomes exactly FLAG_ONGOING_EVENT and replaces the
        // flags set by the builder.
        notificationEntity.flags = Notification.FLAG_ONGOING_EVENT

        return notificationEntity
    }

    /**
     * While playing, only the pause button is shown; while stopped, only play. The same state is
     * applied to both layouts.
     */
    private fun setPlayButton(
        isPlaying: Boolean,
        simpleContentView: RemoteViews,
        expandedView: RemoteViews,
    ) {
        if (isPlaying) {
            simpleContentView.setViewVisibility(R.id.btnPause, View.VISIBLE)
            simpleContentView.setViewVisibility(R.id.btnPlay, View.GONE)

            expandedView.setViewVisibility(R.id.btnPause, View.VISIBLE)
            expandedView.setViewVisibility(R.id.btnPlay, View.GONE)
        } else {
            simpleContentView.setViewVisibility(R.id.btnPause, View.GONE)
            simpleContentView.setViewVisibility(R.id.btnPlay, View.VISIBLE)

            expandedView.setViewVisibility(R.id.btnPause, View.GONE)
            expandedView.setViewVisibility(R.id.btnPlay, View.VISIBLE)
        }
    }

    /**
     * The parameter order is expanded then collapsed. The album title is written only to the
     * expanded layout.
     */
    private fun setSongInfo(
        trackContent: TrackContent?,
        expandedView: RemoteViews,
        simpleContentView: RemoteViews,
    ) {
        simpleContentView.setTextViewText(R.id.textSongName, trackContent?.track_title)
        simpleContentView.setTextViewText(R.id.textArtistName, trackContent?.artist_name)
        expandedView.setTextViewText(R.id.textSongName, trackContent?.track_title)
        expandedView.setTextViewText(R.id.textArtistName, trackContent?.artist_name)
        expandedView.setTextViewText(R.id.textAlbumName, trackContent?.album_title)
    }

    private fun setAlbumImage(
        context: Context,
        imageUrl: String,
        simpleContentView: RemoteViews?,
        expandedView: RemoteViews?,
    ) {
        // The default image is used when the url is empty, when Glide throws (the exception is
        // only logged), or when the result is not a BitmapDrawable with a bitmap. submit().get()
        // blocks the calling thread until the load finishes or fails.
        var bitmapDrawable: BitmapDrawable? = null
        if (imageUrl.isEmpty()) {
            setDefaultImageView(simpleContentView, expandedView)
        } else {
            try {
                bitmapDrawable = Glide.with(context)
                    .load(imageUrl)
                    .submit()
                    .get() as? BitmapDrawable
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
        if (bitmapDrawable != null && bitmapDrawable.bitmap != null) {
            val bitmap = bitmapDrawable.bitmap
            simpleContentView?.setImageViewBitmap(R.id.imageViewAlbumArt, bitmap)
            expandedView?.setImageViewBitmap(R.id.imageViewAlbumArt, bitmap)
        } else {
            setDefaultImageView(simpleContentView, expandedView)
        }
    }

    private fun setDefaultImageView(
        simpleContentView: RemoteViews?,
        expandedView: RemoteViews?,
    ) {
        Timber.d("setDefaultImageView")
        simpleContentView?.setImageViewResource(
            R.id.imageViewAlbumArt,
            R.drawable.ic_launcher
        )
        expandedView?.setImageViewResource(
            R.id.imageViewAlbumArt,
            R.drawable.ic_launcher
        )
    }

    /**
     * Wires the play, pause and delete buttons to broadcasts with app-specific actions. All three
     * use request code 0, but their actions differ, so they are separate PendingIntents.
     * FLAG_UPDATE_CURRENT refreshes the extras of any existing match.
     */
    private fun setListeners(context: Context, remoteViews: RemoteViews?) {
        val play = Intent("com.galrevik.fm.mx.play")
        val pause = Intent("com.galrevik.fm.mx.pause")
        val delete = Intent("com.galrevik.fm.mx.delete")

        val pendingPlay = PendingIntent.getBroadcast(context, 0, play, PendingIntent.FLAG_UPDATE_CURRENT)
        remoteViews?.setOnClickPendingIntent(R.id.btnPlay, pendingPlay)

        val pendingPause = PendingIntent.getBroadcast(context, 0, pause, PendingIntent.FLAG_UPDATE_CURRENT)
        remoteViews?.setOnClickPendingIntent(R.id.btnPause, pendingPause)

        val pendingDelete = PendingIntent.getBroadcast(context, 0, delete, PendingIntent.FLAG_UPDATE_CURRENT)
        remoteViews?.setOnClickPendingIntent(R.id.btnDelete, pendingDelete)
    }

    /**
     * Registers the low-importance "radio_service" channel, hidden in detail on the lock screen,
     * and returns its id. The id is returned even when the NotificationManager service cannot be
     * obtained.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(context: Context): String {
        val channelId = "radio_service"
        val channelName = "ForMe Radio"
        val notificationChannel = NotificationChannel(
            channelId,
            channelName,
            android.app.NotificationManager.IMPORTANCE_LOW
        )
        notificationChannel.let {
            it.lightColor = Color.RED
            it.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        }
        val service = (context.getSystemService(Context.NOTIFICATION_SERVICE)
                as? android.app.NotificationManager)
        service?.createNotificationChannel(notificationChannel)
        return channelId
    }
}
