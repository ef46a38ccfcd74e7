/*
 * Renders the current topic counter value from AclCounters as decimal text.
 */
package io.alrelin.controllers

import io.alrelin.acls.AclCounters

object AclsInfoTopics : (AclCounters) -> String {
    override fun invoke(it: AclCounters): String = it.topicCount.value.toString()
}
