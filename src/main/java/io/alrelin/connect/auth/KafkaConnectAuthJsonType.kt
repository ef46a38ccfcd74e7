/*
 * Lists the auth kinds, each with the label written into JSON.
 */
package io.alrelin.connect.auth

enum class KafkaConnectAuthJsonType(val label: String) {

    NONE("none"),

    BASIC_USERINFO("basic:userinfo"),

    BEARER_STATIC("bearer:static"),
}
