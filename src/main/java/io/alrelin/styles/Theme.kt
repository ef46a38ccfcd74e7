package io.alrelin.styles

import javafx.scene.paint.Color

/**
 * Light variant: built from LightPalette entries, bitmap logos for light backgrounds and the base
 * stylesheets. Each palette is passed by position, so the argument order must match the Theme
 * constructor.
 */
internal val lightTheme: Theme = run {
    // In the light theme the default and lighter backgrounds use the same colour for normal and
    // hover, so those surfaces show no hover change.
    Theme(
        BackgroundPalette(
            backgroundEmphasis = LightPalette.primary.primaryEmphasize,
            backgroundEmphasisHover = LightPalette.primary.primaryEmphasizeHover,
            backgroundDefault = LightPalette.primary.white,
            backgroundDefaultHover = LightPalette.primary.white,
            backgroundLighter = LightPalette.primary.whiteSmoke,
            backgroundLighterHover = LightPalette.primary.whiteSmoke,
            backgroundLightest = LightPalette.primary.lightGrey,
            backgroundDark = LightPalette.primary.darkBackground,
            backgroundInverted = LightPalette.primary.black,
            backgroundRedWarning = LightPalette.secondary.redWarning,
            backgroundRedWarningHover = LightPalette.secondary.redWarningHover,
        ),
        FillPalette(
            fillEmphasize = LightPalette.primary.primaryEmphasize,
            fillDefaultDark = LightPalette.primary.white,
            fillDefaultLight = LightPalette.primary.mediumGrey,
            fillLighter = LightPalette.primary.lightGraphite,
            fillLightest = LightPalette.primary.graphite,
            fillRedWarning = LightPalette.secondary.redWarning,
            fillSuccess = LightPalette.secondary.success,
            fillYellowMeh = LightPalette.secondary.yellowMeh,
            fillGreenMeh = LightPalette.secondary.greenMeh,
            fillLinkText = LightPalette.secondary.link,
            fillErrorLabel = LightPalette.primary.black,
        ),
        BorderPalette(
            borderEmphasize = (LightPalette.primary.primaryEmphasize),
            borderDefaultLight = LightPalette.primary.lightGrey,
            borderDefaultDark = LightPalette.primary.borderGrey,
            borderLighter = LightPalette.primary.mediumGrey,
            borderLightest = LightPalette.primary.darkGrey,
            borderDark = LightPalette.primary.lightGraphite,
            borderRedWarning = LightPalette.secondary.redWarning,
        ),
        TextPalette(
            textEmphasize = LightPalette.primary.primaryEmphasize,
            textLinkPurple = LightPalette.secondary.link,
            textContrast = LightPalette.primary.primaryContrast,
            textDefaultLight = LightPalette.primary.white,
            textDefaultDark = LightPalette.primary.lightGrey,
            textDefaultDarkest = LightPalette.primary.mediumGrey,
            textDefaultNeutral = LightPalette.primary.darkGrey,
            textLighter = LightPalette.primary.lightGraphite,
            textLight = LightPalette.primary.graphite,
            textDark = LightPalette.primary.black,
            textRedWarning = LightPalette.secondary.redWarning,
            textSuccess = LightPalette.secondary.success,
            textYellowMeh = DarkPalette.secondary.yellowMeh
        ),
        JsonPalette(
            jsonKey = Color.MEDIUMPURPLE,
            jsonString = Color.OLIVEDRAB,
            jsonBracket = LightPalette.primary.primaryEmphasize,
            jsonValue = Color.PERU
        ),
        ClusterColorPalette(
            redWarning = LightPalette.secondary.redWarning,
            emphasize = LightPalette.primary.primaryEmphasize,
            greenVibrant = LightPalette.tertiary.greenVibrant,
            pinkVibrant = LightPalette.tertiary.pinkVibrant,
            tealVibrant = LightPalette.tertiary.tealVibrant,
            yellowVibrant = LightPalette.tertiary.yellowVibrant,
        ),

        Logos(
            alrelin = "/alrelin-blue.png",
            aiven = "/aiven-logo.png",
            kafka = "/kafka-logo.png",
            brokers = "/db.png",
            github = "/github-logo.png",
            redhat = "/redhat-logo.png",
            redpanda = "/redpanda-logo.png",
        ),

        ExternalStylesheets(
            jsonView = "/css/jsonviewer.css",
            diffView = "/css/diffviewer.css",
            prismSql = "/css/prism-sql.css",
            graphvizController = "/css/graphviz.css",
        ),

        theme = AlrelinTheme.LIGHT,
    )
}

/**
 * Dark variant: mirrors the light theme slot for slot with DarkPalette colours, white logo files
 * and the "-dark" stylesheets. A slot added to one theme must be added to the other.
 */
internal val darkTheme: Theme = run {
    // Text slots are inverted compared with the light theme: textDark is white here and
    // textDefaultLight is the darkest grey, so names give the role, not the brightness.
    Theme(
        BackgroundPalette(
            backgroundEmphasis = DarkPalette.primary.emphasizeBackground,
            backgroundEmphasisHover = DarkPalette.primary.emphasizeHover,
            backgroundDefault = DarkPalette.primary.grey850,
            backgroundDefaultHover = DarkPalette.primary.lightestBackground,
            backgroundLighter = DarkPalette.primary.lighterBackground,
            backgroundLighterHover = DarkPalette.primary.grey800,
            backgroundLightest = DarkPalette.primary.grey800,
            backgroundDark = DarkPalette.primary.darkBackground,
            backgroundInverted = DarkPalette.primary.white,
            backgroundRedWarning = DarkPalette.secondary.redWarning,
            backgroundRedWarningHover = DarkPalette.secondary.redWarningHover,
        ),
        FillPalette(
            fillEmphasize = DarkPalette.primary.emphasize,
            fillDefaultDark = DarkPalette.primary.grey850,
            fillDefaultLight = DarkPalette.primary.grey200,
            fillLighter = DarkPalette.primary.textDark,
            fillLightest = DarkPalette.primary.textLight,
            fillRedWarning = DarkPalette.secondary.redWarning,
            fillSuccess = DarkPalette.secondary.success,
            fillYellowMeh = DarkPalette.secondary.yellowMeh,
            fillGreenMeh = DarkPalette.secondary.greenMeh,
            fillLinkText = DarkPalette.secondary.link,
            fillErrorLabel = DarkPalette.primary.white,
        ),
        BorderPalette(
            borderEmphasize = DarkPalette.primary.emphasizeBackground,
            borderDefaultLight = DarkPalette.primary.grey800,
            borderDefaultDark = DarkPalette.primary.grey700,
            borderLighter = DarkPalette.primary.grey800,
            borderLightest = DarkPalette.primary.grey700,
            borderDark = DarkPalette.primary.grey600,
            borderRedWarning = DarkPalette.secondary.redWarning,
        ),
        TextPalette(
            textEmphasize = DarkPalette.primary.emphasize,
            textLinkPurple = DarkPalette.secondary.link,
            textContrast = DarkPalette.primary.contrast,
            textDefaultLight = DarkPalette.primary.grey850,
            textDefaultDark = DarkPalette.primary.grey800,
            textDefaultDarkest = DarkPalette.primary.grey400,
            textDefaultNeutral = DarkPalette.primary.grey300,
            textLighter = DarkPalette.primary.textDark,
            textLight = DarkPalette.primary.textLight,
            textDark = DarkPalette.primary.white,
            textRedWarning = DarkPalette.secondary.redWarning,
            textSuccess = DarkPalette.secondary.success,
            textYellowMeh = DarkPalette.secondary.yellowMeh
        ),
        JsonPalette(
            jsonKey = Color.MEDIUMPURPLE,
            jsonString = Color.OLIVEDRAB,
            jsonBracket = DarkPalette.primary.emphasize,
            jsonValue = Color.PERU
        ),
        ClusterColorPalette(
            redWarning = DarkPalette.secondary.redWarning,
            emphasize = DarkPalette.primary.emphasize,
            greenVibrant = DarkPalette.tertiary.greenVibrant,
            pinkVibrant = DarkPalette.tertiary.pinkVibrant,
            tealVibrant = DarkPalette.tertiary.tealVibrant,
            yellowVibrant = DarkPalette.tertiary.yellowVibrant,
        ),

        Logos(
            alrelin = "/alrelin-white.png",
            aiven = "/aiven-logo-white.png",
            kafka = "/kafka-logo-white.png",
            brokers = "/db-white.png",
            github = "/github-logo-white.png",
            redhat = "/redhat-logo-white.png",
            redpanda = "/redpanda-logo-white.png",
        ),

        ExternalStylesheets(
            jsonView = "/css/jsonviewer-dark.css",
            diffView = "/css/diffviewer-dark.css",
            prismSql = "/css/prism-sql-dark.css",
            graphvizController = "/css/graphviz-dark.css",
        ),

        theme = AlrelinTheme.DARK,
    )
}
