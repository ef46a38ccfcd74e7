/*
 * Adapts the Java-facing plugin resources to the Kotlin contract. Each method delegates to the
 * wrapped object, turning its collections into Kotlin lists and its asynchronous results into
 * suspending Either values. The class is open so the writable variant can reuse it.
 */
package io.alrelin.plugins

import arrow.core.Either
import io.alrelin.interop.asKotlin
import io.alrelin.interop.JApiToKotlin
import org.apache.kafka.common.serialization.Deserializer
import tornadofx.Component

open class PluginsResourcesKotlinLive(private val pluginsResources: PluginsResourcesJApi): Component(), PluginsResourcesKotlin {

    override suspend fun deserializerClasses(): Either<Throwable, List<Class<Deserializer<*>>>> {
        return JApiToKotlin.toCoroutineEither(pluginsResources.deserializerClasses())
            .map { it.asKotlin() }
    }

    /**
     * f runs inside whatever plugin context the wrapped resources set up, and its result is passed
     * back.
     */
    override fun <A> executeWithPlugins(f: () -> A): A = pluginsResources.executeWithPlugins { f() }

    override fun registeredPlugins(): List<PluginName> {
        // Converts to a Kotlin list, then wraps each raw name.
        return pluginsResources.registeredPlugins().asKotlin().map { PluginName(it) }
    }

    override fun close() {
        pluginsResources.close()
    }

    override fun asScala(): PluginsResources {
        return pluginsResources.asScala()
    }
}
