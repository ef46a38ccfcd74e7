/*
 * Defines the Theme record, which groups the colour palettes, logo paths and stylesheet paths of
 * one look, and builds its two instances, lightTheme and darkTheme. Their colours come from
 * LightPalette, DarkPalette and a few fixed JavaFX colours. Each palette slot is named for a role,
 * and both instances fill the same slots, so reading a slot such as text.medium gives the matching
 * shade of whichever instance is held. The type field records which look an instance is. Because
 * Theme is a data class, equality and hashing cover all nine fields.
 */
package io.alrelin.styles

import javafx.scene.paint.Color

/**
 * The colours, logos and stylesheets of one look of the program, light or dark.
 */
data class Theme(
    val background: BackgroundPalette,
    val fill: FillPalette,
    val border: BorderPalette,
    val text: TextPalette,
    val json: JsonPalette,
    val clusterColor: ClusterColorPalette,
    val logos: Logos,
    val externalStylesheets: ExternalStylesheets,
    val type: AlrelinTheme,
)

/**
 * Built once, when the file's top-level properties are first initialized. run only evaluates the
 * block, so every read returns the same shared Theme instance rather than a new one. The
 * background, fill, border and text palettes draw on LightPalette, and some slots share a colour:
 * background.white and background.light are both primary.white, and background.lighter and
 * background.medium are both whiteSmoke.
 */
internal val lightTheme: Theme = run {
    /**
     * The palettes are passed by position in the constructor's declaration order: background,
     * fill, border, text, json, clusterColor, logos, externalStylesheets. Each of these has its
     * own type, so swapping two fails to compile; only type is passed by name. The JSON key,
     * string and number colours are fixed JavaFX constants, while booleanAndNull follows the
     * emphasis colour. Logo and stylesheet values are paths beginning with a slash, such as
     * /alrelin-blue.png and /css/jsonviewer.css.
     */
    Theme(
        BackgroundPalette(
            emphasize = LightPalette.primary.primaryEmphasize,
            emphasizeHover = LightPalette.primary.primaryEmphasizeHover,
            white = LightPalette.primary.white,
            light = LightPalette.primary.white,
            lighter = LightPalette.primary.whiteSmoke,
            medium = LightPalette.primary.whiteSmoke,
            lightest = LightPalette.primary.lightGrey,
            dark = LightPalette.primary.darkBackground,
            black = LightPalette.primary.black,
            warning = LightPalette.secondary.redWarning,
            warningHover = LightPalette.secondary.redWarningHover,
        ),
        FillPalette(
            emphasize = LightPalette.primary.primaryEmphasize,
            white = LightPalette.primary.white,
            medium = LightPalette.primary.mediumGrey,
            dark = LightPalette.primary.lightGraphite,
            darkest = LightPalette.primary.graphite,
            warning = LightPalette.secondary.redWarning,
            success = LightPalette.secondary.success,
            yellow = LightPalette.secondary.yellowMeh,
            green = LightPalette.secondary.greenMeh,
            blue = LightPalette.secondary.link,
            defaultIconFill = LightPalette.primary.black,
        ),
        BorderPalette(
            emphasize = (LightPalette.primary.primaryEmphasize),
            lightest = LightPalette.primary.lightGrey,
            light = LightPalette.primary.borderGrey,
            medium = LightPalette.primary.mediumGrey,
            dark = LightPalette.primary.darkGrey,
            darkest = LightPalette.primary.lightGraphite,
            warning = LightPalette.secondary.redWarning,
        ),
        TextPalette(
            emphasize = LightPalette.primary.primaryEmphasize,
            link = LightPalette.secondary.link,
            info = LightPalette.primary.primaryContrast,
            white = LightPalette.primary.white,
            lightest = LightPalette.primary.lightGrey,
            light = LightPalette.primary.mediumGrey,
            medium = LightPalette.primary.darkGrey,
            dark = LightPalette.primary.lightGraphite,
            darkest = LightPalette.primary.graphite,
            black = LightPalette.primary.black,
            warning = LightPalette.secondary.redWarning,
            success = LightPalette.secondary.success,
            yellow = DarkPalette.secondary.yellowMeh
        ),
        JsonPalette(
            key = Color.MEDIUMPURPLE,
            string = Color.OLIVEDRAB,
            booleanAndNull = LightPalette.primary.primaryEmphasize,
            number = Color.PERU
        ),
        ClusterColorPalette(
            red = LightPalette.secondary.redWarning,
            blue = LightPalette.primary.primaryEmphasize,
            green = LightPalette.tertiary.greenVibrant,
            pink = LightPalette.tertiary.pinkVibrant,
            teal = LightPalette.tertiary.tealVibrant,
            yellow = LightPalette.tertiary.yellowVibrant,
        ),

        Logos(
            alrelin = "/alrelin-blue.png",
            aiven = "/aiven-logo.png",
            kafka = "/kafka-logo.png",
            db = "/db.png",
            github = "/github-logo.png",
            redhat = "/redhat-logo.png",
            redpanda = "/redpanda-logo.png",
        ),

        ExternalStylesheets(
            jsonViewer = "/css/jsonviewer.css",
            diffViewer = "/css/diffviewer.css",
            prismSql = "/css/prism-sql.css",
            graphViz = "/css/graphviz.css",
        ),

        type = AlrelinTheme.LIGHT,
    )
}

/**
 * Built at the same time as lightTheme and shared in the same way. Slots keep the same names as in
 * lightTheme while their shades are inverted. So background.black, text.black and
 * fill.defaultIconFill hold DarkPalette.primary.white, and background.white, fill.white and
 * text.white hold grey850.
 */
internal val darkTheme: Theme = run {
    // Several dark slots share one shade. border.lightest and border.medium are both grey800,
    // border.light and border.dark are both grey700, and background.medium and background.lightest
    // are both grey800. The JSON key, string and number colours are the same as in lightTheme.
    // Every logo path except alrelin adds -white to the light path, so /kafka-logo.png becomes
    // /kafka-logo-white.png. Every stylesheet path adds -dark, so /css/graphviz.css becomes
    // /css/graphviz-dark.css.
    Theme(
        BackgroundPalette(
            emphasize = DarkPalette.primary.emphasizeBackground,
            emphasizeHover = DarkPalette.primary.emphasizeHover,
            white = DarkPalette.primary.grey850,
            light = DarkPalette.primary.lightestBackground,
            lighter = DarkPalette.primary.lighterBackground,
            medium = DarkPalette.primary.grey800,
            lightest = DarkPalette.primary.grey800,
            dark = DarkPalette.primary.darkBackground,
            black = DarkPalette.primary.white,
            warning = DarkPalette.secondary.redWarning,
            warningHover = DarkPalette.secondary.redWarningHover,
        ),
        FillPalette(
            emphasize = DarkPalette.primary.emphasize,
            white = DarkPalette.primary.grey850,
            medium = DarkPalette.primary.grey200,
            dark = DarkPalette.primary.textDark,
            darkest = DarkPalette.primary.textLight,
            warning = DarkPalette.secondary.redWarning,
            success = DarkPalette.secondary.success,
            yellow = DarkPalette.secondary.yellowMeh,
            green = DarkPalette.secondary.greenMeh,
            blue = DarkPalette.secondary.link,
            defaultIconFill = DarkPalette.primary.white,
        ),
        BorderPalette(
            emphasize = DarkPalette.primary.emphasizeBackground,
            lightest = DarkPalette.primary.grey800,
            light = DarkPalette.primary.grey700,
            medium = DarkPalette.primary.grey800,
            dark = DarkPalette.primary.grey700,
            darkest = DarkPalette.primary.grey600,
            warning = DarkPalette.secondary.redWarning,
        ),
        TextPalette(
            emphasize = DarkPalette.primary.emphasize,
            link = DarkPalette.secondary.link,
            info = DarkPalette.primary.contrast,
            white = DarkPalette.primary.grey850,
            lightest = DarkPalette.primary.grey800,
            light = DarkPalette.primary.grey400,
            medium = DarkPalette.primary.grey300,
            dark = DarkPalette.primary.textDark,
            darkest = DarkPalette.primary.textLight,
            black = DarkPalette.primary.white,
            warning = DarkPalette.secondary.redWarning,
            success = DarkPalette.secondary.success,
            yellow = DarkPalette.secondary.yellowMeh
        ),
        JsonPalette(
            key = Color.MEDIUMPURPLE,
            string = Color.OLIVEDRAB,
            booleanAndNull = DarkPalette.primary.emphasize,
            number = Color.PERU
        ),
        ClusterColorPalette(
            red = DarkPalette.secondary.redWarning,
            blue = DarkPalette.primary.emphasize,
            green = DarkPalette.tertiary.greenVibrant,
            pink = DarkPalette.tertiary.pinkVibrant,
            teal = DarkPalette.tertiary.tealVibrant,
            yellow = DarkPalette.tertiary.yellowVibrant,
        ),

        Logos(
            alrelin = "/alrelin-white.png",
            aiven = "/aiven-logo-white.png",
            kafka = "/kafka-logo-white.png",
            db = "/db-white.png",
            github = "/github-logo-white.png",
            redhat = "/redhat-logo-white.png",
            redpanda = "/redpanda-logo-white.png",
        ),

        ExternalStylesheets(
            jsonViewer = "/css/jsonviewer-dark.css",
            diffViewer = "/css/diffviewer-dark.css",
            prismSql = "/css/prism-sql-dark.css",
            graphViz = "/css/graphviz-dark.css",
        ),

        type = AlrelinTheme.DARK,
    )
}
