/*
 * Configures a broker-override table column that is centred, 150 pixels preferred width, and shows
 * each row's wrapped string in dark grey text.
 */
package io.alrelin.views.topics

import tornadofx.cellFormat
import io.alrelin.NonNullWrapper
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass
import tornadofx.prefWidth

internal class BrokerOverrideColumnConfigurer(
    private val view: CreateTopicView
) : (TableColumn<ConfigKey, NonNullWrapper<String>>) -> Unit {
    override fun invoke(column: TableColumn<ConfigKey, NonNullWrapper<String>>) {
        column.addClass(AlrelinStyles.centerAlignedColumn)
        column.prefWidth(150)

        column.cellFormat(view.scope) { value ->
            text = value.value ?: "-"
            addClass(AlrelinStyles.darkGreyTextFill)
        }
    }
}
