/*
 * Writes a successful topic fetch into the connector's observable topics; a Left is returned and
 * leaves topics untouched.
 */
package io.alrelin.connect

import arrow.core.Either
import arrow.core.computations.either
import io.alrelin.connect.fx.ConnectorFX
import tornadofx.asObservable

suspend fun setConnectorTopics(connector: ConnectorFX, topicsFromConnect: Either<Throwable, List<String>>) = either<Throwable, Unit> {
    connector.topics.value = topicsFromConnect.bind().asObservable()
}
