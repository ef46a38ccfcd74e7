/*
 * Configures a ksqlDB service combo box so that ComboBoxCellTextLambda renders each of its cells.
 */
package io.alrelin.ksqldb

import javafx.scene.control.ComboBox

internal class ComboBoxInitLambda(
    private val dialog: KsqlDbQueryDialog
) : (ComboBox<KsqlDbService>) -> Unit {
    override fun invoke(combobox: ComboBox<KsqlDbService>) {
        // cellFormat is called inside with(dialog), so the dialog is the receiver for that call.
        with(dialog) {
            combobox.cellFormat(
                formatter = ComboBoxCellTextLambda
            )
        }
    }

}
