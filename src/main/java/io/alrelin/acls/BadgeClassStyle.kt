/*
 * Label initializer that adds both the badge and the emphasized-badge style classes to the label
 * it is given.
 */
package io.alrelin.acls

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Label
import tornadofx.addClass

internal object BadgeClassStyle: (Label) -> Unit {

    override fun invoke(label: Label) {
        label.addClass(AlrelinStyles.badge, AlrelinStyles.badgeEmphasize)
    }
}
