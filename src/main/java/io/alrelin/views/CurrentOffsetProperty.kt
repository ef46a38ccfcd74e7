/*
 * Names ResetCommittedOffset's currentOffset property once as a reusable property reference.
 */
package io.alrelin.views

import io.alrelin.models.ResetCommittedOffset

val CurrentOffsetProperty = ResetCommittedOffset::currentOffset;
