/*
 * Extends the read-only adapter with plugin addition and removal. The jar list is converted to a
 * Scala list, and each completed result is converted back to Kotlin's Unit.
 */
package io.alrelin.plugins

import arrow.core.Either
import io.alrelin.interop.asKotlin
import io.alrelin.interop.asScala
import io.alrelin.interop.JApiToKotlin
import java.io.File

/**
 * The same wrapped object goes to the parent, so reads and writes share one resource set.
 */
class WritablePluginsResourcesKotlinLive(private val pluginsResources: PluginsResourcesJApi) : PluginsResourcesKotlinLive(pluginsResources), WritablePluginsResourcesKotlin {
    override suspend fun addPlugin(jarFiles: List<File>): Either<PluginsServiceException, Unit> {
        return JApiToKotlin.toCoroutineEither(pluginsResources.addPlugin(jarFiles.asScala())).map { it.asKotlin() }
    }

    override suspend fun removePlugin(name: PluginName): Either<FileManipulationError, Unit> {
        return JApiToKotlin.toCoroutineEither(pluginsResources.removePlugin(name.value)).map { it.asKotlin() }
    }
}
