/*
 * Supplies each Name cell's value: TornadoFX observable wraps the given FieldFX property of the
 * row's item as an ObservableValue for the column.
 */
package io.alrelin.ksqldb

import javafx.beans.value.ObservableValue
import javafx.scene.control.TreeTableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1
import tornadofx.observable

class KsqlDbStreamDetailsNameCallback(private val prop: KProperty1<FieldFX, String?>) : Callback<TreeTableColumn.CellDataFeatures<FieldFX, String>, ObservableValue<String?>> {
  override fun call(it: TreeTableColumn.CellDataFeatures<FieldFX, String>) = observable(it.value.value, prop)
}
