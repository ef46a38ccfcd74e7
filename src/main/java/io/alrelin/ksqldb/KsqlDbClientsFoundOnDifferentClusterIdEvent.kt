/*
 * A singleton TornadoFX event with no data; firing it is the whole signal.
 */
package io.alrelin.ksqldb

import tornadofx.FXEvent

object KsqlDbClientsFoundOnDifferentClusterIdEvent : FXEvent()
