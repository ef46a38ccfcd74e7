/*
 * Editable JSON model for a link call-to-action, seeded from an optional LinkCTA and turned back
 * into one by raw().
 */
package io.alrelin.notification

import javafx.beans.property.SimpleStringProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.getValue
import tornadofx.setValue
import tornadofx.string

class LinkCTAJson(val original: NotificationCTA.LinkCTA? = null) : NotificationCTAJson<NotificationCTA.LinkCTA> {
    /**
     * A null original leaves both href and cta as empty strings.
     */
    val hrefProperty = SimpleStringProperty(original?.href ?: "")
    var href by hrefProperty

    val ctaProperty = SimpleStringProperty(original?.cta ?: "")
    var cta by ctaProperty

    override val type = NotificationCTAType.LINK_CTA

    override fun updateModel(json: JsonObject) {
        // An absent key becomes an empty string, and the "type" key written by toJSON is not read
        // here.
        href = json.string("href") ?: ""
        cta = json.string("cta") ?: ""
    }

    override fun toJSON(json: JsonBuilder) {
        json.add("type", type.label)
        json.add("href", href)
        json.add("cta", cta)
    }

    override fun raw(): NotificationCTA.LinkCTA = NotificationCTA.LinkCTA(href, cta)

}
