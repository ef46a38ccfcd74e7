/*
 * Holds an observable list of notification JSON models, rebuilding it from a JSON object's
 * "notifications" array and writing it back under the same key.
 */
package io.alrelin.notification

import javafx.beans.property.SimpleListProperty
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.JsonModel
import tornadofx.asObservable
import tornadofx.getValue
import tornadofx.jsonArray
import tornadofx.setValue
import tornadofx.toModel

class ClusterNotificationConfigJson(notifications: List<NotificationItem>? = null) : JsonModel {

    /**
     * Each given item is wrapped in a NotificationItemJson; a null list gives an empty observable
     * list.
     */
    val notificationsProperty =
        SimpleListProperty((notifications ?: mutableListOf()).map { NotificationItemJson(it) }.asObservable())
    var notifications by notificationsProperty

    override fun updateModel(json: JsonObject) {
        // A missing "notifications" array resets the list to empty instead of keeping old entries,
        // and each element is cast to JsonObject, so a non-object element throws.
        notifications = json.jsonArray("notifications")?.let { notifs ->
            notifs
                .map { (it as JsonObject).toModel<NotificationItemJson>() }
                .let { FXCollections.observableArrayList(it) }
        } ?: mutableListOf<NotificationItemJson>().asObservable()
    }

    override fun toJSON(json: JsonBuilder) {
        json.add("notifications", notifications)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ClusterNotificationConfigJson
        if (notifications != other.notifications) return false
        return true
    }

    override fun hashCode(): Int {
        return notifications.hashCode()
    }
}
