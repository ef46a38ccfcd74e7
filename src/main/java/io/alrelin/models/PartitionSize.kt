/*
 * Represents a partition size as error, not requested, or known.
 */
package io.alrelin.models

interface PartitionSize {
    object Error : PartitionSize
    object NotRequested : PartitionSize
    class Default(val value: Long) : PartitionSize
}
