/*
 * Fills a VBox with the first two numbered instructions, a tracked hyperlink and a label, followed
 * by a screenshot loaded from the classpath root. The box is aligned top-left and set to grow in
 * both directions so the picture has room. The image is scaled to 420 pixels high with its aspect
 * ratio kept, so its width follows from the source proportions.
 */
package io.alrelin.cluster

import io.alrelin.analytics.tracking.Links
import io.alrelin.hyperlinkUrl
import io.alrelin.kjavafx.kComponents
import javafx.geometry.Pos
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.hgrow
import tornadofx.imageview
import tornadofx.label
import tornadofx.vgrow

internal object RedhatStepOneSection: (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        vbox.apply {
            alignment = Pos.TOP_LEFT
            hgrow = Priority.ALWAYS
            vgrow = Priority.ALWAYS
            hyperlinkUrl(
                    "Go to the Kafka instances menu on your Red Hat Cloud Console",
                    "https://console.redhat.com/application-services/streams/kafkas",
                    Links.Redhat,
                    graphic = kComponents.circleWithDigit(1)
            )
            label("Select the 'Connection' menu of the kafka cluster you want to connect", graphic = kComponents.circleWithDigit(2))

            imageview("/redhat_step1.png") {
                fitHeight = 420.0
                isPreserveRatio = true
            }
        }
    }
}
