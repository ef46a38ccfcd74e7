/*
 * Maps a MemberDescription to its selectedProperty, giving table columns the member's observable
 * selection flag.
 */
package io.alrelin.views.consumers

import io.alrelin.models.MemberDescription
import javafx.beans.property.SimpleBooleanProperty

object SelectedPropertyGetter : (MemberDescription) -> SimpleBooleanProperty {

    override operator fun invoke(item: MemberDescription): SimpleBooleanProperty {
        return item.selectedProperty
    }
}
