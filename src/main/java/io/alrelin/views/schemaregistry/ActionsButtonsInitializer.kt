package io.alrelin.views.schemaregistry

import javafx.scene.layout.VBox

/**
 * Hands the actions box to the owner view, which fills it with its buttons.
 */
private class ActionsButtonsInitializer(
    private val owner: SchemaRegistryView,
) : VBox.() -> Unit {
    override fun invoke(actions: VBox) {
        owner.actionsButtons(actions)
    }
}
