/*
 * A function reference that reads canRead from a UserPerTopic.
 */
package io.alrelin.acls

val userPerTopicCanRead = UserPerTopic::canRead
