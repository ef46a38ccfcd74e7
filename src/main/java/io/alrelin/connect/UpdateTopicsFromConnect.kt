/*
 * Fetches a connector's topics and stores them in its topics property on the JavaFX thread.
 */
package io.alrelin.connect

import arrow.core.computations.EitherEffect
import io.alrelin.connect.fx.ConnectorFX
import io.alrelin.javafx
import tornadofx.asObservable

internal suspend fun EitherEffect<Throwable, Unit>.updateTopicsFromConnect(it: ConnectorFX) {
    // A Left from listTopics ends the block here, so topics keep their old value.
    val topicsFromConnect = it.kcInstance.listTopics(it.name).bind()
    javafx { it.topics.value = topicsFromConnect.asObservable() }
}
