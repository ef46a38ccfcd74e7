/*
 * Marks a Text node with the AlrelinStyles.fillGraphite style class.
 */
package io.alrelin.reassignment

import io.alrelin.styles.AlrelinStyles
import javafx.scene.text.Text
import tornadofx.addClass

object TextFillGraphiteConfigurer : (Text) -> Unit {
    override fun invoke(text: Text) {
        text.addClass(AlrelinStyles.fillGraphite)
    }
}
