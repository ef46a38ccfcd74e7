/*
 * Gives a binding that is true when the member has a group instance id or is not selected, so it
 * is false only for a selected member without an instance id.
 */
package io.alrelin.views.consumers

import io.alrelin.models.MemberDescription
import javafx.beans.binding.BooleanExpression

object OnlyStaticMembersCondition : (MemberDescription) -> BooleanExpression {
    override operator fun invoke(it: MemberDescription): BooleanExpression {
        return it.groupInstanceIdProperty.isNotNull().or(it.selectedProperty.not())
    }
}
