/*
 * Renders a group's member count as a label in the cell's box. A null list and an empty list both
 * show "-", so three members show "3" and zero members show "-".
 */
package io.alrelin.views.consumers

import io.alrelin.models.ConsumerGroupDescription
import io.alrelin.models.MemberDescription
import io.alrelin.simpleLabel
import javafx.collections.ObservableList
import javafx.scene.layout.VBox

internal object ConsumersViewMembersCell : (VBox, ConsumerGroupDescription, ObservableList<MemberDescription>?) -> Unit {
    override fun invoke(
        cellFormatLoading: VBox,
        description: ConsumerGroupDescription,
        members: ObservableList<MemberDescription>?
    ) {
        if (members == null || members.size == 0) cellFormatLoading.simpleLabel("-") else
            cellFormatLoading.simpleLabel(members.size.toString())
    }
}
