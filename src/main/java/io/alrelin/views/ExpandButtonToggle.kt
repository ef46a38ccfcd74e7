/*
 * Flips the menubar's collapsed flag, then records a sidebar closed or opened tracking event on
 * the button.
 */
package io.alrelin.views

import io.alrelin.analytics.tracking.Main
import io.alrelin.analytics.tracking.track

import javafx.scene.control.Button

class ExpandButtonToggle(
    private val menubarView: MenubarView,
    private val button: Button
) : (() -> Unit) {

    override fun invoke() {
        // The new value is read after the flip, so the event names the resulting state.
        menubarView.collapsed.value = !menubarView.collapsed.value
        button.track(
            if (menubarView.collapsed.value)
                Main.Sidebar.closed()
            else
                Main.Sidebar.opened()
        )
    }

}
