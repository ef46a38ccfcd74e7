/*
 * Builds the query editor column: a list of usage hints, a controls row, the query text area bound
 * to dialog.query, and fixed spacers between them. The controls row holds an optional instance
 * picker and the start-from toggle group, aligned right.
 */
package io.alrelin.ksqldb

import io.alrelin.fixedSpacer
import io.alrelin.kjavafx.kComponents
import io.alrelin.kjavafx.kInputs
import javafx.geometry.Pos
import javafx.scene.layout.HBox
import javafx.scene.layout.VBox
import tornadofx.combobox
import tornadofx.label
import tornadofx.plusAssign
import tornadofx.spacer
import tornadofx.togglegroup

internal class VBoxContentLambda(private val dialog: KsqlDbQueryDialog): (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        // The spread array passes the three hints to ksteps as varargs.
        vbox += kComponents.ksteps(
            *arrayOf(
                "With streams, add 'EMIT CHANGES;' and continuously get real-time data",
                "Add a LIMIT to ends a query after a specific number of rows",
                "Choose to query from the beginning (replay the past) or from now"
            )
        )
        vbox.fixedSpacer(10.0)
        val box = HBox(5.0)
        // The instance picker appears only when the controller reports several instances. It binds
        // the selection to dialog.ksqlDbServiceSelected and lists the controller's clients.
        if (dialog.ksqlDbController.hasMultipleInstances) {
            box.label("ksqlDB instance: ")
            box.combobox(
                dialog.ksqlDbServiceSelected,
                dialog.ksqlDbController.clients(),
                ComboBoxInitLambda(dialog)
            )
        }
        // This spacer pushes the start-from controls toward the right of the row.
        box.spacer()
        box.label(
            "Start from",
            op = StartFromLabelTooltipLambda
        )
        // StartFromToggleGroupLambda receives box so it can add its radio buttons to this row.
        box.togglegroup(
            op = StartFromToggleGroupLambda(
                box,
                dialog
            )
        )
        box.alignment = Pos.CENTER_RIGHT
        vbox += box
        vbox += kInputs.ktextarea(dialog.query)
        vbox.fixedSpacer(10.0)
    }
}
