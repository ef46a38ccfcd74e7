/*
 * Holds the property reference to ConfigKey.valueProperty as a reusable value.
 */
package io.alrelin.views.topics

internal val valueProperty = ConfigKey::valueProperty
