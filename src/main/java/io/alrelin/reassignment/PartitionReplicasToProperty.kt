/*
 * Read-only singleton property yielding PartitionAssignment's replicasToProperty, the observable
 * list property itself rather than its contents.
 */
package io.alrelin.reassignment

import io.alrelin.models.PartitionAssignment
import javafx.beans.property.SimpleListProperty
import kotlin.reflect.KProperty1

internal object PartitionReplicasToProperty : KProperty1<PartitionAssignment, SimpleListProperty<Int>>
        by PartitionAssignment::replicasToProperty
