/*
 * Read-only singleton property yielding PartitionAssignment's statusProperty; the star projection
 * leaves its value type unspecified.
 */
package io.alrelin.reassignment

import io.alrelin.models.PartitionAssignment
import javafx.beans.property.SimpleObjectProperty
import kotlin.reflect.KProperty1

internal object PartitionStatusProperty : KProperty1<PartitionAssignment, SimpleObjectProperty<*>>
        by PartitionAssignment::statusProperty
