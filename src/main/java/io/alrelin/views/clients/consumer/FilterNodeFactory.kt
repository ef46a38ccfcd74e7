/*
 * Maps each consume filter variant to a new VBox added under the parent, filled by that variant's
 * builder. None gets an empty box, and And shows its sub-filters in a list.
 */
package io.alrelin.views.clients.consumer

import javafx.scene.Node
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.listview
import tornadofx.vgrow
import tornadofx.vbox

// Builds the editor node for a consume filter inside the given parent box.
class FilterNodeFactory(private val parent: VBox) : (ConsumeFilter) -> Node {

    /**
     * This when is an expression with no else, so every filter type needs a branch to compile.
     * Each call also attaches the new box to the parent.
     */
    override fun invoke(filter: ConsumeFilter): Node = when (filter) {
        is ConsumeFilter.None -> parent.vbox()
        is ConsumeFilter.Contains -> parent.vbox(op = containsEditor(filter))
        is ConsumeFilter.DoesNotContain -> parent.vbox(op = doesNotContainEditor(filter))
        is ConsumeFilter.Equals -> parent.vbox(op = EqualsFilterBox(filter))
        is ConsumeFilter.Regex -> parent.vbox(op = RegexFilterBox(filter))
        is ConsumeFilter.JsonPath -> parent.vbox(op = jsonPathEditor(filter))
        is ConsumeFilter.SchemaId -> parent.vbox(op = schemaIdEditor(filter))
        is ConsumeFilter.AboveSize -> parent.vbox(
            op = aboveSizeEditor(filter)
        )
        is ConsumeFilter.Or -> parent.vbox(op = orEditor(filter))
        is ConsumeFilter.And -> parent.vbox {
            // Lets the And box take spare vertical space in the parent so its sub-filter list can
            // grow.
            vgrow = Priority.ALWAYS
            listview(filter.filters, filterFormListView)
        }
    }

}
