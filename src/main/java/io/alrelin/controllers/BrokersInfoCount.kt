/*
 * Gives the broker list size as text, or null when no list exists yet.
 */
package io.alrelin.controllers

import io.alrelin.models.Node
import javafx.collections.ObservableList

object BrokersInfoCount : (ObservableList<Node>?) -> String? {
    override fun invoke(it: ObservableList<Node>?): String? = it?.size?.toString()
}
