/*
 * Reference to the second component of a string Pair, typed to fit the callbacks' property
 * parameter.
 */
package io.alrelin.views.clients.consumer

import kotlin.Pair

internal val PairSecondProperty = Pair<String, String>::second
