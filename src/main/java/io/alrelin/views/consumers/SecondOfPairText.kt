/*
 * Renders a wrapped pair's second number; null input renders as the text null.
 */
package io.alrelin.views.consumers

import io.alrelin.NonNullWrapper

val SecondOfPairText = { it: NonNullWrapper<Pair<Int, Int>>? -> "${it?.value?.second}" }
