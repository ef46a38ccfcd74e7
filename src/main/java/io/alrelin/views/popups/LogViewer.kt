/*
 * Shows a text file read-only in an 800×500 popup, with its path above the text and a Close button
 * below, and reports opening origin and closing to analytics. The file is read once at
 * construction, before the layout is built. A file that does not exist shows as empty text.
 */
package io.alrelin.views.popups

import io.alrelin.analytics.tracking.AnalyticsObject
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.analytics.tracking.Viewers
import io.alrelin.analytics.tracking.track
import io.alrelin.analytics.tracking.withOrigin
import javafx.geometry.Pos
import javafx.scene.layout.BorderPane
import javafx.scene.layout.Priority
import tornadofx.*
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

class LogViewer(path: Path, origin: AnalyticsObject) : TrackableFragment(
        Viewers.Log,
        "Log Viewer") {

    /**
     * Paths.get throws InvalidPathException for a malformed path string, so construction fails
     * before any view exists.
     */
    constructor(file: String, origin: AnalyticsObject) : this(Paths.get(file), origin)

    init {
        analyticsProperties = mapOf("type" to "generic").withOrigin(origin)
    }

    /**
     * The file is read once here, so later changes on disk are not shown; an existing but
     * unreadable file throws and aborts construction.
     */
    private val contents = if (Files.exists(path)) {
        Files.readString(path)
    }
    else {
        ""
    }

    override val root: BorderPane

    init {
        // Initializers run in declaration order, so contents is already set when this block builds
        // the text area from it.
        root = borderpane {
            prefWidth = 800.0
            prefHeight = 500.0

            center = vbox(5) {
                paddingAll = 10.0
                textfield(path.toString()) { isEditable = false }
                textarea(contents) {
                    vgrow = Priority.ALWAYS
                    isEditable = false
                    style { fontSize = 16.px }
                }
            }

            bottom = hbox {
                paddingBottom = 10.0
                alignment = Pos.CENTER

                buttonbar {
                    button("Close") {
                        action {
                            // The close event is tracked before the window closes.
                            track(Viewers.Log.closed())
                            close()
                        }
                    }
                }
            }
        }
    }
}
