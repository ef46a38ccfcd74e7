/*
 * Label callback that does nothing with the label it receives.
 */
package io.alrelin

import javafx.scene.control.Label

internal object SimpleLabelNoop : (Label) -> Unit {
    override fun invoke(p1: Label) {
    }
}
