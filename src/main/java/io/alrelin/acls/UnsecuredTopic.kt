/*
 * Holds just the name of one unsecured topic.
 */
package io.alrelin.acls

data class UnsecuredTopic(val name: String)
