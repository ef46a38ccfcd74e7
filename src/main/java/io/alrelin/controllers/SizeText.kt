/*
 * Turns a nullable size value into decimal text, keeping null as null.
 */
package io.alrelin.controllers

object SizeText : (Int?) -> String? {
    override fun invoke(it: Int?): String? {
        return it?.toString()
    }
}
