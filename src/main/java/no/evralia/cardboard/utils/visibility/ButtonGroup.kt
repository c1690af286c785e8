/*
 * Keeps a set of compound buttons mutually exclusive, like radio buttons. addButton replaces each
 * button's own check listener with one that goes through this group. When any button becomes
 * checked, the group unchecks the others and then passes the event to the optional general
 * listener.
 */
package no.evralia.cardboard.utils.visibility

import android.widget.CompoundButton
import android.widget.CompoundButton.OnCheckedChangeListener

class ButtonGroup {
    private var listener: OnCheckedChangeListener? = null

    private val compoundButtons: MutableList<CompoundButton> = ArrayList()

    fun addButton(btn: CompoundButton): ButtonGroup {
        // Route the button's check changes through this group
        btn.setOnCheckedChangeListener(OnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            onCheckedChanged(
                buttonView,
                isChecked
            )
        })
        compoundButtons.add(btn)
        return this
    }

    fun setGeneralListener(listener: OnCheckedChangeListener) {
        this.listener = listener
    }

    private fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            // Only the button that was checked actually changes state, so the general listener
            // receives its unchecked event through this same handler before the newly checked
            // event is forwarded.
            compoundButtons.filter { it != button }.forEach { it.isChecked = false }
        }
        listener?.onCheckedChanged(button, isChecked)
    }
}
