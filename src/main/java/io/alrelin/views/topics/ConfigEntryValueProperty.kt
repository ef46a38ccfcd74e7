/*
 * Named read-only reference to ConfigEntry::valueNonNullProperty; reads return that entry's
 * Binding of NonNullWrapper<String>.
 */
package io.alrelin.views.topics

import io.alrelin.NonNullWrapper
import io.alrelin.models.ConfigEntry
import javafx.beans.binding.Binding
import kotlin.reflect.KProperty1

internal object ConfigEntryValueProperty : KProperty1<ConfigEntry, Binding<NonNullWrapper<String>>> by ConfigEntry::valueNonNullProperty
