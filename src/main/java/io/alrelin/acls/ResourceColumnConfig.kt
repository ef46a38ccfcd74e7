/*
 * Styles the Resource column: left-aligned, 150 preferred and 100 minimum width, with cells drawn
 * by ResourceTypeCell.
 */
package io.alrelin.acls

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import org.apache.kafka.common.resource.ResourceType
import tornadofx.addClass
import tornadofx.minWidth
import tornadofx.prefWidth

internal class ResourceColumnConfig(private val securityView: SecurityView) : (TableColumn<AclFX, ResourceType>) -> Unit {
  override fun invoke(readonlyColumn: TableColumn<AclFX, ResourceType>) {
    with(readonlyColumn) {
      addClass(AlrelinStyles.leftAlignedColumn)
      prefWidth(150)
      minWidth(100)
      // cellFormat is called with securityView as the implicit receiver.
      with(securityView) {
        cellFormat(ResourceTypeCell)
      }
    }
  }
}
