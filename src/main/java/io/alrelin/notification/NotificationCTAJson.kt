/*
 * Contract for CTA JSON models, adding the CTA type each represents.
 */
package io.alrelin.notification

import io.alrelin.tornadofx.JsonModelWithOriginal

interface NotificationCTAJson<T : NotificationCTA> : JsonModelWithOriginal<T> {
    val type: NotificationCTAType
}
