/*
 * Fills a menu button with two Avro tool entries, and each entry opens its own modal dialog when
 * picked.
 */
package io.alrelin.views.schemaregistry

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import io.alrelin.menuItemWithDescription
import javafx.geometry.Pos
import javafx.scene.control.MenuButton
import tornadofx.useMaxWidth

internal object AvroToolsMenuConfigurer : (MenuButton) -> Unit {
    override fun invoke(menuButton: MenuButton) {
        menuButton.apply {
            useMaxWidth = true
            alignment = Pos.CENTER
            // Each item gets a title, an icon, an empty third argument and a description, and its
            // trailing lambda runs when the item is chosen.
            items.addAll(menuItemWithDescription(
                "Create Avro Schema From JSON payload",
                FontAwesomeIcon.MAGIC,
                "",
                "Copy your JSON payload and get an Avro schema in return"
            ) {
                // A new dialog instance is built on every selection rather than reused.
                ConvertJsonToAvroSchemaDialog().openModal()
            },
                menuItemWithDescription(
                    "Check Avro Compatibility",
                    FontAwesomeIcon.EXCHANGE,
                    "",
                    "Compare two Avro schemas to know if/how they are compatible. You can also go to a Subject directly (useful for TRANSITIVITY checks)"
                ) {
                    AvroCompatibilityDialog().openModal()
                })
        }
    }
}
