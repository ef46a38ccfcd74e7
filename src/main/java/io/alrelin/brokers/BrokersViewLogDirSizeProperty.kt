/*
 * Exposes Node's non-null log-dir size property reference for the brokers view.
 */
package io.alrelin.brokers

import io.alrelin.models.Node

internal val BrokersViewLogDirSizeProperty = Node::logDirSizeNonNullProperty
