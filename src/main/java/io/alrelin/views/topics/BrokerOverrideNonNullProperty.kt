/*
 * Holds the property reference to ConfigKey.brokerOverrideNonNull as a reusable value.
 */
package io.alrelin.views.topics

internal val brokerOverrideNonNullProperty = ConfigKey::brokerOverrideNonNull
