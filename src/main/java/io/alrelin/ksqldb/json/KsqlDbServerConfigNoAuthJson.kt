/*
 * Models the no-authentication case: it reads nothing from JSON, writes only its type label and
 * always returns the single no-auth config.
 */
package io.alrelin.ksqldb.json

import io.alrelin.ksqldb.configs.KsqlDbServerConfigNoAuth

import javax.json.JsonObject

import tornadofx.JsonBuilder

class KsqlDbServerConfigNoAuthJson : KsqlDbServerConfigAuthJson<KsqlDbServerConfigNoAuth> {

    override val type: KsqlDbServerConfigAuthJsonType = Companion.type

    override fun updateModel(json: JsonObject) {
        // do nothing here, we have no auth fields
    }

    override fun toJSON(json: JsonBuilder) {
        // This label is what the server config's updateModel matches to rebuild this model.
        json.add("type", type.label)
    }

    override fun raw(): KsqlDbServerConfigNoAuth {
        return KsqlDbServerConfigNoAuth
    }

    companion object {
        val type = KsqlDbServerConfigAuthJsonType.NONE
    }
}
