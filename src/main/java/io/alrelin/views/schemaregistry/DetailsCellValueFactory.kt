package io.alrelin.views.schemaregistry

import javafx.beans.property.ReadOnlyObjectProperty
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1
import tornadofx.observable

/**
 * Builds cells for the trailing details column from each row's subject property, exposed as a
 * read-only observable.
 */
class DetailsCellValueFactory(private val prop: KProperty1<SubjectFX, String>) :
        Callback<TableColumn.CellDataFeatures<SubjectFX, String>, ObservableValue<String>> {
    override fun call(it: TableColumn.CellDataFeatures<SubjectFX, String>): ReadOnlyObjectProperty<String> {
        return it.value.observable(prop)
    }
}
