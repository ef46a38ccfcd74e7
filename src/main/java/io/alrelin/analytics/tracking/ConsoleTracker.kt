/*
 * Logs every event at debug level instead of sending it elsewhere, naming events with a
 * "cdk.desktop." prefix. Visits take the object's name plus ".Viewed"; actions use the action's
 * string form.
 */
package io.alrelin.analytics.tracking

import io.alrelin.developers.Activity
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class ConsoleTracker: AnalyticsTracker() {
    private val logger: Logger = LoggerFactory.getLogger(javaClass)

    override fun visit(path: AnalyticsObject, props: Map<String, Any?>) {
        logger.debug("visit event: {} - props: {}", "cdk.desktop." + path.name() + ".Viewed", props.flatten())
    }

    override fun error(ex: Throwable) {
        // Only the message and the comma-joined Kafka versions are logged, not the stack trace.
        logger.debug("error: " + ex.message + " (kafka: " + kafkaVersions + ")")
    }

    override fun action(objectAction: ObjectAction, props: Map<String, Any?>) {
        logger.debug("action event: {} - props: {}", "cdk.desktop." + objectAction, props.flatten())
    }

    override fun time(activity: Activity) {
        logger.debug(
            "time: " + mapOf<String, Any?>(
                "name" to activity.desc,
                "time" to activity.elapsedMillis.toString(),
                "err" to activity.error
            )
        )
    }
}
