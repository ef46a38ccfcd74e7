package io.alrelin.views.clients

import javafx.geometry.Pos
import javafx.scene.layout.HBox

/** Aligns the "Generate random data" checkbox row to the right. */
internal object GenCheckboxAlignment : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        // The checkbox row is pushed to the right edge, unlike the random-data row, which is
        // aligned to the left.
        hbox.alignment = Pos.CENTER_RIGHT
    }
}
