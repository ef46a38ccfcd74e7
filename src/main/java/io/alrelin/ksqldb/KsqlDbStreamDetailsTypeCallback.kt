/*
 * Supplies each Type cell's value by wrapping the given FieldFX property of the row's item into an
 * ObservableValue via TornadoFX observable.
 */
package io.alrelin.ksqldb

import javafx.beans.value.ObservableValue
import javafx.scene.control.TreeTableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1
import tornadofx.observable

class KsqlDbStreamDetailsTypeCallback(private val prop: KProperty1<FieldFX, String?>) : Callback<TreeTableColumn.CellDataFeatures<FieldFX, String>, ObservableValue<String?>> {
  override fun call(it: TreeTableColumn.CellDataFeatures<FieldFX, String>) = observable(it.value.value, prop)
}
