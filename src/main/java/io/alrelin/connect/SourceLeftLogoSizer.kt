package io.alrelin.connect

import javafx.scene.image.ImageView

internal object SourceLeftLogoSizer : ImageView.() -> Unit {
    override fun ImageView.invoke() {
        // Fixed height with preserved ratio keeps every logo in the row the same height whatever
        // its source width.
        fitHeight = 48.0
        isPreserveRatio = true
    }
}
