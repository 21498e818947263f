/*
 * ActionData carries an action's settings between Android components as a Parcelable.
 * writeToParcel writes every field in a fixed order (strings, booleans as single bytes, the nested
 * Media and RewardsText parcelables, then an int), and the parcel constructor, reached through
 * CREATOR, reads them back in that same order. Adding, removing or reordering a field means
 * changing both sides identically.
 */
package com.torravio.forme.domain.model.action

import android.os.Parcel
import android.os.Parcelable
import com.torravio.forme.domain.toByte
import com.torravio.forme.domain.model.media.Media
import com.torravio.forme.domain.model.rewards.RewardsText

/**
 * Every property has a default, so ActionData() builds an empty instance; all are var, and the
 * data class equality and copy cover all of them.
 */
data class ActionData(
        var name: String = "",
        var link: String = "",
        var value: Boolean = false,
        var shareable: Boolean = false,
        var id: String = "",
        var urlBase: String = "",
        var urlTerms: String = "",
        var url: String = "",
        var actionId: String = "",
        var forceRegister: Boolean = false,
        var media: Media = Media(emptyList()),
        var title: String = "",
        var message: String = "",
        var message2: String = "",
        var code: String = "",
        var rewardstext: RewardsText = RewardsText(),
        var deviceToken: Boolean = false,
        var landscape: Boolean = false,
        var nativeWebView: Boolean = false,
        var streaming: Boolean = false,
        var length: Int = 0,
) : Parcelable {
    /**
     * Arguments are read by position, so each read must match the type and place of its write in
     * writeToParcel, or every later value shifts. A null nested Media or RewardsText is replaced
     * with a new default instance.
     */
    constructor(parcel: Parcel) : this(
            parcel.readNonNullString(),
            parcel.readNonNullString(),
            parcel.readFlag(),
            parcel.readFlag(),
            parcel.readNonNullString(),
            parcel.readNonNullString(),
            parcel.readNonNullString(),
            parcel.readNonNullString(),
            parcel.readNonNullString(),
            parcel.readFlag(),
            parcel.readParcelable(Media::class.java.classLoader) ?: Media(),
            parcel.readNonNullString(),
            parcel.readNonNullString(),
            parcel.readNonNullString(),
            parcel.readNonNullString(),
            parcel.readParcelable(RewardsText::class.java.classLoader) ?: RewardsText(),
            parcel.readFlag(),
            parcel.readFlag(),
            parcel.readFlag(),
            parcel.readFlag(),
            parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(link)
        parcel.writeByte(value.toByte())
        parcel.writeByte(shareable.toByte())
        parcel.writeString(id)
        // The three URL strings go between id and actionId, in the order urlBase, urlTerms, url.
        writeToParcelUrl(parcel)
        parcel.writeString(actionId)
        parcel.writeByte(forceRegister.toByte())
        // The caller's flags are passed on to the nested parcelable writes.
        parcel.writeParcelable(media, flags)
        parcel.writeString(title)
        // The two message strings go between title and code.
        writeToParcelMessages(parcel)
        parcel.writeString(code)
        parcel.writeParcelable(rewardstext, flags)
        parcel.writeByte(deviceToken.toByte())
        parcel.writeByte(landscape.toByte())
        parcel.writeByte(nativeWebView.toByte())
        parcel.writeByte(streaming.toByte())
        parcel.writeInt(length)
    }

    private fun writeToParcelUrl(parcel: Parcel) {
        parcel.writeString(urlBase)
        parcel.writeString(urlTerms)
        parcel.writeString(url)
    }

    private fun writeToParcelMessages(parcel: Parcel) {
        parcel.writeString(message)
        parcel.writeString(message2)
    }

    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the Parcelable.Creator through the static CREATOR field that this named
     * companion object provides.
     */
    companion object CREATOR : Parcelable.Creator<ActionData> {
        override fun createFromParcel(parcel: Parcel): ActionData {
            return ActionData(parcel)
        }

        override fun newArray(size: Int): Array<ActionData?> {
            return arrayOfNulls(size)
        }

        // A missing string is read back as empty, a byte other than 0 as true.
        private fun Parcel.readNonNullString() = readString() ?: ""
        private fun Parcel.readFlag() = readByte() != 0.toByte()
    }
}
