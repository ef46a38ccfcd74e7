/*
 * Reference to the first component of a string Pair, typed to fit the callbacks' property
 * parameter.
 */
package io.alrelin.views.clients.consumer

import kotlin.Pair

internal val PairFirstProperty = Pair<String, String>::first
