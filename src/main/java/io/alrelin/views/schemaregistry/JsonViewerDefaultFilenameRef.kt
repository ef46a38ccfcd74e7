/*
 * Holds an unbound reference to JsonViewerFragment's defaultFilename member, usable without an
 * instance.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.views.popups.JsonViewerFragment

internal val jsonViewerDefaultFilenameRef = JsonViewerFragment::defaultFilename
