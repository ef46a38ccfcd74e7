/*
 * Turns nullable counts into limits and clamps durations against a limit read as seconds, leaving
 * durations unchanged when unlimited.
 */
@file:JvmName("LimitKt")

package io.alrelin.feature

import io.alrelin.feature.Limit.Limited
import io.alrelin.feature.Limit.Unlimited
import java.time.Duration

fun Int?.toLimit(): Limit = this?.let { Limited(it) } ?: Unlimited

/**
 * With limit 30, a 10-second duration becomes 30 seconds, while 45 seconds stays as is.
 */
fun Duration.lowerLimited(limit: Limit): Duration {
    return when (limit) {
        is Unlimited -> this
        is Limited -> Duration.ofSeconds(limit.limit.toLong()).let { if (this < it) it else this }
    }
}

fun Duration.upperLimited(limit: Limit): Duration {
    return when (limit) {
        is Unlimited -> this
        is Limited -> Duration.ofSeconds(limit.limit.toLong()).let { if (this > it) it else this }
    }
}
