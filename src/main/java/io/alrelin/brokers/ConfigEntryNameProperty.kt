/*
 * Property reference to ConfigEntry's name, usable as a getter function.
 */
package io.alrelin.brokers

import io.alrelin.models.ConfigEntry

internal val ConfigEntryNameProperty = ConfigEntry::name
