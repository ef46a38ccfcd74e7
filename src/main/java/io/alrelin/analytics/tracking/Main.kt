/*
 * Declares empty singleton AnalyticsObject implementations, nested under Main so each is
 * referenced as Main.BlockCard, Main.Sidebar, and so on.
 */
package io.alrelin.analytics.tracking

object Main: AnalyticsObject {
    object BlockCard: AnalyticsObject {
    }

    object Sidebar: AnalyticsObject {
    }

    object Statusbar: AnalyticsObject {
    }

    object Options: AnalyticsObject {
    }

}
