/*
 * Predicate that is true when the given list contains the captured template.
 */
package io.alrelin.views.clients

import javafx.collections.ObservableList

internal class TemplateEnabled(private val elem: ProduceTemplate) : (ObservableList<ProduceTemplate>) -> Boolean {
    override fun invoke(it: ObservableList<ProduceTemplate>): Boolean = elem in it
}
