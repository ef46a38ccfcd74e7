/*
 * Lists the auth kinds and the label each writes into JSON "type".
 */
package io.alrelin.metrics.jolokia

enum class JolokiaConfigAuthJsonType(val label: String) {
    NONE("none"),
    BASIC_USERINFO("basic:userinfo")
}
