/*
 * Shared reference to the isSelectedProperty accessor of ConsumerGroupDescription.
 */
package io.alrelin.views.consumers

import io.alrelin.models.ConsumerGroupDescription

internal val consumersViewSelectionProperty = ConsumerGroupDescription::isSelectedProperty
