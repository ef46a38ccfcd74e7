/*
 * Supplies a tree table column's cell values by reading one chosen String property from each row's
 * FieldFX.
 */
package io.alrelin.ksqldb

import javafx.beans.property.ReadOnlyObjectProperty
import javafx.beans.value.ObservableValue
import javafx.scene.control.TreeTableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1
import tornadofx.observable

class KsqlDbQueryDetailsCellValue1<P, R>(private val prop: KProperty1<FieldFX, String?>) :
  Callback<TreeTableColumn.CellDataFeatures<FieldFX, String>, ObservableValue<String?>> {

  override fun call(it: TreeTableColumn.CellDataFeatures<FieldFX, String>): ReadOnlyObjectProperty<String?> {
    // it.value is the row's TreeItem and its value is the FieldFX that tornadofx.observable wraps
    // with prop.
    return observable(it.value.value, prop)
  }
}
