/*
 * Supplies a tree table column's cell values by wrapping one chosen String property of each row's
 * FieldFX.
 */
package io.alrelin.ksqldb

import javafx.beans.property.ReadOnlyObjectProperty
import javafx.beans.value.ObservableValue
import javafx.scene.control.TreeTableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1
import tornadofx.observable

class KsqlDbQueryDetailsCellValue2<P, R>(private val prop: KProperty1<FieldFX, String?>) :
  Callback<TreeTableColumn.CellDataFeatures<FieldFX, String>, ObservableValue<String?>> {

  override fun call(it: TreeTableColumn.CellDataFeatures<FieldFX, String>): ReadOnlyObjectProperty<String?> {
    // it.value is the row's TreeItem, whose value is the FieldFX; the result is read-only for the
    // column.
    return observable(it.value.value, prop)
  }
}
