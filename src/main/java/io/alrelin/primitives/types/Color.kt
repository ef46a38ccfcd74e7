package io.alrelin.primitives.types

/** An RGBA color, each component from 0 to 255. */
data class Color(val red: Int, val green: Int, val blue: Int, val alpha: Int = 255) {
    init {
        // Checked on construction, so toHexString always writes two hex digits per component.
        require(listOf(red, green, blue, alpha).all { it in 0..255 }) { "Color components go from 0 to 255" }
    }

    /** The color as "0xrrggbbaa", the form JavaFX prints colors in, e.g. "0x5186f9ff". */
    fun toHexString(): String = "0x%02x%02x%02x%02x".format(red, green, blue, alpha)
}
