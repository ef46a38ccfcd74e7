/*
 * Exposes PartitionAssignment's partition as a singleton, delegating every property call to that
 * reference.
 */
package io.alrelin.reassignment

import io.alrelin.models.PartitionAssignment
import kotlin.reflect.KMutableProperty1

internal object PartitionIdProperty : KMutableProperty1<PartitionAssignment, Int> by PartitionAssignment::partition
