/*
 * Auth kinds, each paired with a string label written to JSON.
 */
package io.alrelin.ksqldb.json

enum class KsqlDbServerConfigAuthJsonType(val label: String) {
    NONE("none"),
    BASIC_USERINFO("basic:userinfo");
}
