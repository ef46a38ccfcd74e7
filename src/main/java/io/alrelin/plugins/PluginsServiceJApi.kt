package io.alrelin.plugins

import arrow.core.Either
import java.nio.file.Path
import java.util.UUID
import java.util.concurrent.CompletableFuture

/**
 * Java API that loads the plugins of each cluster from the folder of that cluster's id under
 * [pluginsPath].
 */
class PluginsServiceJApi private constructor(private val pluginsPath: Path) {
    companion object {
        @JvmStatic
        fun apply(pluginsPath: Path): PluginsServiceJApi = PluginsServiceJApi(pluginsPath)
    }

    fun loadPluginsFromFileSystem(clusterInternalId: UUID): CompletableFuture<scala.util.Either<PluginsServiceException, PluginsResourcesJApi>> =
        CompletableFuture.supplyAsync {
            // Each cluster's plugins sit in a folder named after its id. A folder not created yet
            // gives an empty set of plugins.
            val loaded: Either<PluginsServiceException, PluginsResourcesJApi> =
                PluginsResources.load(pluginsPath.resolve(clusterInternalId.toString())).map { PluginsResourcesJApi(it) }
            loaded.toScalaEither()
        }
}
