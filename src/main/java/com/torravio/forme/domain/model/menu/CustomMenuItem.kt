/*
 * Describes one menu entry, created only through its nested Builder, which collects values via
 * chained setters and copies them into the item on build. Two items are equal when id and type
 * match, and hashCode folds the same two fields. compareTo orders items by MenuType declaration
 * order. Among GLUP items it puts the one with id "glup" first, then sorts the rest by menu text.
 */
package com.torravio.forme.domain.model.menu

/**
 * Each property reads the builder once here, so later builder changes leave an already built item
 * as it was.
 */
class CustomMenuItem private constructor(builder: Builder) {
    val id: String? = builder.id
    val terms: String? = builder.terms
    val advertisement: String? = builder.advertisement
    val isModuleActivated: Boolean = builder.moduleActivated
    val menu: String? = builder.menu
    /**
     * The only mutable property; equals, hashCode and compareTo all read it, so changing it while
     * the item sits in a hash set or sorted collection breaks lookups.
     */
    var type: MenuType? = builder.type
    val link: String? = builder.link
    val idStation: String? = builder.idStation
    val codeCountry: String? = builder.codeCountry
    val country: String? = builder.country
    val urlDownload: String? = builder.urlDownload
    val isActive: Boolean = builder.active
    val subtype: String? = builder.subtype
    override fun equals(other: Any?): Boolean {

        if (other is CustomMenuItem) {
            return this.type == other.type && id == other.id
        }

        return false
    }

    /**
     * A null type counts as ordinal 0, the same as DEFAULT, and a null menu counts as an empty
     * string. Example: HOME (ordinal 1) against LIVE (ordinal 9) gives a negative result, so HOME
     * sorts first.
     */
    operator fun compareTo(menuItem: CustomMenuItem): Int {
        val thisType = if (type != null) type!!.ordinal else 0
        val thatType = if (menuItem.type != null) menuItem.type!!.ordinal else 0
        val menu1 = if (menu != null) menu else ""
        val menu2 = if (menuItem.menu != null) menuItem.menu else ""

        //Glup button always positioned first
        return if (MenuType.GLUP == this.type && this.type == menuItem.type) {
            if (MENU_GLUP_ID == this.id) {
                -1
            } else if (MENU_GLUP_ID == menuItem.id) {
                1
            } else {
                menu1!!.compareTo(menu2!!)
            }
        } else thisType.compareTo(thatType)
    }

    /**
     * Folds the fields that equals compares, id and type, with a multiplier of 31. Null fields add
     * 0, and Int overflow just wraps.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = HASH_CODE_BIT * result + (type?.hashCode() ?: 0)
        return result
    }

    /**
     * Setters return the builder for chaining; the fields are public too, so they can also be set
     * directly.
     */
    class Builder {

        var menu: String? = null
        var type: MenuType? = null
        var link: String? = null
        var id: String? = null
        var terms: String? = null
        var advertisement: String? = null
        var moduleActivated: Boolean = false

        fun setId(id: String?) = apply {
            this.id = id
        }

        fun setTerms(terms: String?) = apply {
            this.terms = terms
        }

        fun setAdvertisement(advertisement: String?) = apply {
            this.advertisement = advertisement
        }

        fun setModuleActivated(moduleActivated: Boolean) = apply {
            this.moduleActivated = moduleActivated
        }

        fun setMenu(menu: String?) = apply {
            this.menu = menu
        }

        fun setType(type: MenuType) = apply {
            this.type = type
        }

        fun setLink(link: String) = apply {
            this.link = link
        }

        fun setActive(active: Boolean) = apply {
            this.active = active
        }

        var active: Boolean = false
        fun setSubtype(type: String?) = apply {
            this.subtype = type
        }

        var subtype: String? = null
        fun setStationCokeFm(idStation: String?, codeCountry: String?, country: String?, urlDownload: String?): CustomMenuItem.Builder {
            this.idStation = idStation;
            this.codeCountry = codeCountry
            this.country = country
            this.urlDownload = urlDownload
            return this
        }

        var idStation: String? = null
        var codeCountry: String? = null
        var country: String? = null
        var urlDownload: String? = null
        /**
         * Each call makes a new item from the builder's current values.
         */
        fun build(): CustomMenuItem {
            return CustomMenuItem(this)
        }
    }

    companion object {

        const val HASH_CODE_BIT = 31
        const val MENU_GLUP_ID = "glup"
    }


}
