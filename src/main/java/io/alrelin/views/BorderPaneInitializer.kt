/*
 * Fills the menubar header's border pane with three boxes: the logo on the left, the cluster name
 * in the centre and a coloured strip on the right.
 */
package io.alrelin.views

import javafx.scene.layout.BorderPane
import tornadofx.hbox
import tornadofx.style

class BorderPaneInitializer(private val view: MenubarView) : (BorderPane) -> Unit {
    override fun invoke(borderPane: BorderPane) {
        // append keeps any style already on the pane and adds the padding to it.
        borderPane.style(append = true, op = RootPaddingStyle)
        borderPane.left = borderPane.hbox(op = ClusterLogoInitializer(view))
        borderPane.center = borderPane.hbox(op = CenterHboxInitializer(view))
        borderPane.right = borderPane.hbox(op = RightBoxInitializer(view))

    }
}
