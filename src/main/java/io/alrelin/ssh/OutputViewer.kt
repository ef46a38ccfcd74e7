/*
 * Shows a command's output in a read-only text area with a close button, and tags the view for
 * analytics with its origin. The output property and origin arrive as fragment parameters. Because
 * the text area is bound to the property, appends made elsewhere, such as by
 * ObservableExecutionOutputHandler, appear as they arrive, and the change listener then scrolls to
 * the end.
 */
package io.alrelin.ssh

import io.alrelin.analytics.tracking.AnalyticsObject
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.analytics.tracking.Viewers
import io.alrelin.analytics.tracking.origin
import javafx.beans.property.Property
import javafx.geometry.Pos
import javafx.scene.control.TextArea
import javafx.scene.layout.BorderPane
import javafx.scene.layout.Priority
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import tornadofx.action
import tornadofx.borderpane
import tornadofx.button
import tornadofx.buttonbar
import tornadofx.hbox
import tornadofx.onChange
import tornadofx.paddingAll
import tornadofx.paddingBottom
import tornadofx.px
import tornadofx.style
import tornadofx.textarea
import tornadofx.vbox
import tornadofx.vgrow

class OutputViewer : TrackableFragment(Viewers.ConsoleOutput, "Output Viewer"), CoroutineScope {
    override val coroutineContext = Dispatchers.Default

    val output: Property<String> by param()
    val origin: AnalyticsObject by param()
    /**
     * Assigned while root is built, which runs after init; the listener reads it only when output
     * changes.
     */
    lateinit var t: TextArea

    init {
        analyticsProperties = origin(origin)+("type" to "generic")
        // keep the text area scrolled to the latest output
        output.onChange {
            // Any value past the end pins the view to the last line.
            t.scrollTop = Double.MAX_VALUE
        }
    }

    override val root = borderpane {
        prefWidth = 800.0
        prefHeight = 600.0
        center = vbox {
            paddingAll = 10.0

            // Binds the text to the output property, so later appends show up without extra code.
            t = textarea(output) {
                isEditable = false
                vgrow = Priority.ALWAYS
                style { fontSize = 16.px }
            }
        }
        bottom = hbox {
            paddingBottom = 10.0
            alignment = Pos.CENTER
            buttonbar {
                button("CLOSE") { action { close() } }
            }

        }
    }
}
