/*
 * Names ResetCommittedOffset's earliestOffsetProperty member once as a reusable property
 * reference.
 */
package io.alrelin.views

import io.alrelin.models.ResetCommittedOffset

val EarliestOffsetProperty = ResetCommittedOffset::earliestOffsetProperty;
