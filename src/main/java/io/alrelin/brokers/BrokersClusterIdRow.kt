/*
 * Builds the cluster-ID row. It shows a label bound to the view's clusterId in a monospaced font,
 * with a copy icon on its right. Clicking the label copies the current ID to the clipboard and
 * then shows a quick notification from a coroutine launched on the view.
 */
package io.alrelin.brokers

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.onClick
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.SystemUtils
import javafx.geometry.Pos
import javafx.scene.control.ContentDisplay
import javafx.scene.layout.HBox
import kotlinx.coroutines.launch
import tornadofx.*

internal class BrokersClusterIdRow(private val view: BrokersView) : (HBox) -> Unit {

    override fun invoke(hbox: HBox) {
        hbox.alignment = Pos.CENTER_LEFT
        hbox.label("Cluster ID: ")
        hbox.label(view.clusterId) {
            addClass(AlrelinStyles.fixedWidth, AlrelinStyles.lightGlyphIcon)
            style {
                fontFamily = AlrelinStyles.robotoMonoRegularFont.family
            }
            graphic = FontAwesomeIconView(FontAwesomeIcon.COPY)
            contentDisplay = ContentDisplay.RIGHT
            onClick {
                // Reads clusterId.value when the click happens, so the copied text and the
                // notification message both use the ID shown at that moment.
                SystemUtils.copyToClipboardOnJavaFXThread(view.clusterId.value)
                view.launch {
                    view.notificationController.emitQuick(
                        "Cluster ID",
                        "${view.clusterId.value} copied into your clipboard!"
                    )
                }
            }
        }
    }
}
