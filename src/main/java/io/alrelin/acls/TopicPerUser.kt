/*
 * Builds a two-level permission tree from ACLs keyed by user. Each user node holds a name-sorted
 * list of topic nodes, and topic nodes have no children. For each user, ACLs are grouped by topic
 * pattern and patterns granting no read, write or delete are dropped. If requested, the groups
 * then pass through TopicAcl.expandTopics with the existing topic names.
 */
package io.alrelin.acls

data class TopicPerUser(
    val name: String,
    val canRead: Boolean,
    val canWrite: Boolean,
    val canDelete: Boolean,
    val type: TopicOrUser,
    val topics: List<TopicPerUser>,
    // this is set to true if this topic already exists.
    val isTopicCreated: Boolean,
    val isPrefixed: Boolean,
) {
    val matchesAll: Boolean

    init {
        // True only for the literal names "*" and "User:*"; prefixed patterns give false.
        matchesAll = name == "*" || name=="User:*"
    }

    companion object {
               fun from(
                   aclsPerUser: Map<String, List<TopicAcl>>,
                   shouldExpandTopics : Boolean,
                   existingTopics : Set<String>): List<TopicPerUser> {
                   // Users come out in the map's iteration order. With expansion off, a user whose
                   // ACLs grant nothing still yields a node with an empty topic list.
                   return aclsPerUser.map{ (user, acls) ->
                           val aclsPerTopicWithWildcards = acls.groupBy { it.topicPattern }
                               .filter {  (topic, perTopicAcls) ->
                                   perTopicAcls.any { it.canRead() || it.canWrite() || it.canDelete() }
                               }
                           val aclsPerTopic = run {
                               if(shouldExpandTopics) {
                                   TopicAcl.expandTopics(aclsPerTopicWithWildcards, existingTopics)
                               } else {
                                   aclsPerTopicWithWildcards
                               }
                           }

                           // Each flag is true if any ACL in the group grants it: one read ACL
                           // plus one write ACL give canRead and canWrite. isTopicCreated is an
                           // exact name lookup, so a pattern counts as created only if that
                           // literal name exists.
                           val topics = aclsPerTopic
                               .map { (topic, topicAcls) ->
                                   TopicPerUser(
                                       topic,
                                       topicAcls.any { it.canRead() },
                                       topicAcls.any { it.canWrite() },
                                       topicAcls.any { it.canDelete() },
                                       TopicOrUser.TOPIC,
                                       emptyList(),
                                       existingTopics.contains(topic),
                                       topicAcls.any{ it.isPrefixed },
                                   )
                               }.sortedBy { it.name }
                           // User nodes carry all flags false; their rights are held by their
                           // topic nodes.
                           TopicPerUser(
                               user,
                               canRead = false,
                               canWrite = false,
                               canDelete = false,
                               TopicOrUser.USER,
                               topics,
                               false,
                               false,
                           )
                   }
               }
    }
}
