/*
 * Gives a permission cell its AclPermissionType by reading the given AclFX property from the row
 * item. It wraps that value in a read-only property, so the cell keeps the value from the time of
 * the call.
 */
package io.alrelin.acls

import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1
import org.apache.kafka.common.acl.AclPermissionType

class PermissionValueFactory<P : KProperty1<AclFX, AclPermissionType>, out R : AclPermissionType>(private val prop: P) :
    Callback<TableColumn.CellDataFeatures<AclFX, AclPermissionType>, ObservableValue<AclPermissionType>> {
  override fun call(it: TableColumn.CellDataFeatures<AclFX, AclPermissionType>) = ReadOnlyObjectWrapper(prop.get(it.value)).readOnlyProperty
}
