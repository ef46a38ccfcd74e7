/*
 * Creates a toggle group on the field and fills it through ModeToggleGroupBuilder.
 */
package io.alrelin.views.clients

import tornadofx.Field
import tornadofx.togglegroup

internal class ModeFieldBuilder(val popup: ProducePopup) : (Field) -> Unit {
  override fun invoke(field: Field) {
    field.togglegroup(op = ModeToggleGroupBuilder(field, popup))
  }
}
