/*
 * Shows a block of text in a read-only pop-up window, with buttons to copy all of it to the
 * clipboard or to close the window. The caller passes the text, the window title and an analytics
 * origin as parameters. The init block turns the origin into analytics properties and sets the
 * title before the layout below is built.
 */
package io.alrelin.views.popups

import io.alrelin.analytics.tracking.AnalyticsObject
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.analytics.tracking.Viewers
import io.alrelin.analytics.tracking.origin
import javafx.geometry.Pos
import javafx.scene.input.ClipboardContent
import javafx.scene.layout.BorderPane
import javafx.scene.layout.Priority
import tornadofx.action
import tornadofx.borderpane
import tornadofx.button
import tornadofx.buttonbar
import tornadofx.hbox
import tornadofx.paddingAll
import tornadofx.paddingBottom
import tornadofx.px
import tornadofx.style
import tornadofx.textarea
import tornadofx.vbox
import tornadofx.vgrow

class LargeTextViewerFragment : TrackableFragment(Viewers.Text, "Viewer") {
    val largeText: String by param("")
    val customTitle: String by param("Viewer")
    val origin: AnalyticsObject by param()

    /**
     * This runs after the parameter delegates declared above, so origin and customTitle can be
     * read here.
     */
    init {
        analyticsProperties = origin(origin)
        title = customTitle
    }

    override val root: BorderPane = borderpane {
        prefWidth = 800.0
        prefHeight = 500.0

        center = vbox {
            paddingAll = 10.0

            textarea(largeText) {
                vgrow = Priority.ALWAYS
                // Read-only, so the text on screen always matches the largeText value that COPY
                // puts on the clipboard.
                isEditable = false
                style { fontSize = 16.px }
            }
        }

        bottom = hbox {
            paddingBottom = 10.0
            alignment = Pos.CENTER

            buttonbar {
                button("COPY") {
                    action {
                        val content =  ClipboardContent()
                        content.putString(largeText)
                        clipboard.setContent(content)
                        // The label changes as feedback, and no code here resets it, so it keeps
                        // saying "Copied!" on later clicks.
                        this.text = "Copied!"
                    }
                }

                button("Close") {
                    action {
                        // Closes the window this fragment is shown in.
                        close()
                    }
                }
            }
        }
    }
}
