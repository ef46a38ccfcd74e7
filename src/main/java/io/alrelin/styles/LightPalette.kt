/*
 * Defines fixed light-theme colors as read-only values split across three nested singleton
 * objects, primary, secondary and tertiary, which are reached by qualified names.
 */
package io.alrelin.styles

import javafx.scene.paint.Color
import tornadofx.c

/**
 * Internal visibility keeps these values reachable only within the same module.
 */
internal object LightPalette {
    object primary {
        /**
         * Black and white reuse JavaFX color constants instead of hex strings.
         */
        val black = Color.BLACK
        val white = Color.WHITE
        val primaryEmphasize = c("#5186F9")
        /**
         * Hover variants sit beside their base color so both states are defined together.
         */
        val primaryEmphasizeHover = c("#2064F7")
        val primaryContrast = c("#4A81FD")
        val darkBackground = c("#F7F8FC")
        val darkGrey = c("#BFBFBF")
        val mediumGrey = c("#D4D4D4")
        val lightGrey = c("#F0F0F0")
        val whiteSmoke = c("#F5F5F5")
        val borderGrey = c("#E6E6E6")
        val graphite = c("#484848")
        val lightGraphite = c("#808080")
    }

    object secondary {
        val link = c("#4078C0")
        val red = c("#FF0000")
        val redWarning = c("#E34A35")
        val redWarningHover = c("#C9311C")
        val yellowMeh = c("#efdb33")
        val greenMeh = c("#50C878")
        /**
         * Success reuses the JavaFX green constant, unlike the hex-defined greens elsewhere.
         */
        val success = Color.GREEN
    }

    object tertiary {
        val yellowVibrant = c("#FBC14B")
        val greenVibrant = c("#5BD074")
        val tealVibrant = c("#5AD6C5")
        val pinkVibrant = c("#ECABED")
    }
}
