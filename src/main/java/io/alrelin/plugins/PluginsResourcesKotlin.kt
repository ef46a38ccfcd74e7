/*
 * Kotlin contract over loaded plugins, registered as a TornadoFX ScopedInstance so one set can be
 * shared within a scope.
 */
package io.alrelin.plugins

import arrow.core.Either
import org.apache.kafka.common.serialization.Deserializer
import tornadofx.ScopedInstance

interface PluginsResourcesKotlin: ScopedInstance {
    suspend fun deserializerClasses(): Either<Throwable, List<Class<Deserializer<*>>>>
    fun <A> executeWithPlugins(f: () -> A): A
    fun registeredPlugins(): List<PluginName>
    fun close()
    fun asScala(): PluginsResources

}
