/*
 * Left-aligns the directory column and renders each cell as a topic link inside a left-centered
 * vertical box, using the broker view's feature controller.
 */
package io.alrelin.brokers

import io.alrelin.feature.linkToTopic
import io.alrelin.models.FlatLogDirInfo
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.control.TableColumn
import javafx.scene.text.FontWeight
import tornadofx.addClass
import tornadofx.plusAssign
import tornadofx.style
import tornadofx.vbox

class DirColumnConfig(private val brokerView: BrokerView) : (TableColumn<FlatLogDirInfo, String?>) -> Unit {
    override fun invoke(column: TableColumn<FlatLogDirInfo, String?>): Unit = column.run {
        addClass(AlrelinStyles.leftAlignedColumn)
        // cellFormat is the view's member extension, so it needs the view in scope
        with(brokerView) {
            cellFormat { value ->
                graphic = vbox() {
                    alignment = Pos.CENTER_LEFT
                    // For a null value, the link gets an empty string as its first text argument
                    // and "?" as its second.
                    this += linkToTopic(brokerView.featureController, value ?: "", value ?: "?") {
                        style {
                            fontWeight = FontWeight.NORMAL
                        }
                    }
                }
            }
        }
    }
}
