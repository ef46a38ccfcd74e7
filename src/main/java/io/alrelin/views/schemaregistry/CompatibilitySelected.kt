/*
 * Applies a chosen compatibility string to the view's current subject selection, passing the menu
 * button along.
 */
package io.alrelin.views.schemaregistry

import javafx.scene.control.MenuButton

class CompatibilitySelected(private val view: SchemaRegistryView, private val button: MenuButton) : Function1<String, Unit> {
  override fun invoke(compat: String) {
    view.overrideCompatibility(button, view.selection, compat)
  }
}
