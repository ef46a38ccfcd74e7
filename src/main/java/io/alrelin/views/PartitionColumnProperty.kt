/*
 * Names ResetCommittedOffset's partition property once as a reusable property reference.
 */
package io.alrelin.views

import io.alrelin.models.ResetCommittedOffset

val PartitionColumnProperty = ResetCommittedOffset::partition
