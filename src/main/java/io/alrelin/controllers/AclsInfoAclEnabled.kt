/*
 * Turns a nullable flag into display text through the human extension; null input is passed
 * straight to it.
 */
package io.alrelin.controllers

import io.alrelin.human

object AclsInfoAclEnabled : (Boolean?) -> String? {
    override fun invoke(it: Boolean?): String? = it.human()
}
