/*
 * Styles the header's right box with a sidebar class and an inline background that is recomputed
 * on each theme change.
 */
package io.alrelin.views

import io.alrelin.app.AlrelinUI
import io.alrelin.styles.AlrelinStyles
import javafx.scene.layout.HBox
import tornadofx.addClass
import tornadofx.stringBinding

class RightBoxInitializer(private val view: MenubarView) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        hbox.addClass(AlrelinStyles.clusterTitleSideBar)
        hbox.styleProperty().bind(AlrelinUI.theme.stringBinding(op = SidebarBackgroundProvider(view)))
    }
}
