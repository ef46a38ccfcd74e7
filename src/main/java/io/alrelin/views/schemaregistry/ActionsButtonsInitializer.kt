/*
 * Wraps the owner view's actionsButtons extension as a function that fills a given VBox.
 */
package io.alrelin.views.schemaregistry

import javafx.scene.layout.VBox

internal class ActionsButtonsInitializer(
    private val owner: SchemaRegistryView,
) : (VBox) -> Unit {
    override fun invoke(actions: VBox) {
        with(owner) { actions.actionsButtons() }
    }
}
