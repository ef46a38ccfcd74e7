/*
 * Sets up the menubar header as a full-width box whose background follows the cluster colour. The
 * box holds the border pane that BorderPaneInitializer builds.
 */
package io.alrelin.views

import io.alrelin.app.AlrelinUI
import io.alrelin.styles.AlrelinStyles
import javafx.scene.layout.VBox
import tornadofx.addClass
import tornadofx.borderpane
import tornadofx.objectBinding
import tornadofx.useMaxWidth

class HeaderInitializer(private val view: MenubarView) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        // Header
        vbox.useMaxWidth = true
        vbox.addClass(AlrelinStyles.menubarHeader)
        // The background is recomputed whenever the theme or the collapsed state changes.
        vbox.backgroundProperty().bind(AlrelinUI.theme.objectBinding(view.collapsed, op = HeaderBackgroundProvider(view)))
        vbox.borderpane(op = BorderPaneInitializer(view))
    }
}
