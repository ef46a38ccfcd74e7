/*
 * Fills a form field with a fixed-width label and a text field bound to the selected server's URL,
 * with input checked by ClusterConfigurationView's checkHttpSyntax validator.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigModel
import tornadofx.Field
import tornadofx.textfield
import tornadofx.validator

internal class KsqlDbUrlField(
        private val ksqlDbServerSelected: KsqlDbServerConfigModel,
) : Function1<Field, Unit> {
    override fun invoke(field: Field) {
        field.labelContainer.prefWidth = 100.0
        field.textfield(ksqlDbServerSelected.url) {
            promptText = "eg: http://localhost:8088 (must NOT be in headless mode)"
        }.validator {
            with(ClusterConfigurationView) { checkHttpSyntax(it) }
        }
    }
}
