/*
 * Fills a form field with a fixed-width label and a text field bound to the selected server's
 * name, showing a hint prompt.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigModel
import tornadofx.Field
import tornadofx.textfield

internal class KsqlDbNameField(
        private val ksqlDbServerSelected: KsqlDbServerConfigModel,
) : Function1<Field, Unit> {
    override fun invoke(field: Field) {
        field.labelContainer.prefWidth = 100.0
        field.textfield(ksqlDbServerSelected.name) {
            promptText = "a distinct name to identify this ksqlDB server"
        }
    }
}
