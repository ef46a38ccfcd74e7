/*
 * Fills the Security field with one radio button per auth type and adds a documentation link. The
 * toggle group's selection and the server model's auth type are bound, and that value decides
 * which credential inputs appear below.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.hyperlinkUrl
import io.alrelin.toggleradiobutton
import io.alrelin.analytics.tracking.Links
import io.alrelin.ksqldb.json.KsqlDbServerConfigAuthJsonType
import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigModel

import javafx.scene.control.ToggleGroup

import tornadofx.Field
import tornadofx.selectedValueProperty

internal class KsqlDbAuthToggleGroup(
    private val field: Field,
    private val ksqlDbServerSelected: KsqlDbServerConfigModel
) : (ToggleGroup) -> Unit {

    override fun invoke(toggleGroup: ToggleGroup) {
        field.toggleradiobutton("None", value = KsqlDbServerConfigAuthJsonType.NONE, op = KsqlDbNoneAuthRadio)
        field.toggleradiobutton("Basic Auth", value = KsqlDbServerConfigAuthJsonType.BASIC_USERINFO, op = KsqlDbBasicAuthRadio)

        // The binding runs both ways. Loading a server preselects its radio button, and clicking a
        // radio button writes the new type to the model.
        toggleGroup.selectedValueProperty<KsqlDbServerConfigAuthJsonType>().bindBidirectional(ksqlDbServerSelected.authSelectedType)
        field.hyperlinkUrl("Using Confluent Cloud?", "https://docs.vendor.example/features/ksqldb", Links.Alrelin.Documentation)
    }
}
