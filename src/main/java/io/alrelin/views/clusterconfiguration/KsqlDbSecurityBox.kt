/*
 * Holds the part of the security section that changes with the chosen auth type. dynamicContent
 * rebuilds the box through KsqlDbAuthDynamicContent whenever authSelectedType changes.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigModel

import javafx.scene.layout.VBox

import tornadofx.dynamicContent

internal class KsqlDbSecurityBox(
    private val ksqlDbServerSelected: KsqlDbServerConfigModel,
    private val labelWidth: Double
) : (VBox) -> Unit {

    override fun invoke(vbox: VBox) {
        vbox.dynamicContent(ksqlDbServerSelected.authSelectedType, KsqlDbAuthDynamicContent(labelWidth, ksqlDbServerSelected))
    }
}
