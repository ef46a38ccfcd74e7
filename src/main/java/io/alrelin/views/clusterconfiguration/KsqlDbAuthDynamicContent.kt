/*
 * Builds the auth-specific part of the security section for a given auth type. Basic user info
 * adds a "User Info" field holding credential inputs. Any other value adds no field.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.ksqldb.json.KsqlDbServerConfigAuthJsonType
import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigModel

import javafx.scene.layout.Pane
import javafx.scene.layout.VBox

import tornadofx.field

internal class KsqlDbAuthDynamicContent(
    private val labelWidth: Double,
    private val ksqlDbServerSelected: KsqlDbServerConfigModel
) : (VBox, KsqlDbServerConfigAuthJsonType?) -> Unit {

    override fun invoke(dynamicContent: VBox, value: KsqlDbServerConfigAuthJsonType?) {
        // A null value, meaning no auth type is selected, also falls into the else branch.
        when (value) {
            KsqlDbServerConfigAuthJsonType.BASIC_USERINFO -> dynamicContent.field("User Info", op = KsqlDbCredentialsField(labelWidth, ksqlDbServerSelected))
            else -> Pane()
        }
    }
}
