/*
 * Adds the light graphite text-fill style class to any label this object is invoked with.
 */
package io.alrelin.acls

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Label
import tornadofx.addClass

internal object SecurityViewRootLabel : (Label) -> Unit {
    override fun invoke(label: Label) {
        label.apply {
            addClass(AlrelinStyles.lightGraphiteTextFill)
        }
    }
}
