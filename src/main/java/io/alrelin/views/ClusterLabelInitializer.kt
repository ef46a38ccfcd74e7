/*
 * Styles the cluster name label with horizontal padding, a title class, a theme-driven text
 * colour, a tooltip and copy support.
 */
package io.alrelin.views

import io.alrelin.app.AlrelinUI
import io.alrelin.enableCopy
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Label
import tornadofx.addClass
import tornadofx.paddingLeft
import tornadofx.paddingRight
import tornadofx.stringBinding
import tornadofx.tooltip

class ClusterLabelInitializer(private val view: MenubarView) : (Label) -> Unit {
    override fun invoke(label: Label) {
        label.paddingLeft = 10
        label.paddingRight = 10
        label.addClass(AlrelinStyles.clusterTitle)
        // This is bound to the theme, so a theme change recomputes the inline text fill.
        label.styleProperty().bind(AlrelinUI.theme.stringBinding(op = ClusterTextColorProvider(view)))
        // The tooltip reads the text the label already has at this point, so it repeats the
        // cluster name.
        label.tooltip(label.text)
        label.enableCopy()

    }
}
