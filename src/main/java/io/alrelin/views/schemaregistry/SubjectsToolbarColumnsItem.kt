/*
 * Puts a button with a gears icon into a custom menu item.
 */
package io.alrelin.views.schemaregistry

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import javafx.scene.control.CustomMenuItem
import tornadofx.button

class SubjectsToolbarColumnsItem(private val view: SchemaRegistryView): (CustomMenuItem) -> Unit {

    override fun invoke(item: CustomMenuItem) {
        // The button is configured by SubjectsToolbarSettingsButton, so a click fires the
        // open-general-settings event for this view.
        item.content = item.button(
                text = "Show/Hide Columns",
                graphic = FontAwesomeIconView(FontAwesomeIcon.GEARS),
                op = SubjectsToolbarSettingsButton(view)
        )
    }

}
