/*
 * Inline style for a leader label: bold with the red warning class when the leader is missing or
 * is not the preferred one, otherwise normal weight.
 */
package io.alrelin.views.topics

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Label
import javafx.scene.text.FontWeight
import tornadofx.InlineCss
import tornadofx.addClass

class LabelFontStyle(private val missingLeader: Boolean, private val notPreferred: Boolean, private val label: Label) : (InlineCss) -> Unit {
    override fun invoke(it: InlineCss) {
        with(it) {
            if (missingLeader || notPreferred) {
                label.addClass(AlrelinStyles.redWarningTextFill)
                fontWeight = FontWeight.BOLD
            } else {
                fontWeight = FontWeight.NORMAL
            }
        }
    }
}
