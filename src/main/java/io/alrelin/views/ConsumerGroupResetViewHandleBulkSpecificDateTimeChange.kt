/*
 * Gives every given offset the same specific-date-time reset, then derives their new offsets from
 * that moment, raising a busy flag only around the work.
 */
package io.alrelin.views

import io.alrelin.models.ResetCommittedOffset
import io.alrelin.models.ResetDecision
import java.time.LocalDateTime

internal suspend fun ConsumerGroupResetView.handleBulkSpecificDateTimeChange(
  offsets: List<ResetCommittedOffset>,
  newBulkDateTime: LocalDateTime,
) {
  // The flag is set before the loop and cleared only after the offsets have been recomputed.
  bulkSpecificDateTimeComputing.value = true
  offsets.forEach {
    it.selectedResetType = ResetDecision.SpecificDateTime.discriminant
    it.resetType = ResetDecision.SpecificDateTime(newBulkDateTime)
  }
  setNewOffsetFromDateTime(offsets, newBulkDateTime)
  bulkSpecificDateTimeComputing.value = false
}
