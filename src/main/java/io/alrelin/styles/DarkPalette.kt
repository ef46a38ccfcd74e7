/*
 * Supplies the dark theme's fixed colours as singleton constants, split into primary, secondary
 * and tertiary groups; tornadofx's c() parses each hex string into a JavaFX Color. Being internal,
 * it is visible only inside its module.
 */
package io.alrelin.styles

import javafx.scene.paint.Color
import tornadofx.c

/**
 * Dark theme colours, read by the themes in Theme.kt.
 */
internal object DarkPalette {
    /**
     * Kotlin initializes each nested object on first access, so a group's colours are parsed only
     * when one of its members is first read.
     */
    object primary {
        val white: Color = Color.WHITE

        val emphasize: Color = c("#6A97FA")
        val emphasizeBackground: Color = c("#4D7BE0")
        val emphasizeHover: Color = c("#3975F8")
        val contrast: Color = c("#6391FD")

        val lighterBackground: Color = c("#565658")
        val lightestBackground: Color = c("#464648")
        val darkBackground: Color = c("#121215")

        val grey200: Color = c("#BFBFBF")
        val grey300: Color = c("#B2B2B2")
        val grey400: Color = c("#8C8E96")
        val grey600: Color = c("#66676d")
        val grey700: Color = c("#323234")
        val grey800: Color = c("#1f1f23")
        val grey850: Color = c("#1f1f23")

        val textLight: Color = c("#F3F3F3")
        val textDark: Color = c("#B0B0B0")
    }

    object secondary {
        val link: Color = c("#6AA4F1")

        val redWarning: Color = c("#E65D4B")
        val redWarningHover: Color = c("#DF361F")

        val yellowMeh: Color = c("#E1B033")
        val greenMeh: Color = c("#50C878")

        /**
         * A predefined JavaFX constant rather than a parsed hex string.
         */
        val success: Color = Color.GREEN
    }

    object tertiary {
        val yellowVibrant: Color = c("#FBC14B")
        val greenVibrant: Color = c("#6FD685")
        val tealVibrant: Color = c("#6EDBCD")
        val pinkVibrant: Color = c("#CA86CB")
    }
}
