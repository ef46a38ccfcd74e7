/*
 * Formats any Number with its own toString, keeping null as null.
 */
package io.alrelin.controllers

object ConnectorsInfoNumberText : (Number?) -> String? {
    override fun invoke(it: Number?): String? = it?.toString()
}
