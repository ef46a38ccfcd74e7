/*
 * Case-conversion helpers, plus builders of small "origin" and "url" property maps.
 */
@file:JvmName("ObjectActionKt")

package io.alrelin.analytics.tracking

import java.net.URI

val camelRegex = "(?<=[a-zA-Z])[A-Z]".toRegex()

/**
 * The lookbehind skips a leading capital, so "UserId" becomes "User-Id" and then "user-id".
 */
fun String.kebabcase(): String = camelRegex.replace(this) {
    "-${it.value}"
}.lowercase()

val snakeRegex = "_[a-zA-Z]".toRegex()

/**
 * Lowercases first, so "USER_ID" becomes "user_id" and then "userId".
 */
fun String.camelcase(): String = lowercase().replace(snakeRegex) {
    it.value.replace("_","").uppercase()
}

fun origin(origin: AnalyticsObject) = mutableMapOf("origin" to origin.name())
fun Map<String, String>.withOrigin(origin: AnalyticsObject) = this.toMutableMap() + origin(origin)
fun url(url: String) = mapOf("url" to url)
fun url(uri: URI) = url(uri.toString())
