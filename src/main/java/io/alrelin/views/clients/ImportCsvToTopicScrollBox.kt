/*
 * Adds a scroll pane to the parent without letting the parent grow vertically, styled with the
 * plain and transparent viewport classes, and fills it with `ImportCsvToTopicTemplateBox` for the
 * same topic.
 */
package io.alrelin.views.clients

import io.alrelin.styles.AlrelinStyles
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.*

internal class ImportCsvToTopicScrollBox(private val topic: ImportCsvToTopic) : (VBox) -> Unit {
    override fun invoke(parent: VBox) {
        parent.vgrow = Priority.NEVER

        parent.scrollpane {
            addClass(AlrelinStyles.plainViewport, AlrelinStyles.transparentViewport)


            vbox {
                vbox(op = ImportCsvToTopicTemplateBox(topic))
            }
        }
    }

}
