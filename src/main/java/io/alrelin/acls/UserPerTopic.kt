/*
 * Builds a two-level tree for display: one TOPIC entry per key of the ACL map, each holding sorted
 * USER entries for the principals that can read, write or delete there. When expandTopics is set,
 * the map is first passed through TopicAcl.expandTopics with the existing topic names.
 */
package io.alrelin.acls

/**
 * We want to show the topic, the user per topic.
 * This is a helper to group the ACLs of each topic per user.
 */
data class UserPerTopic(
    val name: String,
    val canRead: Boolean,
    val canWrite: Boolean,
    val canDelete: Boolean,
    val type: TopicOrUser,
    val users: List<UserPerTopic>,
    val isTopicCreated: Boolean,
    val isPrefixed: Boolean
) {
    /**
     * Body property, so it is left out of the data class equals, hashCode and copy.
     */
    val matchesAll: Boolean = name == "*" || name == "User:*"

    companion object {
        fun from(aclsPerTopic: Map<String, List<TopicAcl>>, expandTopics: Boolean, existingTopics: Set<String>): List<UserPerTopic> {
            val aclsPerTopicToConsider =
                if (expandTopics) TopicAcl.expandTopics(aclsPerTopic, existingTopics) else aclsPerTopic

            return aclsPerTopicToConsider.map { (topicName, acls) ->
                val users = acls
                    .groupBy { it.principal }
                    .filter { it.value.any { acl -> acl.canRead() || acl.canWrite() || acl.canDelete() } }
                    .map { (key, value) ->
                        UserPerTopic(
                            key,
                            value.any { it.canRead() },
                            value.any { it.canWrite() },
                            value.any { it.canDelete() },
                            TopicOrUser.USER,
                            listOf(),
                            false,
                            false
                        )
                    }
                    .sortedBy { it.name }
                // The topic entry carries no rights itself; isPrefixed is true if any of its ACLs
                // is prefixed.
                UserPerTopic(
                    topicName,
                    canRead = false,
                    canWrite = false,
                    canDelete = false,
                    type = TopicOrUser.TOPIC,
                    users = users,
                    isTopicCreated = existingTopics.contains(topicName),
                    isPrefixed = acls.any { it.isPrefixed }
                )
            }
        }
    }
}
