package io.alrelin.styles

/**
 * Both themes are built once when the file loads, and every lookup returns the same two instances.
 */
object Themes {
    val light: Theme = lightTheme

    val dark: Theme = darkTheme

    /**
     * Any name the parser maps to neither value still ends up as one of these two, because the
     * when must cover every AlrelinTheme case.
     */
    fun fromName(name: String?): Theme =
        when (AlrelinTheme.parse(name)) {
            AlrelinTheme.DARK -> dark
            AlrelinTheme.LIGHT -> light
        }
}
