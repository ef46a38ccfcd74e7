/*
 * Fills a StackPane through dynamicContentSelfCleaning, keyed on the popup's
 * topicsAndSubjectsLoaded value. When that value is true, it builds a horizontal split of the
 * template list and details, plus a white status box whose rendering is tied to isStarted or
 * isStarting. Otherwise it shows a loading layer around an empty vbox.
 */
package io.alrelin.views.clients

import io.alrelin.dynamicContentSelfCleaning
import io.alrelin.loadingLayer
import io.alrelin.renderWhen
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Orientation
import javafx.geometry.Pos
import javafx.scene.control.SplitPane
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import tornadofx.addClass
import tornadofx.hgrow
import tornadofx.label
import tornadofx.paddingAll
import tornadofx.splitpane
import tornadofx.vbox
import tornadofx.vgrow

class RootStackPaneContent(private val popup: ProducePopup) : (StackPane) -> Unit {
    override fun invoke(stackPane: StackPane) {
        stackPane.dynamicContentSelfCleaning(popup, popup.topicsAndSubjectsLoaded) { loaded ->
            if (loaded == true) {
                val templateListComponent = popup.templatesList()
                // Stops the list pane from resizing with the parent, so extra width goes to the
                // details side. The 0.25 divider starts the list at a quarter of the width.
                SplitPane.setResizableWithParent(templateListComponent, false)
                val splitPane = splitpane(
                    Orientation.HORIZONTAL,
                    templateListComponent,
                    popup.templateDetails()
                )
                splitPane.paddingAll = 0
                splitPane.setDividerPositions(0.25)
                vbox {
                    addClass(AlrelinStyles.whiteBackground)
                    renderWhen(popup.isStarted.or(popup.isStarting))
                    hgrow = Priority.ALWAYS
                    vgrow = Priority.ALWAYS
                    alignment = Pos.CENTER
                    label("Sending records to the topic... (automatic mode)")
                }
            } else {
                loadingLayer(
                    isLoading = popup.topicsAndSubjectsLoaded.not(),
                    label = "Loading data..."
                ) {
                    vbox()
                }
            }
        }
    }
}
