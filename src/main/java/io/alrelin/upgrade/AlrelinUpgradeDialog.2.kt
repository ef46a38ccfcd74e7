package io.alrelin.upgrade

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Links
import io.alrelin.kjavafx.kComponents
import io.alrelin.renderWhen
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.SystemUtils
import java.net.URI
import javafx.scene.Node
import javafx.scene.control.ContentDisplay
import javafx.scene.control.Hyperlink
import javafx.scene.control.Tooltip
import javafx.scene.layout.Priority
import tornadofx.action
import tornadofx.addClass
import tornadofx.find
import tornadofx.hgrow
import tornadofx.objectBinding

/**
 * Two links side by side: the upgrade link bound to AlrelinUpgrade state, and a connection-error
 * link.
 */
fun autoUpdateHyperlinkForUpgrade(): Node = kComponents.khbox(
    Hyperlink().apply {
        contentDisplay = ContentDisplay.RIGHT
        textProperty().bind(AlrelinUpgrade.updateText)
        // A null graphic value leaves the link without an icon.
        graphicProperty().bind(AlrelinUpgrade.updateGraphic.objectBinding {
            it?.let {
                FontAwesomeIconView(it.icon).apply {
                    fill = it.color
                }
            }
        })
        // The tooltip exists only while updateError holds a message; null removes it.
        tooltipProperty().bind(AlrelinUpgrade.updateError.objectBinding { msg ->
            msg?.let { Tooltip(msg) }
        })
        addClass(AlrelinStyles.immutableHyperlink)

        action {
            find<AlrelinUpgradeDialog>().openModal()
        }
    },
    Hyperlink("No Internet Connection").apply {
        // Visible only while connectionError is set.
        renderWhen(AlrelinUpgrade.connectionError)
        addClass(AlrelinStyles.immutableHyperlink)
        action {
            SystemUtils.openURI(URI.create("https://docs.vendor.example/misc/internet-troubleshooting"), Links.Alrelin.Documentation)
        }
    }
).apply {
    // Keeps the box from growing into spare horizontal space.
    hgrow = Priority.NEVER
}
