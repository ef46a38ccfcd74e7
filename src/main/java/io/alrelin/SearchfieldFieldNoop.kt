/*
 * TextField callback that leaves the field it receives unchanged.
 */
package io.alrelin

import javafx.scene.control.TextField

internal object SearchfieldFieldNoop : (TextField) -> Unit {
    override fun invoke(p1: TextField) {
    }
}
