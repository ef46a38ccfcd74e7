/*
 * Builds the cell tooltip explaining the plan limit for disabled templates.
 */
package io.alrelin.views.clients

import javafx.scene.control.Tooltip

internal object TemplateMaxTooltip : (Boolean?) -> Tooltip? {
  override fun invoke(enabled: Boolean?) =
    if (enabled == false) {
      Tooltip(
        "You reached the maximum number of templates for your plan, extra templates are disabled.")
    } else {
      null
    }
}
