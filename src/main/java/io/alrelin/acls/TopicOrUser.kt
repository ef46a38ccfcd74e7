package io.alrelin.acls

/**
 * Selects whether ACLs are grouped by topic or by user.
 */
enum class TopicOrUser {
    TOPIC, USER
}
