/*
 * Displays one JSON payload, or several as numbered pages, indented for reading and with a zoom
 * slider. The user can save the raw text to a file or copy the indented text to the clipboard.
 * currentJson holds the selected page's raw text, and currentJsonFormatted re-indents it through
 * Jackson. The page buttons update currentPageProperty and currentJson together. Download, copy
 * and close report analytics events tagged with the origin passed in as a parameter.
 */
package io.alrelin.views.popups

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.AnalyticsObject
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.analytics.tracking.Viewers
import io.alrelin.analytics.tracking.origin
import io.alrelin.analytics.tracking.track
import io.alrelin.kjavafx.kExtensions.light
import io.alrelin.saveIntoFile
import io.alrelin.styles.AlrelinStyles
import javafx.beans.property.SimpleDoubleProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleStringProperty
import javafx.event.EventTarget
import javafx.geometry.Orientation
import javafx.geometry.Pos
import javafx.scene.input.ClipboardContent
import javafx.scene.layout.Priority
import javafx.scene.text.Font
import tornadofx.FileChooserMode
import tornadofx.addClass
import tornadofx.action
import tornadofx.borderpane
import tornadofx.button
import tornadofx.chooseFile
import tornadofx.hbox
import tornadofx.hgrow
import tornadofx.label
import tornadofx.objectBinding
import tornadofx.onChange
import tornadofx.paddingAll
import tornadofx.paddingTop
import tornadofx.slider
import tornadofx.spacer
import tornadofx.stringBinding
import tornadofx.textarea
import tornadofx.toggleClass
import tornadofx.vbox
import tornadofx.vgrow

/**
 * Shared by the fragment's tracking identity and by the downloaded, copied and closed events, so
 * all of them are reported under the same viewer object.
 */
private val trackObject =
    Viewers.Json


class JsonViewerFragment : TrackableFragment(trackObject, "JSON Viewer") {
    // region params
    val json by param("")
    /**
     * When non-empty, this takes the place of json. Page buttons appear only when it has two or
     * more entries; a single entry is shown with no buttons.
     */
    val jsons by param<MutableList<String>>(mutableListOf<String>())
    val customTitle by param("JSON Viewer")
    val defaultFilename by param("payload.json")
    val origin by param<AnalyticsObject>(null)
    // endregion

    // region properties
    val fontScaleP = SimpleDoubleProperty(1.0)

    val currentPageProperty = SimpleIntegerProperty(0)
    /**
     * lastIndex is -1 for an empty list, so an empty jsons falls back to the json param, and
     * otherwise the first page is shown.
     */
    val currentJson = SimpleStringProperty(if (0 <= jsons.lastIndex) jsons[0] else json)
    private val mapper = ObjectMapper().apply {
        configure(SerializationFeature.INDENT_OUTPUT, true)
    }
    val currentJsonFormatted = currentJson.stringBinding {
        try {
            // Parses and re-serialises with indentation. Text that fails to parse is shown
            // unchanged, and null becomes an empty string.
            mapper.writeValueAsString(mapper.readTree(it ?: ""))
        } catch (e: Exception) {
            it ?: ""
        }
    }
    // endregion

    init {
        analyticsProperties = origin(origin)
        title = customTitle
    }

    override val root = borderpane {
        prefWidth = 800.0
        prefHeight = 500.0

        if (jsons.size > 1) {
            top = hbox(3, Pos.CENTER) {
                paddingTop = 4
                jsons.forEachIndexed { i, _ ->
                    addPageButton(i)
                }
            }
        }

        center = vbox {
            vgrow = Priority.ALWAYS
            paddingAll = 10.0
            textarea(currentJsonFormatted) {
                vgrow = Priority.ALWAYS

                fontProperty().bind(fontScaleP.objectBinding {
                    // Base size 16 multiplied by the zoom value; for example, zoom 1.5 gives a
                    // 24-point font.
                    Font(16 * (it?.toDouble() ?: 1.0))
                })
            }
        }

        bottom = hbox(5) {
            paddingAll = 10.0
            paddingTop = 0
            alignment = Pos.CENTER_LEFT
            hgrow = Priority.ALWAYS

            label("Zoom").light()

            // Range 0.5 to 3, starting at 1, so the font spans 8 to 48. The two-way binding keeps
            // the slider and fontScaleP equal.
            slider(0.5, 3, 1, Orientation.HORIZONTAL) {
                valueProperty().bindBidirectional(fontScaleP)
            }
            spacer()
            button("DOWNLOAD", FontAwesomeIconView(FontAwesomeIcon.DOWNLOAD)) {
                addClass(AlrelinStyles.emphasizeButton)
                action {
                    val files = chooseFile(
                        null, emptyArray(), null, FileChooserMode.Save, currentWindow
                    ) { initialFileName = defaultFilename }
                    if (files.isNotEmpty()) {
                        // Saves the raw currentJson, not the indented text that is shown and
                        // copied. Only the first chosen file is used.
                        currentJson.value.saveIntoFile(files.first())
                        track(trackObject.downloaded(), analyticsProperties)
                    }
                }
            }
            button("COPY") {
                action {
                    val content = ClipboardContent()
                    val json = currentJsonFormatted.value
                    content.putString(json)
                    clipboard.setContent(content)
                    // The button's text stays "Copied!" after the first press because nothing sets
                    // it back.
                    text = "Copied!"
                    track(trackObject.copied(), analyticsProperties)
                }
            }

            button("Close") {
                action {
                    track(trackObject.closed(), analyticsProperties)
                    close()
                }
            }
        }
    }

    fun EventTarget.addPageButton(page: Int) {
        button(page.toString()) {
            // The highlight is set at creation, and the listener re-checks it on every page
            // change. Since page indices match the buttons, exactly one button is emphasised at a
            // time.
            toggleClass(AlrelinStyles.emphasizeButton, currentPageProperty.value == page)
            currentPageProperty.onChange {
                toggleClass(AlrelinStyles.emphasizeButton, it == page)
            }
            action {
                currentPageProperty.value = page
                // Only the raw text is replaced here; currentJsonFormatted recomputes from it
                // through its binding.
                currentJson.value = jsons[page]
            }
        }
    }

}
