/*
 * Gives the estimated count's number dark grey text and keeps the default font size.
 */
package io.alrelin.views.topics

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Label
import tornadofx.addClass

internal object TopicsViewCountStyle : (Label) -> Unit {
    override fun invoke(label: Label) {
        label.addClass(AlrelinStyles.darkGreyTextFill)
    }
}
