/*
 * Extension helpers send analytics actions to the shared Alrelin.tracker and turn cluster
 * configurations and nested maps into flat string maps for event properties. The tab and
 * Boolean-property helpers add a fixed key naming the tab or property to the caller's props. The
 * property helper registers a change listener, so it is called once at setup and then reports
 * every later change.
 */
package io.alrelin.analytics.tracking

import io.alrelin.HashUtils
import io.alrelin.app.Alrelin
import io.alrelin.models.ClusterConfigurationJson
import javafx.beans.property.Property
import javafx.scene.control.Labeled
import javafx.scene.control.Tab
import tornadofx.onChange

fun Labeled.track(objectAction: ObjectAction, props: Map<String, Any> = emptyMap()) {
    Alrelin.tracker.action(objectAction, props)
}

fun Tab.track(analyticsObject: AnalyticsObject, tabName: String, props: Map<String, Any> = emptyMap()) {
    // Map plus builds a new map, so the "tab" entry here replaces any "tab" key the caller passed
    // in props.
    Alrelin.tracker.action(analyticsObject.tabSelected(), props.toMutableMap() + ("tab" to tabName))
}

fun Property<Boolean>.track(analyticsObject: AnalyticsObject, propertyName: String, props: Map<String, Any> = emptyMap()): Property<Boolean> {
    this.onChange {
        // Runs on each change and reads the value at that moment, sending it as text, for example
        // "true".
        Alrelin.tracker.action(analyticsObject.propertyChanged(), props.toMutableMap() + ("property" to propertyName) + ("value" to this.value.toString()))
    }

    return this
}

fun ClusterConfigurationJson.analytics(): Map<String, String> {
    // Null or empty values are filtered out before the !!, so it cannot throw; several connect
    // URLs become one comma-space joined string of hashes.
    return listOf(
        "clusterHash" to HashUtils.hash256(bootstrapServers),
        "srHash" to HashUtils.hash256(schemaRegistry.url),
        "connectHash" to kafkaConnects.configs.mapNotNull { HashUtils.hash256(it.url) }.joinToString(),
        "ksqldbHash" to ksqlDbServers.configs.mapNotNull { HashUtils.hash256(it.url) }.joinToString(),
        "clusterType" to this.clusterType().label,
        "version" to version?.entryName(),
        "platformVersion" to platformVersion.entryName(),
        "clusterName" to HashUtils.hash256(clusterName),
        "lastUsed" to lastUsed.toString(),
        "color" to color.name,
        "integration" to integration?.configuration?.javaClass?.simpleName,
        "securityProtocol" to securityProtocol()
    ).associate { it }.filter { it.value.isNullOrEmpty().not() }.mapValues { it.value!! }
}

// Flattens nested maps into one level, joining nested keys in camel case.
fun Map<*, *>.flatten(): Map<String, String> {
    return this.flatMap { (key, value) ->
        if (value is Map<*, *>) {
            // Recurses for each level, so {a: {b: 1}} becomes aB=1; when two flattened keys are
            // equal, the last value wins.
            value.flatten().map { (k, v) -> "$key${k.capitalize()}" to v }
        } else {
            // Surrounding double quotes are trimmed, so a value printed as "x" becomes x.
            listOf("$key" to value.toString().trim('"'))
        }
    }.toMap()
}

private fun String.capitalize(): String = replaceFirstChar { it.titlecase() }
