package io.alrelin.views.popups

import io.alrelin.analytics.tracking.Viewers

/**
 * Tracking category shared by the JSON viewer screens.
 */
private val trackObject =
    Viewers.Json
