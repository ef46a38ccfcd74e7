/*
 * Sets up an unanimated pane that holds the config-key table and calls StageHeightAdjuster each
 * time it opens or closes.
 */
package io.alrelin.views.topics

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TitledPane
import tornadofx.addClass
import tornadofx.onChange
import tornadofx.tableview

internal class TitledPaneConfig(private val view: CreateTopicView) : (TitledPane) -> Unit {

    override fun invoke(titledPane: TitledPane) {
        with(titledPane) {
            addClass(AlrelinStyles.noTitlePadding)
            isAnimated = false
            // The pane starts collapsed, so the table stays hidden until the user expands it.
            isExpanded = false
            expandedProperty().onChange(StageHeightAdjuster(view))
            tableview(view.propsWithDoc, op = PropsTableConfig(view))
        }
    }
}
