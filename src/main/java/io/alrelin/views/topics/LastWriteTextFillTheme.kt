package io.alrelin.views.topics

import io.alrelin.kjavafx.kCSS
import io.alrelin.styles.Theme

class LastWriteTextFillTheme(private val temperature: Double) : (Theme?) -> String? {
    override fun invoke(theme: Theme?): String? {
        // Blend the normal text colour towards the warning colour by the temperature
        return theme?.let {
            // A temperature of 0 gives the light text colour and 1 gives the warning colour. A
            // null theme yields no style.
            kCSS.kTextFill(it.text.light.interpolate(it.text.warning, temperature))
        }
    }
}
