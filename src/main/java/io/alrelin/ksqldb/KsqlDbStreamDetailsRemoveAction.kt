/*
 * Returns an HBox builder that adds a remove button calling removeEntity.
 */
package io.alrelin.ksqldb

import javafx.scene.layout.HBox
import tornadofx.button

fun KsqlDbStreamDetailsRemoveAction(details: KsqlDbStreamDetails) : HBox.() -> Unit =
    { button("remove") { setOnAction { details.removeEntity() } } }
