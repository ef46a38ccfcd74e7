package io.alrelin.views.clusterconfiguration

import io.alrelin.kjavafx.kExtensions
import javafx.scene.layout.HBox
import tornadofx.label
import tornadofx.setPaddingAll

internal object RootHeaderBox : HBox.() -> Unit {
    override fun invoke(headerBox: HBox): Unit = with (headerBox) {
        setPaddingAll(5.0)
        // The header title is bold, at size 22.
        kExtensions.fontSize(kExtensions.bold(label("Get Started with Kafka")), 22)
    }
}
