/*
 * Calls SystemUtils.openTwitter when invoked, with no arguments or result.
 */
package io.alrelin.views.welcome

import io.alrelin.utils.SystemUtils

object OpenTwitterAction : () -> Unit {
    override fun invoke() {
        SystemUtils.openTwitter()
    }

}
