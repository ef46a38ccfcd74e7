/*
 * Turns a menu button into a bars-icon menu with one entry that opens the CSV import dialog for
 * the popup's selected template. The entry is usable only while that template has a topic. The
 * dialog shares the popup's scope, is owned by the popup's window and does not block.
 */
package io.alrelin.views.clients

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.MenuButton
import tornadofx.action
import tornadofx.addClass
import tornadofx.enableWhen
import tornadofx.find
import tornadofx.item

internal class LoadCsvMenuButton(private val popup: ProducePopup) : (MenuButton) -> Unit {
    override fun invoke(it: MenuButton) {
        it.apply {
            graphic = FontAwesomeIconView(FontAwesomeIcon.BARS)
            addClass(AlrelinStyles.smallMenuButton)
            item("Load a CSV file into the Topic", null,
                FontAwesomeIconView(FontAwesomeIcon.UPLOAD)) {
                // The binding tracks the topic live, so selecting a template without a topic
                // disables the entry again.
                enableWhen(popup.selectedTemplate.topic.isNotNull)
                action {
                    // The selected template is read on each click, so the dialog always receives
                    // the current selection.
                    val ict = find(
                        ImportCsvToTopic::class,
                        popup.scope,
                        mapOf(ImportCsvToTopic::template to popup.selectedTemplate.item)
                    )
                    ict.openModal(
                        owner = popup.currentWindow,
                        block = false
                    )
                }
            }
        }
    }
}
