/*
 * Builds the page header: a bold 22-size title label inside the given HBox, with 5.0 padding on
 * all sides.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.kjavafx.kExtensions.bold
import io.alrelin.kjavafx.kExtensions.fontSize
import io.alrelin.kjavafx.kExtensions
import javafx.scene.layout.HBox
import tornadofx.label
import tornadofx.paddingAll

internal object RootHeaderBox : (HBox) -> Unit {
    override fun invoke(headerBox: HBox): Unit = with (headerBox) {
        paddingAll = 5.0
        label("Get Started with Kafka").bold().fontSize(22)
    }
}
