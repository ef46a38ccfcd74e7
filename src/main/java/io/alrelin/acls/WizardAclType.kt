/*
 * Lists the four fixed ACL kinds a wizard can select.
 */
package io.alrelin.acls

enum class WizardAclType {
    CONSUMER,
    PRODUCER,
    STREAMS,
    CUSTOM
}
