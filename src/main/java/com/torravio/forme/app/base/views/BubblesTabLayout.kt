/*
 * Renders a scrollable row of category tabs, each with an icon, above a title that shows the
 * selected category's name, and passes selections to an optional listener. Each constructor
 * inflates the layout and attaches one tab listener. That listener looks up categories by tab
 * position, so bind() must supply the categories before any tab exists. Selection swaps each
 * affected tab's icon between the category's two images and updates the title. Tabs can also be
 * selected by position or by category id, and clear() empties both the title and the tabs.
 */
package com.torravio.forme.app.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.torravio.forme.R
import com.torravio.forme.domain.model.bubbles.Category
import com.google.android.material.tabs.TabLayout

class BubblesTabLayout : LinearLayout {

    internal val title: TextView
    private val tabLayout: TabLayout

    /**
     * The listener indexes this list by tab position, so it must stay in the same order as the
     * tabs that bind() adds; reading it before bind() throws.
     */
    lateinit var categories: List<Category>

    internal var onBubblesTabSelectedListener: OnBubblesTabSelectedListener? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_bubbles_tablayout, this)
        title = findViewById(R.id.tvTitleCategory)
        tabLayout = findViewById(R.id.tabsLayout)
        tabLayout.apply {
            tabMode = TabLayout.MODE_SCROLLABLE
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // Reselecting the current tab does nothing: it reloads no image, leaves the title
                // alone and makes no callback.
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.let {
                        // Tab position maps straight to the category list; for example, the third
                        // tab (position 2) uses categories[2].
                        val category = categories[it.position]
                        val imgTabIndicator = it.customView?.findViewById<ImageView>(
                                R.id.imgTabIndicator)
                        imgTabIndicator?.let {
                            loadImage(category, imgTabIndicator, false)
                        }
                    }
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.let {
                        val category = categories[it.position]
                        val imgTabIndicator = it.customView?.findViewById<ImageView>(
                                R.id.imgTabIndicator)
                        imgTabIndicator?.let {
                            loadImage(category, imgTabIndicator, true)
                        }
                        // The title is set before the listener runs, so the callback sees the
                        // title already updated.
                        title.text = category.name.toUpperCase()
                        onBubblesTabSelectedListener?.onTabSelected(tab, category)
                    }
                }
            })
        }

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_bubbles_tablayout, this)
        title = findViewById(R.id.tvTitleCategory)
        tabLayout = findViewById(R.id.tabsLayout)
        tabLayout.apply {
            tabMode = TabLayout.MODE_SCROLLABLE
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.let {
                        val category = categories[it.position]
                        val imgTabIndicator = it.customView?.findViewById<ImageView>(
                                R.id.imgTabIndicator)
                        imgTabIndicator?.let {
                            loadImage(category, imgTabIndicator, false)
                        }
                    }
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.let {
                        val category = categories[it.position]
                        val imgTabIndicator = it.customView?.findViewById<ImageView>(
                                R.id.imgTabIndicator)
                        imgTabIndicator?.let {
                            loadImage(category, imgTabIndicator, true)
                        }
                        title.text = category.name.toUpperCase()
                        onBubblesTabSelectedListener?.onTabSelected(tab, category)
                    }
                }
            })
        }
    }

    constructor(context: Context,
                attrs: AttributeSet,
                defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_bubbles_tablayout, this)
        title = findViewById(R.id.tvTitleCategory)
        tabLayout = findViewById(R.id.tabsLayout)
        tabLayout.apply {
            tabMode = TabLayout.MODE_SCROLLABLE
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.let {
                        val category = categories[it.position]
                        val imgTabIndicator = it.customView?.findViewById<ImageView>(
                                R.id.imgTabIndicator)
                        imgTabIndicator?.let {
                            loadImage(category, imgTabIndicator, false)
                        }
                    }
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.let {
                        val category = categories[it.position]
                        val imgTabIndicator = it.customView?.findViewById<ImageView>(
                                R.id.imgTabIndicator)
                        imgTabIndicator?.let {
                            loadImage(category, imgTabIndicator, true)
                        }
                        title.text = category.name.toUpperCase()
                        onBubblesTabSelectedListener?.onTabSelected(tab, category)
                    }
                }
            })
        }
    }

    fun bind(categories: List<Category>) {
        // This is assigned before any tab is added. TabLayout selects the first tab added to an
        // empty layout, which fires onTabSelected and reads categories[0].
        this.categories = categories
        categories.forEach {
            // With attachToRoot false, the inflated view is not added to this layout and serves
            // only as the tab's custom view.
            val view = LayoutInflater.from(context).inflate(R.layout.view_custom_tab, this, false)
            view.findViewById<ImageView>(R.id.imgTabIndicator).run {
                // Every new tab shows the hover image first. The idle image is preloaded into
                // Glide's cache so the swap on selection can be served from that cache.
                Glide.with(this@BubblesTabLayout).load(it.images.hover).into(this)
                Glide.with(this@BubblesTabLayout).load(it.images.idle).preload()
            }
            // Tabs are appended, so calling bind() again without clear() adds a second set of tabs
            // while categories is replaced by the new list.
            tabLayout.addTab(tabLayout.newTab().setCustomView(view))
        }
    }

    fun addOnBubblesTabSelectedListener(onBubblesTabSelectedListener: OnBubblesTabSelectedListener) {
        this.onBubblesTabSelectedListener = onBubblesTabSelectedListener
    }

    interface OnBubblesTabSelectedListener {

        fun onTabSelected(tab: TabLayout.Tab, category: Category)
    }

    fun select(position: Int) {
        // An out-of-range position yields a null tab, so nothing happens.
        tabLayout.getTabAt(position)?.select()
    }

    fun select(categoryId: String) {
        // Finds the first category with the given id and then its index; with ids ["a", "b"], "b"
        // gives 1. No match yields null, whose index is -1, so the guard below skips selection.
        val index = categories.indexOf(categories.firstOrNull() { it.id == categoryId })
        if (index >= 0) {
            select(index)
        }
    }

    fun clear() {
        title.text = ""
        // categories is left as it was here; the next bind() replaces it.
        tabLayout.removeAllTabs()
    }

    internal fun loadImage(category: Category, imgTabIndicator: ImageView, isSelected: Boolean) {
        // A selected tab shows the category's idle image and an unselected tab its hover image,
        // which matches the hover image that bind() loads for new tabs.
        val image = if (isSelected) category.images.idle else category.images.hover
        Glide.with(this).load(image).into(imgTabIndicator)
    }
}
