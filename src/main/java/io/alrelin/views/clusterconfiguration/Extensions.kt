/*
 * Marks a configuration tab with a style class and an exclamation icon that shows only while the
 * given observable is true.
 */
package io.alrelin.views.clusterconfiguration

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import io.alrelin.styles.AlrelinStyles

import javafx.beans.value.ObservableValue
import javafx.scene.control.Tab

import tornadofx.addClass
import tornadofx.visibleWhen

fun Tab.headerWarningWhen(predicate: ObservableValue<Boolean>) = apply {

    addClass(AlrelinStyles.configTab)

    // Replaces any existing tab graphic, and visibleWhen keeps the icon's visibility bound to
    // predicate.
    graphic = FontAwesomeIconView(FontAwesomeIcon.EXCLAMATION_CIRCLE).apply {
        visibleWhen(predicate)
    }
}
