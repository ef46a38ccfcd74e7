/*
 * Gives an operation cell its AclOperation by reading the given AclFX property from the row item.
 * The value is wrapped in a read-only property, so the cell holds the value from the moment of the
 * call.
 */
package io.alrelin.acls

import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1
import org.apache.kafka.common.acl.AclOperation

class OperationValueFactory<P : KProperty1<AclFX, AclOperation>, out R : AclOperation>(private val prop: P) :
    Callback<TableColumn.CellDataFeatures<AclFX, AclOperation>, ObservableValue<AclOperation>> {
  override fun call(it: TableColumn.CellDataFeatures<AclFX, AclOperation>) = ReadOnlyObjectWrapper(prop.get(it.value)).readOnlyProperty
}
