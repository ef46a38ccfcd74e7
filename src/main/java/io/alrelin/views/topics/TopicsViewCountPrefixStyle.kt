/*
 * Styles the "≃ " prefix of an estimated count: 12-point font and dark grey text.
 */
package io.alrelin.views.topics

import io.alrelin.kjavafx.kExtensions
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Label
import tornadofx.addClass

internal object TopicsViewCountPrefixStyle : (Label) -> Unit {
    override fun invoke(label: Label) {
        with(kExtensions) { label.fontSize(12) }
        label.addClass(AlrelinStyles.darkGreyTextFill)
    }
}
