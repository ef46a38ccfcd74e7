/*
 * Module-wide reference to JsonViewerFragment's defaultFilename property, not its value.
 */
package io.alrelin.views.clients

import io.alrelin.views.popups.JsonViewerFragment

internal val defaultFilenameProperty = JsonViewerFragment::defaultFilename
