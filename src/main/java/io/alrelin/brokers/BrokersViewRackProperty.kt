/*
 * Exposes Node::rack as a readable and writable, nullable rack property.
 */
package io.alrelin.brokers

import io.alrelin.models.Node

import kotlin.reflect.KMutableProperty1

internal object BrokersViewRackProperty : KMutableProperty1<Node, String?> by Node::rack
