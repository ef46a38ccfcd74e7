/*
 * Configures the editable value column. Each cell ignores its own item and instead holds a
 * borderless text field bound to the row's valueProperty, so typing in it changes the ConfigKey
 * directly.
 */
package io.alrelin.views.topics

import tornadofx.cellFormat
import io.alrelin.styles.AlrelinStyles
import javafx.beans.property.SimpleStringProperty
import javafx.geometry.Pos
import javafx.scene.control.ContentDisplay
import javafx.scene.control.TableColumn
import javafx.scene.layout.Priority
import javafx.scene.text.TextAlignment
import tornadofx.addClass
import tornadofx.hbox
import tornadofx.hgrow
import tornadofx.rowItem
import tornadofx.textfield
import tornadofx.vgrow

internal class SeparatorColumnConfigurer(
        private val view: CreateTopicView
): (TableColumn<ConfigKey, SimpleStringProperty>) -> Unit {

    override fun invoke(column: TableColumn<ConfigKey, SimpleStringProperty>) {
        column.addClass(AlrelinStyles.leftSeparatorColumn)

        column.cellFormat(view.scope) {
            graphic = hbox {
                alignment = Pos.CENTER
                textfield(this@cellFormat.rowItem.valueProperty) {
                    addClass(AlrelinStyles.borderless)

                    // Growing in both directions lets the text field fill the whole cell area
                    // inside the hbox.
                    hgrow = Priority.ALWAYS
                    vgrow = Priority.ALWAYS

                    // The this@cellFormat receiver sets the display and text alignment on the
                    // table cell itself, while the plain alignment below applies to the text
                    // field.
                    this@cellFormat.contentDisplay = ContentDisplay.CENTER
                    alignment = Pos.CENTER
                    this@cellFormat.textAlignment = TextAlignment.CENTER
                    promptText = "✎ Edit"
                }
            }
        }
    }
}
