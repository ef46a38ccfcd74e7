/*
 * Gives a separator a minimum height of 20 and adds the shared thinSeparator style class from
 * AlrelinStyles.
 */
package io.alrelin.brokers

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Separator
import tornadofx.addClass

val BrokersViewSeparatorStyler: (Separator) -> Unit = { separator ->
    separator.minHeight = 20.0
    separator.addClass(AlrelinStyles.thinSeparator)
}
