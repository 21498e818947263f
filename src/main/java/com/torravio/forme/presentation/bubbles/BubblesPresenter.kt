/*
 * Drives the bubbles screen and routes clicks to navigation on the view. load builds the header
 * and category models and resets per-category paging. loadRewards appends further pages to the
 * selected category and redraws through loadData. position and categoryId carry the selection
 * between calls.
 */
package com.torravio.forme.presentation.bubbles

import com.torravio.forme.domain.interactors.GetLabelAddBubblesButtonText
import com.torravio.forme.domain.interactors.LoadBubbles
import com.torravio.forme.domain.interactors.LoadRewards
import com.torravio.forme.domain.interactors.RegisterPincode
import com.torravio.forme.domain.model.bubbles.Category
import com.torravio.forme.domain.model.rewards.Reward
import com.torravio.forme.presentation.base.BasePresenter
import com.torravio.forme.presentation.bubbles.model.BubblesCategoriesVM
import com.torravio.forme.presentation.bubbles.model.BubblesHeaderVM
import io.reactivex.functions.Consumer

class BubblesPresenter (
    private val getLabelAddBubblesButtonText: GetLabelAddBubblesButtonText,
    private val loadBubbles: LoadBubbles,
    private val loadRewards: LoadRewards,
    private val registerPincode: RegisterPincode
) : BasePresenter<BubblesView>() {

  private var header: BubblesHeaderVM? = null
  private var body: BubblesCategoriesVM? = null
  /**
   * Holds the next page to request for each category, aligned by index with body.categories, where
   * -1 marks a category with no more pages; it is assigned only once load succeeds.
   */
  private lateinit var pageIndex: MutableList<Int>
  var position: Int = 0
  var categoryId: String = ""
  /**
   * Blocks a second rewards request while one is pending; both callbacks clear it.
   */
  private var isLoading = false

  var screenWidth: Int = 0

  fun onClickTutorial() {
    view?.goToInfo()
  }

  fun onClickHistorial() {
    view?.goToRewardsHistory()
  }

  fun onClickLoadPincode() {
    view?.goToPincode()
  }

  fun onClickReward(reward: Reward) {
    view?.goToRewardDetails(reward.hid, reward.stepId)
  }

  fun onClickCategory(category: Category) {
    categoryId = category.id
    body?.let {
      position = it.categories.indexOf(category)
      view?.loadRewards(category.rewards)
    }
  }

  fun onClickRules() {
    view?.goToRules()
  }

  /**
   * The button label must arrive and the list be set up before the first data load runs.
   */
  fun init() {
    executeInMain(getLabelAddBubblesButtonText, Consumer {
      view?.initRecyclerView(it)
      load()
    })
  }

  fun doRegisterPincode(pincode: String) {
    val map = hashMapOf("PINCODE" to pincode)
    view?.sendEvent("BUBBLES_ADD_BUBBLES_PINCODE", map)
    view?.showLoading()
    registerPincode.pincode = pincode
    execute(registerPincode, Consumer {
      view?.hideLoading()
      view?.registerPincodeSuccess(it.actionPoints)
    }, Consumer {
      view?.hideLoading()
      view?.manageError(it)
    })
  }

  fun load() {
    view?.showLoading()
    loadBubbles.screenWidth = screenWidth
    execute(loadBubbles, Consumer {
      view?.hideLoading()
      header = BubblesHeaderVM(it.bubbles.now, it.showPincodesIcon, it.bubbles.danger.num, it.bubbles.danger.date)
      // Categories without rewards are dropped, so indexes and page counters refer only to
      // non-empty ones.
      body = BubblesCategoriesVM(it.categories.filter { !it.rewards.isEmpty() })
      // Every remaining category starts at page 1; for example, three categories give [1, 1, 1].
      pageIndex = body!!.categories.map { 1 }.toMutableList()
      loadData()
    }, Consumer {
      view?.hideLoading()
      view?.manageError(it)
    })
  }

  private fun loadData() {
    header?.let { view?.loadHeader(it) }
    body?.let {
      view?.loadCategories(it, categoryId)
      // The requested category is passed once and then cleared, so later redraws don't select it
      // again.
      categoryId = ""
    }
  }

  fun loadRewards() {
    body?.let {
      if ((!it.categories.isEmpty()) && !isLoading) {
        val index = position
        val category = it.categories[index]
        loadRewards.categoryId = category.id
        loadRewards.page = pageIndex[index]

        isLoading = true
        execute(loadRewards, Consumer {
          isLoading = false
          if (it.isEmpty()) {
            // no more pages for this category
            pageIndex[index] = -1
          } else {
            // Advances from the page just requested: if page 1 returns items, this category moves
            // to page 2.
            pageIndex[index] = loadRewards.page + 1
            category.rewards.addAll(it)
            loadData()
          }
        }, Consumer {
          view?.manageError(it)
          isLoading = false
        })
      }
    }
  }
}
