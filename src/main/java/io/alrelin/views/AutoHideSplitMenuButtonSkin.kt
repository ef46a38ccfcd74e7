package io.alrelin.views

import io.alrelin.empty
import javafx.scene.control.SplitMenuButton
import javafx.scene.control.skin.SplitMenuButtonSkin
import javafx.scene.layout.StackPane
import tornadofx.doubleBinding
import tornadofx.hiddenWhen

// Hides the arrow part of the button while the menu has no items
class AutoHideSplitMenuButtonSkin(control: SplitMenuButton) : SplitMenuButtonSkin(control) {
    /**
     * Assumes the arrow is the first StackPane child the parent skin creates; first() throws if
     * none exists.
     */
    private val arrow = children.filterIsInstance<StackPane>().first()
    init {
        arrow.hiddenWhen(skinnable.items.empty())
        // With no items the arrow width is pinned to 2 px; -1 restores computed sizing.
        arrow.prefWidthProperty().bind(skinnable.items.empty().doubleBinding { if (it!!) 2.0 else -1.0 })
    }
}
