/*
 * Reports whether a list is empty as human text, while a null list stays null.
 */
package io.alrelin.controllers

import io.alrelin.human

object BrokersInfoEmpty : (List<String>?) -> String? {
    override fun invoke(it: List<String>?): String? = it?.isEmpty()?.human()
}
