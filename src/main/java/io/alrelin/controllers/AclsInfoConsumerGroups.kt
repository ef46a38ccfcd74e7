/*
 * Renders the current consumer group counter value from AclCounters as decimal text.
 */
package io.alrelin.controllers

import io.alrelin.acls.AclCounters

object AclsInfoConsumerGroups : (AclCounters) -> String {
    override fun invoke(it: AclCounters): String = it.consumerGroupCount.value.toString()
}
