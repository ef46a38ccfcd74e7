/*
 * JSON model for the no-op call-to-action, which carries no data: reading ignores the JSON and
 * writing emits only its type label.
 */
package io.alrelin.notification

import javax.json.JsonObject
import tornadofx.JsonBuilder

class NoopCTAJson : NotificationCTAJson<NotificationCTA.NoopCTA> {
    companion object {
        val type = NotificationCTAType.NOOP_CTA
    }

    override val type = NoopCTAJson.type

    override fun updateModel(json: JsonObject) {
    }

    override fun toJSON(json: JsonBuilder) {
        json.add("type", type.label)
    }

    override fun raw(): NotificationCTA.NoopCTA = NotificationCTA.NoopCTA
}
