/*
 * Mirrors a NotificationItem as JavaFX properties that can be written to JSON, read back from JSON
 * and turned into a new NotificationItem. Each field starts from the optional original or a blank
 * default. toJSON and updateModel use the same keys. The call-to-action is held as its own JSON
 * model, and its class follows the CTA type.
 */
package io.alrelin.notification

import io.alrelin.tornadofx.JsonModelWithOriginal
import java.time.LocalDateTime
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.bool
import tornadofx.datetime
import tornadofx.getValue
import tornadofx.jsonObject
import tornadofx.setValue
import tornadofx.string

class NotificationItemJson(original: NotificationItem? = null) : JsonModelWithOriginal<NotificationItem> {
    val idProperty = SimpleStringProperty(original?.id ?: "")
    var id by idProperty
    val createdAtProperty = SimpleObjectProperty<LocalDateTime>(original?.createdAt)
    var createdAt by createdAtProperty
    val titleProperty = SimpleStringProperty(original?.title ?: "")
    var title by titleProperty
    val contentProperty = SimpleStringProperty(original?.content ?: "")
    var content by contentProperty
    /**
     * A LinkCTA original gets a LinkCTAJson; a null original, a null cta or any other CTA kind
     * gets a NoopCTAJson.
     */
    var cta : NotificationCTAJson<out NotificationCTA> = when(val a = original?.cta) {
        is NotificationCTA.LinkCTA -> LinkCTAJson(a)
        else -> NoopCTAJson()
    }
    val viewedProperty = SimpleBooleanProperty(original?.viewed ?: false)
    var viewed by viewedProperty
    val openedProperty = SimpleBooleanProperty(original?.opened ?: false)
    var opened by openedProperty
    val hiddenProperty = SimpleBooleanProperty(original?.hidden ?: false)
    var hidden by hiddenProperty

    override fun toJSON(json: JsonBuilder) {
        json.add("id", id)
        json.add("createdAt", createdAt)
        json.add("title", title)
        json.add("content", content)
        json.add("cta", cta)
        json.add("viewed", viewed)
        json.add("opened", opened)
        json.add("hidden", hidden)
    }

    override fun updateModel(json: JsonObject) = with(json) {
        id = string("id")
        createdAt = datetime("createdAt")
        title = string("title")
        content = string("content")
        // Missing flags become false rather than null.
        viewed = bool("viewed") ?: false
        opened = bool("opened") ?: false
        hidden = bool("hidden") ?: false
        // A missing cta object throws here, after the fields above have already been overwritten.
        val jsonCta = json.jsonObject("cta")!!
        cta = when(jsonCta.string("type")) {
            NotificationCTAType.LINK_CTA.label -> {
                LinkCTAJson().apply { updateModel(jsonCta) }
            }
            NotificationCTAType.NOOP_CTA.label -> {
                NoopCTAJson().apply { updateModel(jsonCta) }
            }
            else -> {
                NoopCTAJson().apply { updateModel(jsonCta) }
            }
        }
    }

    /**
     * The nested CTA model is converted through its own raw so the result holds a plain
     * NotificationCTA.
     */
    override fun raw(): NotificationItem = NotificationItem(id, createdAt, title, content, cta.raw(), viewed, opened, hidden)

    override fun equals(other: Any?) = rawEquals(other)

    override fun hashCode() = rawHashCode()
}
