/*
 * Models a record type, identified by namespace and name, with observable sets of the schemas
 * containing it and the subjects using it. Ordering compares namespace first, then name; the
 * nested flag plays no part.
 */
package io.alrelin.views.schemaregistry

import javafx.beans.binding.IntegerBinding
import javafx.beans.property.SimpleSetProperty
import javafx.collections.FXCollections
import javafx.collections.ObservableSet
import tornadofx.asObservable
import tornadofx.getValue
import tornadofx.integerBinding

class RecordInSubjectFX(val namespace: String, val name: String, val nested: Boolean) : Comparable<RecordInSubjectFX> {

    // the schemas this record is part of
    private val schemasProperty = SimpleSetProperty<String>(FXCollections.observableSet())
    val schemas: ObservableSet<String> by schemasProperty
    /**
     * Recomputes whenever the set property changes, counting 0 when it holds null.
     */
    val schemasCountProperty: IntegerBinding = schemasProperty.integerBinding { it?.size ?: 0 }
    val schemasCount by schemasCountProperty

    // the subjects where this record is used
    private val subjectsProperty = SimpleSetProperty<String>(sortedSetOf<String>().asObservable())
    /**
     * The backing set is sorted, so subjects iterate in string order.
     */
    val subjects: ObservableSet<String> by subjectsProperty

    override fun compareTo(other: RecordInSubjectFX): Int {
        return compareValuesBy(this, other, { it.namespace }, { it.name })
    }
}
