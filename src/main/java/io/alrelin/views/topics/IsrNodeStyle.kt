/*
 * Styles one replica node label: a node missing from the in-sync list turns bold, and the warning
 * class and tooltip go on the whole row, not the label.
 */
package io.alrelin.views.topics

import io.alrelin.styles.AlrelinStyles
import javafx.scene.layout.HBox
import javafx.scene.text.FontWeight
import tornadofx.InlineCss
import tornadofx.addClass
import tornadofx.tooltip

class IsrNodeStyle(private val isr: List<Int>, private val nodeId: Int, private val row: HBox,) : (InlineCss) -> Unit {
    override fun invoke(style: InlineCss) {

        if (!isr.contains(nodeId)) {
            row.addClass(AlrelinStyles.redWarningTextFill)
            style.fontWeight = FontWeight.BOLD
            row.tooltip("Not in the ISR!")
        } else {
            style.fontWeight = FontWeight.NORMAL
        }
    }
}
