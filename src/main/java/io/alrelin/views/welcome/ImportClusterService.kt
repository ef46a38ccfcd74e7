/*
 * Imports and exports cluster definitions through an external configuration service, bridging
 * Kotlin models and coroutines to the service's Scala-based API. Each call wraps the service's
 * result with JApiToKotlin.toCoroutineEither, so callers suspend and get an Either back. Export
 * first converts every configuration to its Scala form, then writes them to a path under a
 * password. Import returns the parsed definitions as a Kotlin list.
 */
package io.alrelin.views.welcome

import arrow.core.Either
import arrow.core.flatMap
import arrow.core.traverseEither
import io.alrelin.app.Alrelin
import io.alrelin.clustersconfig.api.models.ClusterDefinition
import io.alrelin.common.scala.config.ConfigError
import io.alrelin.common.scala.config.japi.ExternalConfigurationServiceJapi
import io.alrelin.interop.JApiToKotlin
import io.alrelin.interop.asKotlin
import io.alrelin.interop.asScala
import io.alrelin.interop.toOption
import io.alrelin.connect.json.KafkaConnectConfigsJson
import io.alrelin.ksqldb.json.KsqlDbServerConfigsJson
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.models.settings.KafkaStreamsConfigJson
import io.alrelin.schemaregistry.SchemaRegistryConfigJson
import io.alrelin.models.toScala
import java.nio.file.Path

object ImportClusterService {
    /**
     * All three methods share this single instance, built on the application's shared HTTP client.
     */
    private val externalConfigService = ExternalConfigurationServiceJapi(
        Alrelin.sharedHttpClient
    )

    /**
     * Any error from the service folds to false, so a failed check reads the same as "no password
     * needed".
     */
    suspend fun requirePassword(rawConfig: String): Boolean {
        return JApiToKotlin.toCoroutineEither(externalConfigService.requirePassword(rawConfig))
            .fold({ false }, { it })
    }

    suspend fun save(
        p: Path,
        password: String,
        configs: List<ClusterConfigurationJson>
    ): Either<String, Unit> {
        // traverseEither stops at the first configuration whose toScala conversion fails, so
        // nothing is exported unless every entry converts.
        return configs
            .traverseEither {
                // Four integration settings are emptied before the cluster is exported
                it
                    .copy(
                        kafkaConnects = KafkaConnectConfigsJson(),
                        ksqlDbServers = KsqlDbServerConfigsJson(),
                        kafkaStreamsConfig = KafkaStreamsConfigJson(),
                        schemaRegistry = SchemaRegistryConfigJson()
                    )
                    .toScala()
                    .mapLeft { error -> "Invalid configuration: $error" }
            }
            .flatMap { clusters ->
                JApiToKotlin.toCoroutineEither(
                    externalConfigService.exportClusterDefinition(
                        p,
                        password,
                        clusters.asScala()
                    )
                ).mapLeft { ConfigError.showError(it) }
            }
            .void()
    }

    /**
     * Unlike save, errors stay typed as ConfigError rather than being rendered to text, and the
     * optional password is handed on through toOption.
     */
    suspend fun fromString(
        baseConfPath: Path,
        rawConfig: String,
        password: String? = null
    ): Either<ConfigError, List<ClusterDefinition>> {
        return JApiToKotlin.toCoroutineEither(
            externalConfigService.importClusterDefinition(baseConfPath, rawConfig, password.toOption())
        )
            .map { it.asKotlin() }
    }
}
