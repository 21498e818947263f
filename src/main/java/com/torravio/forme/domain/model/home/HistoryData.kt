/*
 * Carries one history entry's text, flags, media and actions, and passes it between Android
 * components through a Parcel. The index-based accessors read from the action or media lists and
 * return an empty or false value when the list is empty. The Parcel constructor reads fields in
 * the same order writeToParcel writes them, because Parcel reads are positional. CREATOR is what
 * the framework calls to rebuild instances.
 */
package com.torravio.forme.domain.model.home

import android.os.Parcel
import android.os.Parcelable
import com.torravio.forme.domain.model.action.Action
import com.torravio.forme.domain.model.action.ActionData
import com.torravio.forme.domain.model.layout.LayoutTypeMenu
import com.torravio.forme.domain.model.media.Media

data class HistoryData(
        val type: Int = 0,
        val id: String = "",
        val media: Media = Media(emptyList()),
        val actions: Action = Action(emptyList()),
        val message: String = "",
        val time: String = "",
        val fullTicket: Boolean = false,
        val mediaUrlFullTicket: String = "",
        val important: Boolean = false,
        val title: String = "",
        val description:String="",
        val legal:String="",
        val layout: LayoutTypeMenu=LayoutTypeMenu.List

) : Parcelable {
    /**
     * Reads each field in exactly the order writeToParcel writes it; a null string becomes "", and
     * a null Media or Action becomes its default instance.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readParcelable(Media::class.java.classLoader) ?: Media(),
            parcel.readParcelable(Action::class.java.classLoader) ?: Action(),
            parcel.readString() ?: "",
            parcel.readString()?:"",
            parcel.readByte() != 0.toByte(),
            parcel.readString()?:"",
            parcel.readByte() != 0.toByte(),
            parcel.readString()?:"",
            parcel.readString()?:"",
            parcel.readString()?:""
            ,LayoutTypeMenu.valueOf(parcel.readString()?:""))

    /**
     * Only an empty list is guarded: with two actions, link(2) still throws
     * IndexOutOfBoundsException, so callers must keep index within the list.
     */
    fun link(index:Int=0): String {
        return if(actions.actionData.isNotEmpty()) actions.actionData[index].link else ""
    }

    /**
     * Changes the first action's link in place and returns this same instance rather than a new
     * one; it does nothing when there are no actions.
     */
    fun link(link: String):HistoryData {
        if(actions.actionData.isNotEmpty()) actions.actionData[0].link=link
        return this
    }

    fun streaming(index:Int=0): Boolean {
        return if (actions.actionData.isNotEmpty()) actions.actionData[index].streaming else false
    }

    fun shareable(index:Int=0): Boolean {
        return if (actions.actionData.isNotEmpty()) actions.actionData[index].shareable else false
    }

    fun needsDeviceToken(index:Int=0): Boolean {
        return if (actions.actionData.isNotEmpty()) actions.actionData[index].deviceToken else false
    }

    fun nativeWebView(index:Int=0): Boolean {
        return if (actions.actionData.isNotEmpty()) actions.actionData[index].nativeWebView else false
    }

    fun actionId(index:Int=0): String {
        return if (actions.actionData.isNotEmpty()) actions.actionData[index].actionId else ""
    }

    fun landscape(index:Int=0): Boolean {
        return if (actions.actionData.isNotEmpty()) actions.actionData[index].landscape else false
    }

    /**
     * With no actions, returns a fresh default ActionData, so writes to it are not kept in this
     * entry.
     */
    fun actionData(index:Int=0): ActionData {
        return if (actions.actionData.isNotEmpty()) actions.actionData[index] else ActionData()
    }

    /**
     * Same empty-list fallback as the action accessors, but it reads the media list instead.
     */
    fun mediaUrl(index:Int=0): String {
        return if (media.mediaData.isNotEmpty()) media.mediaData[index].mediaUrl else ""
    }

    fun name(index:Int=0): String {
        return if (actions.actionData.isNotEmpty()) actions.actionData[index].name else ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(id)
        parcel.writeParcelable(media, flags)
        parcel.writeParcelable(actions, flags)
        parcel.writeString(message)
        parcel.writeString(time)
        // Booleans go out as one byte, 1 or 0, and the constructor treats any non-zero byte as
        // true.
        parcel.writeByte(if (fullTicket) 1 else 0)
        parcel.writeString(mediaUrlFullTicket)
        parcel.writeByte(if (important) 1 else 0)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(legal)
        // Stored by enum name and rebuilt with valueOf, so the written name must match a
        // LayoutTypeMenu constant.
        parcel.writeString(layout.name)
    }

    /**
     * 0 marks that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HistoryData> {
        override fun createFromParcel(parcel: Parcel): HistoryData {
            return HistoryData(parcel)
        }

        /**
         * Gives the framework a null-filled array of the requested size, for example three nulls
         * for size 3.
         */
        override fun newArray(size: Int): Array<HistoryData?> {
            return arrayOfNulls(size)
        }
    }
}
