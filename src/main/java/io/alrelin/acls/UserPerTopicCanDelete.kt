/*
 * A function reference that reads canDelete from a UserPerTopic.
 */
package io.alrelin.acls

val userPerTopicCanDelete = UserPerTopic::canDelete
