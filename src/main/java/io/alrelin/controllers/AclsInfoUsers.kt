/*
 * Renders the current user counter value from AclCounters as decimal text.
 */
package io.alrelin.controllers

import io.alrelin.acls.AclCounters

object AclsInfoUsers : (AclCounters) -> String {
    override fun invoke(it: AclCounters): String = it.userCount.value.toString()
}
