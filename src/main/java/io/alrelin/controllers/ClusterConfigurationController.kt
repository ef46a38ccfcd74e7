package io.alrelin.controllers

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.Clusters
import io.alrelin.analytics.tracking.analytics
import io.alrelin.app.Alrelin
import io.alrelin.clustersconfig.api.models.ClusterDefinition
import io.alrelin.common.scala.config.ExternalConfiguration
import io.alrelin.common.scala.config.Github
import io.alrelin.common.scala.config.japi.ExternalConfigurationServiceJapi
import io.alrelin.common.scala.features.ClustersImportGithub
import io.alrelin.feature.FeatureController
import io.alrelin.interop.JApiToKotlin
import io.alrelin.interop.asKotlin
import io.alrelin.interop.toNullable
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.models.ClustersModel
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.UUID
import javafx.collections.FXCollections
import javax.json.JsonObject
import org.slf4j.LoggerFactory
import tornadofx.Controller
import tornadofx.onChange
import tornadofx.toJSON
import tornadofx.toModel

/**
 * Manages the persistence of the cluster list
 */
class ClusterConfigurationController : Controller() {
    private val logger = LoggerFactory.getLogger(javaClass)

    // inject the model as a singleton
    private val clusters: ClustersModel by inject() // de-facto the cluster overview
    private val featureController: FeatureController by inject()
    private val externalConfigService = ExternalConfigurationServiceJapi(Alrelin.sharedHttpClient)

    init {
        // read from the config the list of all existing clusters
        val array = app.config.jsonArray("clusterConfigs")
        // Every element must be a JSON object; any other element makes the cast fail and init
        // throws.
        val list = array?.map { it as JsonObject }?.map { it.toModel<ClusterConfigurationJson>() } // map to update with the model json
            ?.let { FXCollections.observableArrayList(it) }
        // With no "clusterConfigs" key the model keeps whatever it already holds.
        if (list != null) {
            clusters.set(list)
        }

        trackClustersConfigLoaded(clusters.all.toList())

        // apply the configured sort order
        clusters.setOrdering(Alrelin.ui.clusterSortOrder.value as ClustersModel.Ordering?)

        // set the listener on the application configuration to update when changed
        Alrelin.ui.clusterSortOrder.onChange { clusters.setOrdering(it as ClustersModel.Ordering?) }
    }

    private fun trackClustersConfigLoaded(clusterList: List<ClusterConfigurationJson>) {
        // Counts clusters per type, keyed by type label, e.g. two clusters of one type and one of
        // another give {labelA: "2", labelB: "1"}.
        val clusterCountProperties = clusterList
            .map { it.clusterType() }
            .groupingBy { it }
            .eachCount()
            .mapKeys { it.key.label }
            .mapValues { it.value.toString() }

        Alrelin.tracker.action(Clusters.loaded(), clusterCountProperties)

        // One tracking event per cluster, on top of the summary event above.
        clusterList.forEach {
            Alrelin.tracker.action(Cluster.Configuration.loaded(), it.analytics())
        }
    }

    /**
     * Ensures that all clusters are saved to the config file
     */
    private fun save() {
        // make a backup of the old configuration
        backupOldConfig()

        // update the config model, in the model directly
        val json = clusters.all.toJSON().toString()
        app.config["clusterConfigs"] = json
        // The backup is taken before this write, so app.properties.bak holds the last saved state
        // even if this save fails.
        io.alrelin.config.ConfigurationExtension.atomicSave(app.config)
    }

    private fun backupOldConfig() {
        // A failed backup is only logged, so save() still goes on to write the new config.
        try {
            val configPath = app.config.configurable.configPath
            val path = app.config.configurable.configPath.resolveSibling("app.properties.bak")
            Files.copy(configPath, path, StandardCopyOption.REPLACE_EXISTING)
        } catch (e: Exception) {
            // Only the message is logged, not the stack trace.
            logger.warn("Error saving the backup of the current config: ${e.message}")
        }
    }

    fun create(): ClusterConfigurationJson {
        // create a new cluster and add it to the clusters list
        val newConfig = ClusterConfigurationJson(bootstrapServers = "todo:9092", clusterName = "My New Cluster")
        // The placeholder bootstrap server is saved at once, so the new entry persists before the
        // user edits it.
        clusters.add(newConfig)
        save()
        return newConfig
    }

    fun createOrUpdate(item: ClusterConfigurationJson) {
        // find the existing entry with the same internal id, if any
        clusters.findLast { it.internalId == item.internalId }?.let { clusters.remove(it) }

        clusters.add(item) // if the item was not present, add it, otherwise, update it
        save()
    }

    /**
     * A fresh id makes this a separate entry even when the source item is already in the list.
     */
    fun createAsNew(item: ClusterConfigurationJson) {
        clusters.add(
            item.copy(
                internalId = UUID.randomUUID(),
                clusterName = item.clusterName + " (1)"
            )
        )
        save()
    }

    fun createOrMerge(items: List<ClusterConfigurationJson>) {
        val existingIds = clusters.all
            .map { it.internalId to it }
            .toMap()

        items.map {
            val id = it.internalId
            // Lookups use the ids captured before the loop, so two incoming items with the same id
            // both match the original entry, not one added earlier in this call.
            val existing = existingIds[id]
            if (existing == null) {
                clusters.add(it)
            } else {
                clusters.remove(existing)
                // The existing object is merged in place and re-added rather than replaced, so
                // fields the incoming item lacks survive; integration is copied explicitly
                // afterwards.
                existing.merge(it)
                existing.integration = it.integration
                clusters.add(existing)
            }
        }
        save()
    }

    /**
     * When an imported cluster shares its internal id with an existing one, the existing one is kept
     * as a copy under a new id before the imported one is added.
     */
    fun createOrUpdateWithBackup(items: List<ClusterConfigurationJson>) {
        val existingIds = clusters.all
            .map { it.internalId to it }
            .toMap()

        items.map {
            val id = it.internalId
            val existing = existingIds[id]
            if (existing == null) {
                clusters.add(it)
            } else {
                // backup the previous cluster
                clusters.remove(existing)
                // The kept copy takes the imported cluster's name plus " (1)" and loses its
                // integration, so only the imported entry stays linked to the external source; the
                // new id keeps the two entries apart.
                clusters.add(existing.copy(integration = null, internalId = UUID.randomUUID(), clusterName = it.clusterName + " (1)"))

                // then add the current one
                clusters.add(it)
            }
        }
        save()
    }

    fun removeAndSave(item: ClusterConfigurationJson) {
        clusters.remove(item)
        save()
    }

    fun duplicate(item: ClusterConfigurationJson) {
        clusters.add(
            item.copy(
                clusterName = item.clusterName + " (copy)",
                internalId = UUID.randomUUID(),
                lastUsed = System.currentTimeMillis()
            ).copy()
        )
        save()
    }

    /**
     * Mutates the passed object, then saves it through createOrUpdate, which moves it to the end
     * of the list.
     */
    fun updateLastUsed(cluster: ClusterConfigurationJson) {
        cluster.lastUsed = System.currentTimeMillis()
        createOrUpdate(cluster)
    }

    suspend fun refreshExternalConfiguration(cluster: ClusterConfigurationJson): Pair<ExternalConfiguration, List<ClusterDefinition>>? {
        val integration = cluster.integration
        val configuration = integration?.configuration
        val feature = when (configuration) {
            is Github -> ClustersImportGithub.getInstance()
            else -> null
        }

        // Only Github integrations map to a feature; anything else, or no integration, yields
        // null.
        if (feature == null) return null
        // An inactive feature also yields null, so callers cannot tell it apart from an
        // unsupported integration.
        if (!featureController.isFeatureActive(feature)) return null

        // A failed refresh is turned into null here too, so the error itself is not returned.
        return JApiToKotlin.toCoroutineEither(externalConfigService.refreshClusterDefinition(configuration)).orNull()
            ?.map { tuple ->
                val t = tuple.asKotlin()
                t.first to t.second.asKotlin()
            }
            ?.toNullable()
    }
}
