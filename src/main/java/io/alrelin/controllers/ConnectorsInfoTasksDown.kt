/*
 * Yields a tasks-down label only for positive counts; zero, negative or null give null.
 */
package io.alrelin.controllers

import io.alrelin.plural

object ConnectorsInfoTasksDown : (Int?) -> String? {
    override fun invoke(it: Int?): String? {
        return if (it != null && it > 0) "Task${it.plural} down" else null
    }
}
