/*
 * Sets up a fixed-width, centered table column that draws two small icons side by side for each
 * connector row. One is a theme-dependent image; the other is an image picked from the row's
 * connector class. The cell value, a type string, decides which icon comes first.
 */
package io.alrelin.connect

import io.alrelin.app.AlrelinUI
import io.alrelin.connect.fx.ConnectorFX
import io.alrelin.kjavafx.kComponents
import io.alrelin.styles.AlrelinStyles

import javafx.geometry.Pos
import javafx.scene.control.TableColumn

import tornadofx.add
import tornadofx.addClass
import tornadofx.fixedWidth
import tornadofx.hbox
import tornadofx.imageview
import tornadofx.rowItem
import tornadofx.stringBinding
import tornadofx.vbox

/**
 * Used as a column setup function. It keeps the view so that view members such as imageOfConnector
 * resolve inside the cell builder.
 */
internal class ConnectorIconColumn(
    private val connectorsView: ConnectorsView
) : (TableColumn<ConnectorFX, String?>) -> Unit {
    override fun invoke(column: TableColumn<ConnectorFX, String?>) {
        column.fixedWidth(120)
        column.addClass(AlrelinStyles.centerAlignedColumn)

        with(connectorsView) {
            // cellFormat rebuilds the graphic on every cell update and creates fresh icon nodes
            // each time, because a JavaFX node can sit in only one parent.
            column.cellFormat { type ->
                graphic = vbox {
                    alignment = Pos.CENTER

                    val kafkaIcon = kComponents.khbox(
                        imageview(AlrelinUI.theme.stringBinding(op = KafkaLogoPath)) {
                            fitHeight = 24.0
                            isPreserveRatio = true
                        }
                    )
                    // Pinning both min and max width to 24 makes the two icon boxes the same
                    // width, so rows line up even when images differ in shape.
                    kafkaIcon.minWidth = 24.0
                    kafkaIcon.maxWidth = 24.0

                    // A null connector class is passed on as an empty string.
                    val view = imageOfConnector(rowItem.connectorClass ?: "")

                    view.fitHeight = 26.0
                    view.isPreserveRatio = true

                    val dbIcon = kComponents.khbox(view)
                    dbIcon.minWidth = 24.0
                    dbIcon.maxWidth = 24.0

                    // Icons are ordered in the direction the data flows
                    when (type) {
                        "source" -> hbox(spacing = 10) {
                            // For "source" the connector image comes first, then the theme image.
                            add(dbIcon)
                            add(kafkaIcon)
                        }
                        "sink" -> hbox(spacing = 10) {
                            // For "sink" the order is reversed. Any other type, including null,
                            // matches no branch and leaves the vbox empty.
                            add(kafkaIcon)
                            add(dbIcon)
                        }
                    }
                }
            }
        }
    }
}
