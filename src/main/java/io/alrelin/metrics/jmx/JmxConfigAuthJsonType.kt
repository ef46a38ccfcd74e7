/*
 * Authentication kinds, where each label is written as the JSON "type" field.
 */
package io.alrelin.metrics.jmx

enum class JmxConfigAuthJsonType(val label: String) {

    NONE("none"),
    PASSWORD_AUTHENTICATION("auth:password");
}
