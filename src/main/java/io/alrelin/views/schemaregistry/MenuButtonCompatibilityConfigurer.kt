/*
 * Fills a full-width, horizontally growing menu button with the global compatibility options from
 * the view.
 */
package io.alrelin.views.schemaregistry

import javafx.scene.control.MenuButton
import javafx.scene.layout.Priority
import tornadofx.hgrow
import tornadofx.useMaxWidth

internal class MenuButtonCompatibilityConfigurer(private val view: SchemaRegistryView) : (MenuButton) -> Unit {
    override fun invoke(menuButton: MenuButton) {
        menuButton.apply {
            useMaxWidth = true
            hgrow = Priority.ALWAYS
            items.addAll(
                SchemaRegistryView.allCompatibilities {
                    // Each option hands the button and the chosen value to the view's global
                    // compatibility change.
                    view.changeGlobalCompatibility(menuButton, it)
                })
        }
    }
}
