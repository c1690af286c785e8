/*
 * Pages a shared list of floating buttons across ActionContentContainer pages inside a ViewPager.
 * Add calls merge incoming buttons into the list and drop stale ones of the affected types. They
 * then tell the listener whether the list holds more than four buttons, and call
 * notifyDataSetChanged only when the list changed. Because every item reports POSITION_NONE, each
 * notify rebuilds all pages from the current list, and the very large count with modulo indexing
 * makes the pages repeat.
 */
package no.evralia.cardboard.view.action_button

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import no.evralia.cardboard.main.home.config.ActionButtonType

class ActionContentPagerAdapter(private val listener: ActionContentPagerListener, private var actionButtons: List<ParkoFloatingActionButton> = listOf()): PagerAdapter() {

    override fun getCount(): Int {
        return Integer.MAX_VALUE;
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE // enable call notifyDataSetChanged and instantiateItem every time to update the single elements
    }

    /**
     * Recomputes the split on each call. For example, 7 buttons chunk into pages of 3, 3 and 1, so
     * position 4 shows page 4 % 3 = 1. Start gravity is used whenever there is more than one page.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val buttonsMappedToPages = mapAndIndexButtonsToPages()
        val pages = buttonsMappedToPages.size
        val pageContainer = ActionContentContainer(container.context, startGravity = pages > 1)
        pageContainer.addOrUpdateFloatingActions(removeParentViews(buttonsMappedToPages[position % pages]))
        container.addView(pageContainer)
        return pageContainer
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * Drops START_PARKING and START_CHARGING buttons that are absent from addedButtons, then
     * merges in the new ones. The adapter's monitor keeps concurrent add calls from interleaving.
     */
    @Synchronized
    fun addParkingAndChargingButtons(addedButtons: List<ParkoFloatingActionButton>) {
        onAddButtonsEvent(
            addedButtons,
            removeButtonsOfGivenTypeIfNotContainedInAddedButtons(addedButtons, listOf(ActionButtonType.START_PARKING, ActionButtonType.START_CHARGING))
        )
    }

    @Synchronized
    fun addShopButtons(addedButtons: List<ParkoFloatingActionButton>) {
        onAddButtonsEvent(
            addedButtons,
            removeButtonsOfGivenTypeIfNotContainedInAddedButtons(addedButtons, listOf(ActionButtonType.PRODUCT_SHOP))
        )
    }

    /**
     * Removes, by equality, listed buttons whose type is in buttonTypes and that addedButtons does
     * not contain, and reports whether anything was removed. An empty list answers false.
     */
    fun removeButtonsOfGivenTypeIfNotContainedInAddedButtons(addedButtons: List<ParkoFloatingActionButton>, buttonTypes : List<ActionButtonType>): Boolean {
        return if (actionButtons.isEmpty()) {
            false
        } else {
            (actionButtons as ArrayList<ParkoFloatingActionButton>).removeAll { e -> buttonTypes.contains(e.buttonType) && !addedButtons.contains(e) }
        }
    }

    private fun onAddButtonsEvent(addedButtons: List<ParkoFloatingActionButton>, buttonsRemoved: Boolean) {
        val newButtonsAdded = addButtonsIfNotAlreadyPresent(addedButtons)

        listener.configureMoreActionsButton(actionButtons.size > 4)

        if (buttonsRemoved || newButtonsAdded) {
            notifyDataSetChanged()
        }
    }

    /**
     * Works on a copy and swaps it in at the end. An equal existing button keeps its place and
     * takes the new button's config, and any other button is appended. Only appends count as a
     * change, so config-only updates trigger no notify.
     */
    private fun addButtonsIfNotAlreadyPresent(buttons: List<ParkoFloatingActionButton>): Boolean {
        var buttonsAdded = false
        var invokingButtons = actionButtons.toMutableList()
        for (button in buttons) {
            if (invokingButtons.contains(button)) {
                val index = invokingButtons.indexOf(button)
                invokingButtons[index].copyConfigFromButton(button) // update properties of already existing buttons
            } else {
                invokingButtons.add(button)
                buttonsAdded = true
            }
        }
        actionButtons = invokingButtons
        return buttonsAdded
    }

    /**
     * An empty list yields one empty page, so the page count used for the modulo is never zero. Up
     * to four buttons share one page; from five buttons on, pages hold three, so 5 buttons give
     * [3, 2].
     */
    private fun mapAndIndexButtonsToPages(): List<List<ParkoFloatingActionButton>> {
        return if (actionButtons.isEmpty()) {
            return listOf(listOf())
        } else if (actionButtons.size <= 4) {
            actionButtons.chunked(4)
        } else {
            // Pages hold 3 buttons when the more actions button is shown
            actionButtons.chunked(3)
        }
    }

    /**
     * A view can have only one parent, and pages are rebuilt while older pages may still hold the
     * same buttons. Buttons that are still attached are therefore swapped for fresh copies built
     * from their config.
     */
    @Synchronized
    private fun removeParentViews(list: List<ParkoFloatingActionButton>): List<ParkoFloatingActionButton> {
        // Buttons that still have a parent are replaced by copies of themselves
        val newList = ArrayList<ParkoFloatingActionButton>(list.size)
        list.forEach { it ->
            val elementToAdd =
                if (it.parent != null) {
                    ParkoFloatingActionButton(it.context).apply {
                        copyConfigFromButton(it)
                    }
                } else {
                    it
                }

            newList.add(elementToAdd)
        }
        return newList
    }

    companion object
}
