/*
 * Flattens a topic ACL into a value holding pattern, pattern kind, principal, permission and
 * operation, plus whether a topic with that exact name exists. The predicates treat an ALLOW with
 * operation ALL as read, write and delete, and any DENY entry answers false to all of them.
 * expandTopics turns ACLs grouped by pattern into ACLs grouped by concrete existing topic names.
 */
package io.alrelin.acls

import org.apache.kafka.common.acl.AclOperation
import org.apache.kafka.common.acl.AclPermissionType
import org.apache.kafka.common.resource.PatternType

data class TopicAcl(
    val topicPattern: String,
    val isLiteral: Boolean,
    val principal: String,
    val permissionType: AclPermissionType,
    val operation: AclOperation,
    val isTopicCreated: Boolean
) {

    /**
     * Any pattern type other than LITERAL, as set by from, counts as a prefix here.
     */
    val isPrefixed: Boolean = !isLiteral

    private fun allow() = permissionType == AclPermissionType.ALLOW

    fun canAll() = allow() && operation == AclOperation.ALL

    fun canRead() = allow() && (operation == AclOperation.READ || canAll())

    fun canWrite() = allow() && (operation == AclOperation.WRITE || canAll())

    fun canDelete() = allow() && (operation == AclOperation.DELETE || canAll())

    /**
     * "*" matches every topic whatever the pattern kind; a literal needs equality, and a prefix
     * uses startsWith, so pattern "app" matches "app-logs".
     */
    fun matches(topic: String) = topicPattern == "*" ||
            (isLiteral && topicPattern == topic) ||
            (isPrefixed && topic.startsWith(topicPattern))

    /**
     * Both "*" and "User:*" count as every principal; the comparison is case-sensitive, unlike
     * anonymous below.
     */
    fun allUsers() = principal == "*" || principal == "User:*"

    fun anonymous() = principal.equals("User:ANONYMOUS", ignoreCase = true)

    companion object {
        fun from(acl: AclFX, existingTopics: Set<String>) = TopicAcl(
            acl.topic,
            acl.patternType == PatternType.LITERAL,
            acl.principal,
            acl.permissionType,
            acl.operation,
            existingTopics.contains(acl.topic)
        )

        // Pairs produced for the same topic from different source groups are merged at the end, so
        // topic "a" reached through "*" and through a literal "a" ends up with one combined list.
        fun expandTopics(
            aclsPerTopic: Map<String, List<TopicAcl>>,
            existingTopics: Set<String>
        ) = aclsPerTopic
            .flatMap { (topicName, acls) ->
                val isAll = topicName == "*"
                // One prefixed ACL is enough for the whole group to take the prefixed branch.
                val isPrefixed = acls.any { it.isPrefixed }

                when {
                    // Each ACL under "*" is copied to every existing topic as a literal on a
                    // created topic; with topics {a, b} and two ACLs, a and b each get two.
                    isAll -> existingTopics.map { t ->
                        t to acls.map {
                            it.copy(
                                topicPattern = t, isLiteral = true, isTopicCreated = true
                            )
                        }

                    }

                    // A trailing "*" is dropped before matching, so "app*" and "app" select the
                    // same topics; literal ACLs in the group stay on their own topic name.
                    isPrefixed -> existingTopics.filter { it.startsWith(topicName.trimEnd('*')) }.map { t ->
                        t to acls
                            .filter { it.isPrefixed }
                            .map {
                                it.copy(
                                    topicPattern = t,
                                    isLiteral = true,
                                    isTopicCreated = true,
                                )
                            }
                    } + acls.filter { it.isLiteral }.map { topicName to listOf(it) }

                    else -> listOf(topicName to acls)
                }
            }
            .groupBy({ it.first }, { it.second })
            .mapValues { (_, lists) -> lists.flatten() }
    }
}
