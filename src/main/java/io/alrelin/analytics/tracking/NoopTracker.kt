/*
 * Tracker that discards visits, errors and actions; it overrides only those three, leaving the
 * other members to AnalyticsTracker.
 */
package io.alrelin.analytics.tracking

class NoopTracker : AnalyticsTracker() {
    override fun visit(path: AnalyticsObject, props: Map<String, Any?>) {
        // Does nothing
    }

    override fun error(ex: Throwable) {
        // Does nothing
    }

    override fun action(objectAction: ObjectAction, props: Map<String, Any?>) {
        // Does nothing
    }
}
