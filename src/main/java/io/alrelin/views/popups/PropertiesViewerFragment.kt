/*
 * Shows a block of key=value text in an 800×500 popup, editable or read-only, with buttons to copy
 * the text to the clipboard and to close the window. The props, editable and origin parameters are
 * read when the fragment is built. The origin parameter produces the analytics properties that
 * both button handlers pass to track.
 */
package io.alrelin.views.popups

import io.alrelin.propertiesarea
import io.alrelin.analytics.tracking.AnalyticsObject
import io.alrelin.analytics.tracking.track
import io.alrelin.analytics.tracking.origin
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.analytics.tracking.Viewers
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.input.ClipboardContent
import javafx.scene.layout.Priority
import tornadofx.action
import tornadofx.addClass
import tornadofx.borderpane
import tornadofx.button
import tornadofx.buttonbar
import tornadofx.hbox
import tornadofx.px
import tornadofx.paddingAll
import tornadofx.paddingBottom
import tornadofx.vgrow
import tornadofx.style
import tornadofx.vbox

class PropertiesViewerFragment : TrackableFragment(Viewers.Properties, "Properties Viewer") {
    /**
     * Default text used when the caller passes no props; leading and trailing whitespace is
     * trimmed before display and copying.
     */
    val props: String by param("""connector.class=io.confluent.kafka.connect.datagen.DatagenConnector
kafka.topic=test1
key.converter=org.apache.kafka.connect.storage.StringConverter
name=datagen3
schema.filename=users_schema.avro
schema.keyfield=userid
tasks.max=4
value.converter=org.apache.kafka.connect.json.JsonConverter
value.converter.schemas.enable=false""")
    val editable: Boolean by param(true)

    /**
     * Has no default, so callers must supply origin; init reads it during construction.
     */
    val origin: AnalyticsObject by param()

    init {
        // Computed once and reused by the copy and close handlers.
        analyticsProperties = origin(origin)
    }

    override val root = borderpane {
        prefWidth = 800.0
        prefHeight = 500.0
        center = vbox {
            paddingAll = 10.0
            propertiesarea(props.trim(), editable) {
                vgrow = Priority.ALWAYS
                style(true) { fontSize = 16.px }
                addClass(AlrelinStyles.whiteBackground)
            }
        }
        bottom = hbox {
            paddingBottom = 10.0
            alignment = Pos.CENTER
            buttonbar {
                button("COPY") {
                    action {
                        val content = ClipboardContent()
                        // Copies the props parameter, not whatever the area currently holds.
                        content.putString(props.trim())
                        clipboard.setContent(content)
                        // Nothing resets this label, so it stays changed while the popup remains
                        // open.
                        text = "Copied!"
                        track(Viewers.Properties.copied(), analyticsProperties)
                    }
                }
                button("Close") {
                    action {
                        // The close event is tracked first, then the window is closed.
                        track(Viewers.Properties.closed(), analyticsProperties)
                        close()
                    }
                }
            }
        }
    }
}
