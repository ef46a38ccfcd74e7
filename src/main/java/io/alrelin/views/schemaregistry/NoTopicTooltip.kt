/*
 * Gives a warning tooltip only when passed false; true and null both give no tooltip.
 */
package io.alrelin.views.schemaregistry

import javafx.scene.control.Tooltip

private object NoTopicTooltip : (Boolean?) -> Tooltip? {
  override fun invoke(it: Boolean?) =
    if (it == false) {
      Tooltip(
        "No corresponding topic found OR you don't have the authorizations to see it.",
      )
    } else null
}
