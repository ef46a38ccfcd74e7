/*
 * Exposes each member's selectedProperty as a function from member to observable flag.
 */
package io.alrelin.views.consumers

import io.alrelin.models.MemberDescription
import javafx.beans.value.ObservableValue

internal val SELECTION_PROPERTY: ((MemberDescription) -> ObservableValue<Boolean>) =
    MemberDescription::selectedProperty
