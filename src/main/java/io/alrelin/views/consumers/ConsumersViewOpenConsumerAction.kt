/*
 * Opens ConsumerView for the clicked row and records the navigation in the app history.
 */
package io.alrelin.views.consumers

import io.alrelin.app.Alrelin
import io.alrelin.browserlike.Thunk
import io.alrelin.models.ConsumerGroupDescription
import javafx.scene.control.TableCell
import tornadofx.find
import tornadofx.rowItem

internal class ConsumersViewOpenConsumerAction(private val cell: TableCell<ConsumerGroupDescription, String>, private val view: ConsumersView) : () -> Unit {
    override fun invoke() {
        val history = Alrelin.history
        // The row item is keyed by the ConsumerView::consumerGroup property reference, which find
        // uses to hand it to the new view.
        val params = mapOf(ConsumersViewConsumerGroupProperty to cell.rowItem)
        val scope = view.scope
        // The pushed thunk holds the same scope and params, so it can rebuild this view later.
        history.push(Thunk(ConsumersViewReplaceFragmentThunk(scope, params)))
        val replacement = find(ConsumerView::class, scope, params)
        // With no main frame set, the view is still looked up but never shown.
        history.mainFrame?.invoke(replacement)
    }
}
