/*
 * Holds the notification list and the first and latest notification dates as JavaFX properties,
 * and maps them to and from JSON through TornadoFX's JsonModel. The constructor seeds the
 * properties from plain items, updateModel overwrites all three from parsed JSON, and toJSON
 * writes them back under the same keys.
 */
package io.alrelin.notification

import java.time.LocalDateTime
import javafx.beans.property.SimpleListProperty
import javafx.beans.property.SimpleObjectProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.JsonModel
import tornadofx.asObservable
import tornadofx.datetime
import tornadofx.getValue
import tornadofx.jsonArray
import tornadofx.setValue
import tornadofx.toModel

class NotificationConfigJson(
    firstNotificationDate: LocalDateTime? = null,
    latestNotificationDate: LocalDateTime? = null,
    notifications: List<NotificationItem>? = null,
): JsonModel {
    /**
     * Each incoming NotificationItem is wrapped as a NotificationItemJson, and a null list gives
     * an empty observable list, so the property never starts out null.
     */
    val notificationsProperty = SimpleListProperty(
        (notifications ?: mutableListOf())
            .map { NotificationItemJson(it) }
            .asObservable()
    )
    var notifications by notificationsProperty

    val firstNotificationDateProperty = SimpleObjectProperty<LocalDateTime>(firstNotificationDate)
    var firstNotificationDate by firstNotificationDateProperty

    val latestNotificationDateProperty = SimpleObjectProperty<LocalDateTime>(latestNotificationDate)
    var latestNotificationDate by latestNotificationDateProperty

    override fun updateModel(json: JsonObject) {
        // Assigning through the delegate swaps the property's value, so observers of
        // notificationsProperty see the new list; a missing array gives an empty list rather than
        // keeping the old items.
        notifications = json.jsonArray("notifications")
            ?.toModel<NotificationItemJson>()
            ?: mutableListOf<NotificationItemJson>().asObservable()
        latestNotificationDate = json.datetime("latestNotificationDate")
        firstNotificationDate = json.datetime("firstNotificationDate")
    }

    override fun toJSON(json: JsonBuilder) {
        // These key names must match those read in updateModel, or saved values would not be read
        // back.
        json.add("notifications", notifications)
        json.add("latestNotificationDate", latestNotificationDate)
        json.add("firstNotificationDate", firstNotificationDate)
    }
}
