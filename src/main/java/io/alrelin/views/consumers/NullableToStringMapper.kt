/*
 * Turns any value into its string, keeping null as null.
 */
package io.alrelin.views.consumers

val NullableToStringMapper = { it: Any? -> it?.toString() }
