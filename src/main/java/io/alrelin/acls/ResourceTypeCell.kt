/*
 * Draws a resource cell as a horizontal box of labels from ResourceTypeLabels and makes that box
 * the cell's graphic.
 */
package io.alrelin.acls

import javafx.scene.control.TableCell
import org.apache.kafka.common.resource.ResourceType
import tornadofx.hbox

internal val ResourceTypeCell : (TableCell<AclFX, ResourceType>, ResourceType) -> Unit = { cell, resourceType ->
  cell.graphic = cell.hbox(5, op = ResourceTypeLabels(resourceType, cell))
}
