/*
 * A function reference that reads canWrite from a UserPerTopic.
 */
package io.alrelin.acls

val userPerTopicCanWrite = UserPerTopic::canWrite
