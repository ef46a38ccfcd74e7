/*
 * Builds the Format field by adding a toggle group that FormatToggleGroupSetup fills for the
 * dialog.
 */
package io.alrelin.views.schemaregistry

import tornadofx.Field
import tornadofx.togglegroup

internal class FieldFormatSetup(private val dialog: CreateSubjectDialog): (Field) -> Unit {
  override fun invoke(field: Field) {
    field.togglegroup(op = FormatToggleGroupSetup(field, dialog))
  }
}
