/*
 * Module-wide reference to JsonViewerFragment's json property, not its value.
 */
package io.alrelin.views.clients

import io.alrelin.views.popups.JsonViewerFragment

internal val jsonProperty = JsonViewerFragment::json
