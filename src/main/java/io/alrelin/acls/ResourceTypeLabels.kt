/*
 * Fills a resource cell's box with an uppercase badge naming the resource type. For any type other
 * than CLUSTER, it adds a label with the row's pattern name.
 */
package io.alrelin.acls

import io.alrelin.common.locale.Locales
import io.alrelin.simpleLabel
import javafx.geometry.Pos
import javafx.scene.control.TableCell
import javafx.scene.layout.HBox
import org.apache.kafka.common.resource.PatternType
import org.apache.kafka.common.resource.ResourceType
import tornadofx.label
import tornadofx.rowItem

internal class ResourceTypeLabels(private val resourceType: ResourceType, private val cellFormat: TableCell<AclFX, ResourceType>) : (HBox) -> Unit {
  override fun invoke(hbox: HBox) {
    with(hbox) {
      alignment = Pos.CENTER_LEFT
      label(stringifyResourceType(resourceType).uppercase(Locales.forDisplay), op = BadgeClassStyle)
      if (resourceType != ResourceType.CLUSTER) {
        // For example, pattern "orders" shows as "orders* (prefixed)" when PREFIXED and as plain
        // "orders" otherwise; a bare "*" is always shown unchanged.
        val patternName = if (cellFormat.rowItem.patternName == "*") {
          "*"
        } else {
          "${cellFormat.rowItem.patternName}${if (cellFormat.rowItem.patternType == PatternType.PREFIXED) "* (prefixed)" else ""}"
        }
        simpleLabel(patternName)
      }
    }
  }
}
