/*
 * Renders the current value of the counters' count field as decimal text.
 */
package io.alrelin.controllers

import io.alrelin.acls.AclCounters

object AclsInfoAcls : (AclCounters) -> String {
    override fun invoke(it: AclCounters): String = it.count.value.toString()
}
