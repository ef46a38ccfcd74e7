package io.alrelin.brokers

import io.alrelin.NonNullWrapperOrdered
import io.alrelin.humanReadableByteCount
import io.alrelin.models.Node
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.control.TableColumn
import javafx.scene.text.FontWeight
import tornadofx.addClass
import tornadofx.label
import tornadofx.progressindicator
import tornadofx.style
import tornadofx.vbox

internal class BrokersViewCenteredLongColumn(private val view: BrokersView) : (TableColumn<Node, NonNullWrapperOrdered<Long>>) -> Unit {
    override fun invoke(column: TableColumn<Node, NonNullWrapperOrdered<Long>>) {
        column.addClass(AlrelinStyles.centerAlignedColumn)
        // cellFormat is a member extension of the view, so it is called within the view's scope
        with(view) {
            column.cellFormat { value ->
                graphic = vbox {
                    alignment = Pos.CENTER
                    when {
                        // A null inner value means the size is still loading, so a small spinner
                        // is shown instead.
                        value.value == null -> progressindicator {
                            maxHeight = 20.0
                        }
                        // Non-negative sizes print in binary units, e.g. 1536 becomes "1.5 KB";
                        // negative values fall through to "n/a".
                        value.value.toLong() >= 0 -> label(value.value.humanReadableByteCount())
                            .style { fontWeight = FontWeight.NORMAL }
                        else -> label("n/a").style {
                            fontWeight = FontWeight.NORMAL
                            // Grey text distinguishes the "n/a" placeholder from real sizes.
                            addClass(AlrelinStyles.mediumGreyTextFill)
                        }
                    }
                }
            }
        }
    }
}
