package io.alrelin.connect

import javafx.scene.image.ImageView

internal object SinkKafkaLogoSizer : ImageView.() -> Unit {
    override fun ImageView.invoke() {
        // Same 48 height as the database logo so both sides line up.
        fitHeight = 48.0
        isPreserveRatio = true
    }
}
