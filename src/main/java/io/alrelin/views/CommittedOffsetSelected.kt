/*
 * Maps a reset row to its selectedProperty, returned as Any?.
 */
package io.alrelin.views

import io.alrelin.models.ResetCommittedOffset

internal object CommittedOffsetSelected : (ResetCommittedOffset) -> Any? by { it.selectedProperty }
