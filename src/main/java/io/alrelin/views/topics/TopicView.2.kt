package io.alrelin.views.topics

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import io.alrelin.app.AlrelinUI
import io.alrelin.formatKafkaConfigValue
import io.alrelin.kjavafx.kCSS
import io.alrelin.models.ConfigEntry
import io.alrelin.models.ConfigSource
import io.alrelin.styles.AlrelinStyles

import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleStringProperty
import javafx.event.EventTarget
import javafx.scene.control.ContentDisplay
import javafx.scene.text.FontWeight

import tornadofx.addClass
import tornadofx.hyperlink
import tornadofx.label
import tornadofx.px
import tornadofx.stringBinding
import tornadofx.style
import tornadofx.tooltip

private val searchTerm = SimpleStringProperty("")
private val showOverridesOnly = SimpleBooleanProperty(false)

/**
 * Only the four override sources get a badge; any other source adds nothing to the target.
 */
fun EventTarget.addConfigOverrideBadge(configEntry: ConfigEntry) {
    when (configEntry.source) {
        ConfigSource.STATIC_BROKER_CONFIG -> label("S") {
            addClass(AlrelinStyles.badge)
            tooltip("Overridden in server.properties")
        }

        // Each emphasized badge has its own minimum width, sized to its own label text.
        ConfigSource.DYNAMIC_TOPIC_CONFIG   -> label("TOPIC") {
            style {
                minWidth = 70.px
            }
            addClass(AlrelinStyles.badge, AlrelinStyles.badgeEmphasize)
            tooltip("A dynamic override for THIS topic")
        }

        ConfigSource.DYNAMIC_BROKER_CONFIG  -> label("BROKER") {
            style {
                minWidth = 80.px
            }
            addClass(AlrelinStyles.badge, AlrelinStyles.badgeEmphasize)
            tooltip("A dynamic override for THIS broker")
        }

        ConfigSource.DYNAMIC_DEFAULT_BROKER_CONFIG -> label("ALL") {
            style {
                minWidth = 40.px
            }
            addClass(AlrelinStyles.badge, AlrelinStyles.badgeEmphasize)
            tooltip("A dynamic override for ALL brokers")
        }

        else                                       -> {}
    }
}

fun EventTarget.addFormattedConfigValue(configEntry: ConfigEntry, isDocumented: Boolean = true) {
    // A value counts as overridden only when its source is not DEFAULT_CONFIG and it differs from
    // the default; a non-default source holding the default value still renders as a plain label.
    if (configEntry.source != ConfigSource.DEFAULT_CONFIG && configEntry.defaultValue != configEntry.value) {
        hyperlink(formatKafkaConfigValue(configEntry.name, configEntry.value)) {
            tooltip("Default is ${formatKafkaConfigValue(configEntry.name, configEntry.defaultValue)}")
            style {
                fontWeight = FontWeight.BOLD
            }
        }
    } else {
        label {
            // A null value is kept apart from the formatted path so it is never passed to
            // formatKafkaConfigValue here and shows as placeholder text instead.
            if (configEntry.value == null) {
                // "n/a" with a question icon is shown only for undocumented keys whose source is
                // STATIC_BROKER_CONFIG; every other null shows "(null)".
                if (configEntry.source == ConfigSource.STATIC_BROKER_CONFIG && !isDocumented) {
                    tooltip("Kafka doesn't convey the values of the custom keys from server.properties")
                    text = "n/a"
                    graphic = FontAwesomeIconView(FontAwesomeIcon.QUESTION_CIRCLE)
                    contentDisplay = ContentDisplay.RIGHT
                } else {
                    text = "(null)"
                }
                // Restyle with the current theme's light text colour whenever the theme changes
                styleProperty().bind(AlrelinUI.theme.stringBinding {
                    // Without a current theme, `it?.let` gives null and the `+` turns it into the
                    // text "null" before the font-weight CSS, so only the weight rule takes
                    // effect.
                    it?.let { kCSS.kTextFill(it.text.light) } + kCSS.kFontWeight(FontWeight.NORMAL)
                })
            } else {
                text = formatKafkaConfigValue(configEntry.name, configEntry.value)
                style {
                    fontWeight = FontWeight.NORMAL
                }
            }
        }
    }
}
