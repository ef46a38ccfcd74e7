/*
 * Appends connection guidance to a given box: first a label with an info icon saying the computer
 * itself must reach the Kafka servers, then a hyperlink to connection documentation.
 */
package io.alrelin.views.clusterconfiguration

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import io.alrelin.analytics.tracking.Links
import io.alrelin.hyperlinkUrl

import javafx.scene.layout.VBox

import tornadofx.label

internal object ClusterConnectionHints : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        vbox.label("Streamdesk can connect to your Kafka cluster *only* if your computer can also access the Kafka servers.", FontAwesomeIconView(FontAwesomeIcon.INFO_CIRCLE))
        // The last argument is a tracking-link constant from the analytics package, passed along
        // with the URL.
        vbox.hyperlinkUrl(
            "Using SASL or SSL? AWS or Docker? Check out our documentation if you have issues.",
            "https://docs.vendor.example/desktop/kafka-cluster-connection/setting-up-a-connection-to-kafka/connecting-to-kafka-running-under-docker/",
            Links.Alrelin.Documentation
        )
    }
}
