/*
 * Builds one checkbox that selects or clears every member of a ConsumerView. It stays hidden while
 * nothing is selected, unless the pointer is over its box. It is re-synced with the members'
 * isSelected flags whenever the view's selection changes.
 */
package io.alrelin.views.consumers

import io.alrelin.models.MemberDescription
import io.alrelin.onChange
import io.alrelin.styles.AlrelinStyles
import io.alrelin.sync
import javafx.geometry.Pos
import javafx.scene.layout.HBox
import tornadofx.action
import tornadofx.addClass
import tornadofx.and
import tornadofx.checkbox
import tornadofx.hiddenWhen

class MemberCheckboxHolder(private val view: ConsumerView) : (HBox) -> Unit {

    override operator fun invoke(hbox: HBox) {
        hbox.alignment = Pos.CENTER

        // The box's hover is used rather than the checkbox's, because a hidden checkbox takes no
        // hover.
        val hover = hbox.hoverProperty()

        hbox.checkbox {
            addClass(AlrelinStyles.tinyCheckbox)

            hiddenWhen(view.noneSelected.and(hover.not()))

            view.selection.onChange {
                sync(view.allMembers, MemberDescription::isSelected)
            }

            // Select every member unless all are already selected, in which case deselect them all
            action {
                // Example: with 3 of 5 members selected, all() is false, so selectAll is true and
                // all five become selected.
                val selectAll = !view.allMembers.all { m -> m.isSelected }
                view.allMembers.forEach { m ->
                    m.isSelected = selectAll
                }
            }
        }
    }
}
