/*
 * Gives an action cell its String value by reading the given AclFX property from the row and
 * wrapping it in a fixed read-only property, so later row changes are not tracked.
 */
package io.alrelin.acls

import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1

class ActionValueFactory<P : KProperty1<AclFX, String>, out R : String>(private val prop: P) :
    Callback<TableColumn.CellDataFeatures<AclFX, String>, ObservableValue<String>> {
  override fun call(it: TableColumn.CellDataFeatures<AclFX, String>) = ReadOnlyObjectWrapper(prop.get(it.value)).readOnlyProperty
}
