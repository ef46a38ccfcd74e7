/*
 * Maps a reset row to its newOffsetNotNullProperty, returned as Any?.
 */
package io.alrelin.views

import io.alrelin.models.ResetCommittedOffset

internal object CommittedOffsetNewOffsetNotNull : (ResetCommittedOffset) -> Any? by { it.newOffsetNotNullProperty }
