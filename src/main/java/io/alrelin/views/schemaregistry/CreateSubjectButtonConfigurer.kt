/*
 * Styles the create-subject button and binds a keyboard shortcut that fires it. The button's
 * action opens the create dialog with a callback that reloads the view.
 */
package io.alrelin.views.schemaregistry

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Button
import javafx.scene.input.KeyCombination
import tornadofx.action
import tornadofx.addClass
import tornadofx.find
import tornadofx.tooltip

internal class CreateSubjectButtonConfigurer(private val view: SchemaRegistryView) : (Button) -> Unit {
    override fun invoke(button: Button) {
        button.apply {
            addClass(AlrelinStyles.mediumButton, AlrelinStyles.emphasizeButton)
            // The same key combination feeds both the tooltip text and the view shortcut, so the
            // shown hint matches the binding, and the shortcut fires the button so it reuses the
            // same action.
            KeyCombination.valueOf("Shift+Shortcut+C").apply {
                tooltip("Create a new Subject [${this.displayText}]")
                view.shortcut(this) { button.fire() }
            }
            graphic = FontAwesomeIconView(FontAwesomeIcon.PLUS)
            action {
                view.find<CreateSubjectDialog>(
                    mapOf(CreateSubjectDialog::callbackParent to { view.load(true) })
                ).openModal()
            }
        }
    }
}
