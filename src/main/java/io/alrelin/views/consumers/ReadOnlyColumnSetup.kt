package io.alrelin.views.consumers

import io.alrelin.models.MemberDescription
import javafx.beans.property.SimpleBooleanProperty
import javafx.scene.control.TableColumn
import tornadofx.fixedWidth
import tornadofx.hbox

internal class ReadOnlyColumnSetup(private val consumerView: ConsumerView) :
    (TableColumn<MemberDescription, SimpleBooleanProperty>) -> Unit {

        // Setup the read only column
    override fun invoke(readonlyColumn: TableColumn<MemberDescription, SimpleBooleanProperty>) {
        // Fixed at 25 px so the column stays a narrow icon column and the user cannot resize it.
        readonlyColumn.fixedWidth(25)
        readonlyColumn.graphic = readonlyColumn.hbox(op = ReadOnlyColumnGraphic(consumerView))

        // ReadOnlyCellContent is resolved inside the ConsumerView scope, so the cell formatter
        // runs with that view as its receiver.
        with(consumerView) {
            readonlyColumn.cellFormat(ReadOnlyCellContent)
        }
    }

}
