/*
 * Shows the menu entries held by MenuManager as a RecyclerView list. Count and items are read from
 * menuManager.menu.menuItems on every call, so the list follows whatever the manager currently
 * holds. One showBadge flag is shared by all rows, and only a NOTIFICATIONS entry shows its badge
 * while the flag is set. Taps pass the bound item to the onClick callback.
 */
package com.torravio.forme.app.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torravio.forme.R
import com.torravio.forme.app.managers.menu.MenuManager
import com.torravio.forme.domain.model.menu.CustomMenuItem
import com.torravio.forme.domain.model.menu.MenuType

class MenuAdapter(
    private val menuManager: MenuManager,
    private val onClick: (item: CustomMenuItem) -> Unit
) : RecyclerView.Adapter<MenuAdapter.MenuVH>() {

    /**
     * Starts false, so no badge shows until showNotificationsBadge is called.
     */
    private var showBadge = false

    override fun getItemCount() = menuManager.menu.menuItems.count()

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): MenuVH {
        val view = LayoutInflater.from(container.context).inflate(R.layout.view_menu_item, container, false)

        return MenuVH(view)
    }

    override fun onBindViewHolder(holder: MenuVH, position: Int) {
        holder.bind(menuManager.menu.menuItems[position])
    }

    fun showNotificationsBadge() {
        showBadge = true
        // Rebinds every row, since the flag is read in bind and any row may be the notifications
        // entry.
        notifyDataSetChanged()
    }

    fun hideNotificationsBadge() {
        showBadge = false
        notifyDataSetChanged()
    }

    /**
     * Inner, so bind can read the adapter's showBadge and menuManager.
     */
    inner class MenuVH(view: View) : RecyclerView.ViewHolder(view) {

        private val ivBadge: ImageView = view.findViewById(R.id.iv_badge)
        private val ivIcon: ImageView = view.findViewById(R.id.iv_icon)
        private val tvTitle: TextView = view.findViewById(R.id.tv_title)

        fun bind(item: CustomMenuItem) {

            ivBadge.visibility = if (item.type == MenuType.NOTIFICATIONS && showBadge) View.VISIBLE else View.GONE

            ivIcon.setImageResource(menuManager.getMenuIcon(item))
            tvTitle.text = item.menu
            // Set again on each bind, so a recycled row reports its current item.
            itemView.setOnClickListener { onClick.invoke(item) }
        }

    }


}
