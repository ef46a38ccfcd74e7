/*
 * Call-to-action kinds, each with the label that toJSON writes under "type".
 */
package io.alrelin.notification

enum class NotificationCTAType(val label: String) {
    LINK_CTA("link_cta"),
    NOOP_CTA("noop_cta"),
    ;
}
