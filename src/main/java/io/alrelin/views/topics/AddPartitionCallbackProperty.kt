/*
 * Exposes a typed property reference to AddPartitionFragment's callback field.
 */
package io.alrelin.views.topics

import kotlin.reflect.KProperty1

val addPartitionCallbackProperty: KProperty1<AddPartitionFragment, () -> Unit> =
    AddPartitionFragment::callback
