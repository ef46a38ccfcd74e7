/*
 * Parses a JSON notice into a mutable model and turns it into a NotificationItem for a user.
 * updateModel fills each field, falling back to the current time and a time-based id, and
 * toNotificationItem then drops incomplete notices or ones the user's subscriptions don't cover.
 */
package io.alrelin.notification.source

import io.alrelin.auth.sub.SubscriptionType
import io.alrelin.auth.user.AlrelinUser
import io.alrelin.common.epochMillis
import io.alrelin.notification.NotificationCTA
import io.alrelin.notification.NotificationItem
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import javax.json.JsonObject
import javax.json.JsonString
import javax.json.JsonValue
import tornadofx.JsonModel
import tornadofx.string

data class AlrelinIoNotification(
    var id: String = "",
    var createdAt: LocalDateTime = LocalDateTime.now(),
    var href: String? = null,
    var cta: String? = null,
    var subscriptionTypes: List<SubscriptionType>? = null,

    var title: String? = null,
    var content: String? = null
) : JsonModel {

    override fun updateModel(json: JsonObject) {

        // Z expects a numeric offset such as +0200; a string in another shape makes parse throw
        // instead of falling back.
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss Z")

        // The instant is moved to UTC before the zone is dropped, so 10:00 +0200 becomes 08:00.
        this.createdAt = json.string("created_at")
            ?.let { ZonedDateTime.parse(it, formatter).withZoneSameInstant(ZoneOffset.UTC) }
            ?.toLocalDateTime() ?: LocalDateTime.now()

        // Without an id, one is derived from createdAt, so notices with equal timestamps get equal
        // ids.
        this.id = json.string("id") ?: this.createdAt.epochMillis().toString()
        this.href = json.string("href")
        this.cta = json.string("cta")

        // accepts either a single string or an array of strings; unknown types are dropped
        this.subscriptionTypes = json["subscription_types"]?.let { jsonValue ->
            when (jsonValue.valueType) {
                JsonValue.ValueType.STRING -> listOf((jsonValue as JsonString).string)
                JsonValue.ValueType.ARRAY -> jsonValue.asJsonArray().map { (it as JsonString).string }
                else -> null
            }
        }?.map { SubscriptionType.fromUnsafe(it) }
            ?.filterNot { it == SubscriptionType.UNKNOWN }

        this.title = json.string("title")
        this.content = json.string("content")
    }

    fun toNotificationItem(user: AlrelinUser?): NotificationItem? {

        if (title.isNullOrBlank()) return null
        if (content.isNullOrBlank()) return null

        // A null or empty type list means the notice applies to every user; otherwise the user
        // must be signed in and hold one of the listed types.
        if (subscriptionTypes.isNullOrEmpty().not()) {
            if(user == null || user.isOneOf(subscriptionTypes!!).not()) return null
        }

        // A link is made only when both cta and href are non-blank.
        val notificationCTA = when {
            cta.isNullOrBlank() -> NotificationCTA.NoopCTA
            href.isNullOrBlank() -> NotificationCTA.NoopCTA
            else -> NotificationCTA.LinkCTA(href!!, cta!!)
        }

        return NotificationItem(
            id = id,
            createdAt = createdAt,
            title = title!!,
            content = content!!,
            cta = notificationCTA
        )

    }

}
