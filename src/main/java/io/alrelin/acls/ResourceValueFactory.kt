/*
 * Gives a resource cell its ResourceType by reading the given AclFX property from the row item. It
 * wraps the value in a read-only property, so the cell sees the value as it was at call time.
 */
package io.alrelin.acls

import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1
import org.apache.kafka.common.resource.ResourceType

class ResourceValueFactory<P : KProperty1<AclFX, ResourceType>, out R : ResourceType>(private val prop: P) :
    Callback<TableColumn.CellDataFeatures<AclFX, ResourceType>, ObservableValue<ResourceType>> {
  override fun call(it: TableColumn.CellDataFeatures<AclFX, ResourceType>) = ReadOnlyObjectWrapper(prop.get(it.value)).readOnlyProperty
}
