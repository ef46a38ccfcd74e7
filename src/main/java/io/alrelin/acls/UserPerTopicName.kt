/*
 * A function reference that reads name from a UserPerTopic.
 */
package io.alrelin.acls

val userPerTopicName = UserPerTopic::name
