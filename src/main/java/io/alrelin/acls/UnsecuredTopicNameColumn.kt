/*
 * Sets up the column of unsecured topic names with left alignment, a preferred width of 150 and a
 * minimum of 100, and a cell factory that renders each name as a link to that topic.
 */
package io.alrelin.acls

import io.alrelin.enableCopy
import io.alrelin.feature.linkToTopic
import io.alrelin.kjavafx.kExtensions
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass
import tornadofx.minWidth
import tornadofx.prefWidth

class UnsecuredTopicNameColumn(private val view: SecurityView) : (TableColumn<UnsecuredTopic, String>) -> Unit {
    override fun invoke(column: TableColumn<UnsecuredTopic, String>) {
        column.addClass(AlrelinStyles.leftAlignedColumn)
        column.prefWidth(150)
        column.minWidth(100)
        // The link, built with the view's feature controller, becomes the cell's graphic, and
        // copying is enabled on the cell.
        column.cellFactory = kExtensions.ktabletemplate { topicName: String ->
            graphic = linkToTopic(view.featureController, topicName)
            enableCopy()
        }
    }
}
