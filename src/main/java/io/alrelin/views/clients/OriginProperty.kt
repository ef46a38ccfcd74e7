/*
 * Module-wide reference to JsonViewerFragment's origin property, not its value.
 */
package io.alrelin.views.clients

import io.alrelin.views.popups.JsonViewerFragment

internal val originProperty = JsonViewerFragment::origin
