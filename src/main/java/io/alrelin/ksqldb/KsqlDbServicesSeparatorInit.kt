/*
 * Gives a separator a 20 px minimum height and the thinSeparator style class.
 */
package io.alrelin.ksqldb

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Separator
import tornadofx.addClass

object KsqlDbServicesSeparatorInit {
    operator fun invoke(it: Separator) {
        it.minHeight = 20.0
        it.addClass(AlrelinStyles.thinSeparator)
    }
}
