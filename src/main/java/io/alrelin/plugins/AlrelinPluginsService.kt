/*
 * Builds plugin resource wrappers for a cluster by loading jars through a Java-facing service
 * rooted in the user's config directory. Both public loaders go through load, which reads the file
 * system only while the GlobalImportJars feature is active and otherwise yields an empty set. The
 * writable loader keeps whatever was loaded. The read-only loader swaps a result with no plugins
 * for a fresh empty set. Service failures come back as Left instead of being thrown.
 */
package io.alrelin.plugins

import arrow.core.Either
import io.alrelin.common.scala.features.GlobalImportJars
import io.alrelin.feature.FeatureController
import io.alrelin.interop.JApiToKotlin
import java.nio.file.Path
import java.nio.file.Paths
import java.util.UUID
import net.harawata.appdirs.AppDirsFactory

class AlrelinPluginsService(private val service: PluginsServiceJApi){
    companion object {
        fun new(): AlrelinPluginsService{
            // The per-user config directory is resolved once here; other locations need the
            // constructor.
            val pluginsPath: Path = Paths.get(AppDirsFactory.getInstance().getUserConfigDir("alrelin", "plugins", "alrelin"))
            return AlrelinPluginsService(PluginsServiceJApi.apply(pluginsPath))
        }
    }

    private fun empty(): PluginsResourcesJApi{
        return PluginsResourcesJApi(PluginsResources.empty())
    }

    suspend fun loadWritablePluginsResourcesFromFileSystem(
        featureController: FeatureController, clusterInternalId: UUID): Either<PluginsServiceException, WritablePluginsResourcesKotlin> {
        return load(featureController, clusterInternalId).map { WritablePluginsResourcesKotlinLive(it) }
    }

    suspend fun loadPluginsResourcesFromFileSystem(
        featureController: FeatureController, clusterInternalId: UUID): Either<PluginsServiceException, PluginsResourcesKotlin> {
        return load(featureController, clusterInternalId).map {
            // No plugins registered: release the loaded resources and use an empty set instead
            if(it.registeredPlugins().isEmpty()){
                it.close()
                PluginsResourcesKotlinLive(empty())
            }
            else {
                PluginsResourcesKotlinLive(it)
            }
        }
    }

    private suspend fun load(featureController: FeatureController, clusterInternalId: UUID): Either<PluginsServiceException, PluginsResourcesJApi> {
        // With the feature off, no jars are read and clusterInternalId is ignored.
        return if (featureController.isFeatureActive(GlobalImportJars.getInstance())) {
            JApiToKotlin.toCoroutineEither(service.loadPluginsFromFileSystem(clusterInternalId))
        } else
            Either.Right(empty())
    }
}
