/*
 * Applies one "now minus N seconds" reset to every given offset, then derives their new offsets
 * from the resulting moment while a busy flag is raised.
 */
package io.alrelin.views

import io.alrelin.models.ResetCommittedOffset
import io.alrelin.models.ResetDecision
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

internal suspend fun ConsumerGroupResetView.handleBulkNowMinusDurationChange(
  offsets: List<ResetCommittedOffset>,
  newBulkDuration: Int,
) {
  bulkShiftByDurationComputing.value = true
  // The cutoff is computed once, so all offsets share it; for example, 3600 gives the local time
  // one hour ago.
  val dateTime = LocalDateTime.now().minus(newBulkDuration.toLong(), ChronoUnit.SECONDS)
  offsets.forEach {
    it.selectedResetType = ResetDecision.NowMinusDuration.discriminant
    it.resetType = ResetDecision.NowMinusDuration(newBulkDuration)
  }
  setNewOffsetFromDateTime(offsets, dateTime)
  bulkShiftByDurationComputing.value = false
}
