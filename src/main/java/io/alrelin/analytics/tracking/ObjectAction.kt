/*
 * Pairs an AnalyticsObject with an Action; toString joins the object name and action label with a
 * dot.
 */
package io.alrelin.analytics.tracking

data class ObjectAction(
    val obj: AnalyticsObject,
    val action: Action
) {
    override fun toString(): String {
        return "${obj.name()}.${action.label()}"
    }
}
