/*
 * Declares a stateless singleton subtype of ChangeMainViewEvents, so every reference shares one
 * instance.
 */
package io.alrelin.views

object ChangeMainViewToKafkaStreams : ChangeMainViewEvents()
