package io.alrelin.connect

import javafx.scene.image.ImageView

internal object SourceKafkaLogoSizer : ImageView.() -> Unit {
    override fun ImageView.invoke() {
        // Same 48 height as the other logos so the row lines up.
        fitHeight = 48.0
        isPreserveRatio = true
    }
}
