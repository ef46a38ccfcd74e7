/*
 * Exposes ConfigEntry::name as a named object; get and set delegate straight to it.
 */
package io.alrelin.views.topics

import io.alrelin.models.ConfigEntry
import kotlin.reflect.KMutableProperty1

internal object ConfigEntryNameProperty : KMutableProperty1<ConfigEntry, String> by ConfigEntry::name
