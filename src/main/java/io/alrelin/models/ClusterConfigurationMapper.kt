/*
 * Converts cluster settings in both directions between the Scala-side ClusterDefinition and the
 * Kotlin JSON model ClusterConfigurationJson. fromScala reads each section through private helpers
 * for Kafka Connect, ksqlDB and groups. It turns optional values into nullable Kotlin values or
 * fixed defaults, and turns secrets and property values into plain strings through
 * ClusterConfigSerializationJapi. toScala goes the other way through one fluent
 * ClusterDefinitionBuilder. Section lambdas configure sub-builders, list sections are folded entry
 * by entry, and auth variants are picked from which fields are set or from sealed JSON types. The
 * built outcome is returned as a Kotlin Either.
 */
package io.alrelin.models

import arrow.core.Either
import io.alrelin.clustersconfig.api.models.ClusterDefinition
import io.alrelin.clustersconfig.api.models.ClusterDefinition.HttpAuth
import io.alrelin.clustersconfig.api.models.ClusterDefinition.JmxAuth
import io.alrelin.clustersconfig.api.models.ClusterDefinition.KafkaConnect
import io.alrelin.clustersconfig.api.models.ClusterDefinition.KsqlDb
import io.alrelin.clustersconfig.api.models.ClusterDefinition.MetricsMethod
import io.alrelin.clustersconfig.api.models.ClusterDefinition.SSH
import io.alrelin.clustersconfig.cluster.GroupsDefinition
import io.alrelin.clustersconfig.japi.ClusterConfigSerializationJapi
import io.alrelin.clustersconfig.properties.PropertiesMap
import io.alrelin.clustersconfig.properties.PropertyValue
import io.alrelin.common.scala.config.ClusterDefinitionBuilder
import io.alrelin.connect.json.KafkaConnectConfigsJson
import io.alrelin.connect.models.KafkaConnectConfig
import io.alrelin.connect.models.KafkaConnectConfigAuth
import io.alrelin.connect.models.KafkaConnectConfigs
import io.alrelin.groups.GroupsConfiguration
import io.alrelin.groups.GroupsConfigurationJson
import io.alrelin.interop.asKotlin
import io.alrelin.interop.asScala
import io.alrelin.interop.toNullable
import io.alrelin.interop.toOption
import io.alrelin.ksqldb.configs.KsqlDbServerConfig
import io.alrelin.ksqldb.configs.KsqlDbServerConfigAuthBasicUserInfo
import io.alrelin.ksqldb.configs.KsqlDbServerConfigNoAuth
import io.alrelin.ksqldb.configs.KsqlDbServerConfigs
import io.alrelin.ksqldb.configs.KsqlSSLConfig
import io.alrelin.ksqldb.json.KsqlDbServerConfigAuthBasicUserInfoJson
import io.alrelin.ksqldb.json.KsqlDbServerConfigNoAuthJson
import io.alrelin.ksqldb.json.KsqlDbServerConfigsJson
import io.alrelin.metrics.MetricsConfigJson
import io.alrelin.metrics.MetricsConnector
import io.alrelin.metrics.jmx.JmxConfigAuthPasswordJson
import io.alrelin.metrics.jmx.JmxConfigJson
import io.alrelin.metrics.jmx.JmxConfigNoAuthJson
import io.alrelin.metrics.jolokia.JolokiaConfigAuthBasicUserInfoJson
import io.alrelin.metrics.jolokia.JolokiaConfigJson
import io.alrelin.metrics.jolokia.JolokiaConfigNoAuthJson
import io.alrelin.monitoring.service.instant.jmx.JmxConfig
import io.alrelin.monitoring.service.instant.jmx.JmxConfigAuth
import io.alrelin.monitoring.service.instant.jolokia.JolokiaConfig
import io.alrelin.monitoring.service.instant.jolokia.JolokiaConfigAuthBasicUserInfo
import io.alrelin.monitoring.service.instant.jolokia.JolokiaConfigNoAuth
import io.alrelin.monitoring.service.instant.jolokia.JolokiaProtocol
import io.alrelin.primitives.types.Secret
import io.alrelin.schemaregistry.SchemaRegistryConfig
import io.alrelin.schemaregistry.SchemaRegistryConfigJson
import io.alrelin.schemaregistry.auth.SchemaRegistryAuthBasicUserInfo
import io.alrelin.schemaregistry.auth.SchemaRegistryAuthBasicUserInfoJson
import io.alrelin.schemaregistry.auth.SchemaRegistryAuthBearerStatic
import io.alrelin.schemaregistry.auth.SchemaRegistryAuthBearerStaticJson
import io.alrelin.schemaregistry.auth.SchemaRegistryNoAuth
import io.alrelin.schemaregistry.auth.SchemaRegistryNoAuthJson
import io.alrelin.ssh.SSHConfiguration
import io.alrelin.ssh.SSHKeyPair
import io.alrelin.ssh.SSHPassword
import java.util.UUID

/**
 * Both overloads delegate to ClusterConfigSerializationJapi, so this file never reads the inside
 * of a Secret or PropertyValue directly. Which overload runs is picked from the argument's static
 * type.
 */
private fun unwrap(secret: Secret) = ClusterConfigSerializationJapi.unwrapSecret(secret)
private fun unwrap(value: PropertyValue<String>) = ClusterConfigSerializationJapi.asString(value)

/**
 * Flattens the map into one "key=value" line per entry, joined by newlines. For example, entries
 * a→1 and b→2 give "a=1\nb=2", in the order the converted map iterates. An empty map gives an
 * empty string. Keys and values are inserted verbatim.
 */
private fun asString(propertiesMap: PropertiesMap<String>): String =
   ClusterConfigSerializationJapi.toMap(propertiesMap)
      .asKotlin()
      .map { "${it.key}=${it.value}" }
      .joinToString(separator = "\n")

/**
 * Maps one Scala Kafka Connect definition to KafkaConnectConfig. An absent url stays null here,
 * whereas the ksqlDB mapping turns it into an empty string.
 */
private fun kafkaConnectfromScala(connect: KafkaConnect): KafkaConnectConfig {
   val id = connect.id().nes()
   val name = connect.name().nes()
   val url = connect.url().toNullable()?.nes()
   // Header values are PropertyValue<String> and become plain strings through the PropertyValue
   // overload of unwrap.
   val headers = connect.headers().values().asKotlin().mapValues { unwrap(it.value) }
   // TLS store settings are built first into a base object, and credentials are layered on with
   // copy. This way every auth variant keeps the same store paths and passwords.
   val auth = run {
      val unsecuredHttps = connect.unsecuredHttps().value()
      // Each store's path and password are read separately. When a store is absent, both its path
      // and its password are null.
      val keyStorePath = connect.keyStore().toNullable()?.path()?.value()
      val keyStorePassword = connect.keyStore().toNullable()?.password()?.secret()?.let { unwrap(it) }
      val trustStorePath = connect.trustStore().toNullable()?.path()?.value()
      val trustStorePassword = connect.trustStore().toNullable()?.password()?.secret()?.let { unwrap(it) }
      val baseAuth = KafkaConnectConfigAuth(
         unsecuredHttps = unsecuredHttps,
         keyStoreFilePath = keyStorePath,
         keyStoreFilePassword = keyStorePassword,
         trustStoreFilePath = trustStorePath,
         trustStoreFilePassword = trustStorePassword,
      )
      // Basic fills username and password, and Bearer fills token. Any other auth variant leaves
      // those fields at the KafkaConnectConfigAuth defaults. This auth shadows the outer val of
      // the same name.
      when (val auth = connect.auth()) {
         is KafkaConnect.Auth.Basic -> baseAuth.copy(
            username = auth.username().nes(),
            password = unwrap(auth.password().secret())
         )

         is KafkaConnect.Auth.Bearer -> baseAuth.copy(token = unwrap(auth.token()))
         else -> baseAuth
      }
   }
   // The arguments are positional: id, name, url, auth, headers.
   return KafkaConnectConfig(id, name, url, auth, headers)
}

/**
 * Maps one Scala ksqlDB definition. Unlike Kafka Connect, only HttpAuth.Basic is recognised, and
 * every other variant, Bearer included, becomes KsqlDbServerConfigNoAuth.
 */
private fun ksqlfromScala(ksql: KsqlDb): KsqlDbServerConfig {
   val id = ksql.id().nes()
   val name = ksql.name().nes()
   // A missing url becomes an empty string rather than null.
   val url = ksql.url().toNullable()?.nes() ?: ""
   val auth = ksql.auth().let {
      when (it) {
         is HttpAuth.Basic -> KsqlDbServerConfigAuthBasicUserInfo(it.username().nes(), unwrap(it.password().secret()))
         else -> KsqlDbServerConfigNoAuth
      }
   }
   // Store settings for ksqlDB are kept in their own KsqlSSLConfig instead of inside the auth
   // value.
   val config = run {
      val keyStorePath = ksql.keyStore().toNullable()?.path()?.value()
      val keyStorePassword = ksql.keyStore().toNullable()?.password()?.secret()?.let { unwrap(it) }
      val trustStorePath = ksql.trustStore().toNullable()?.path()?.value()
      val trustStorePassword = ksql.trustStore().toNullable()?.password()?.secret()?.let { unwrap(it) }
      KsqlSSLConfig(
         keyStoreFilePath = keyStorePath,
         keyStoreFilePassword = keyStorePassword,
         trustStoreFilePath = trustStorePath,
         trustStoreFilePassword = trustStorePassword,
      )
   }

   val headers = ksql.headers().values().asKotlin().mapValues { unwrap(it.value) }
   return KsqlDbServerConfig(id, name, url, auth, config, headers, -1)
}

/**
 * Converts one groups definition. For example, regexes ["topic-.*", "[a"] produce a list holding
 * only topic-.*, because the second pattern's compile exception is caught by Either.catch and
 * dropped by orNull.
 */
private fun groupsDefinitionfromScala(group: GroupsDefinition): GroupsConfiguration {
   val status: Boolean = group.status().toBool()
   // patterns that fail to compile are skipped
   val regexes: List<Regex> = group
      .regexes()
      .asKotlin()
      .mapNotNull { r -> Either.catch { r.regex().toRegex() }.orNull() }
   // An absent group name stays null.
   val name = group.groupAsName().toNullable()?.nes()
   return GroupsConfiguration(status, regexes, name)
}

/**
 * Every optional section has a fallback: color becomes ClusterColor.NONE, zookeeperUrl becomes "",
 * and metrics, ssh, both group configs and schemaRegistry become default-constructed JSON objects.
 * No section of the result is null. internalId is re-parsed from its string form with
 * UUID.fromString, which throws IllegalArgumentException if that text is not a UUID.
 */
fun ClusterDefinition.fromScala(): ClusterConfigurationJson {
   val clusterDefinition = this
   // For metrics, a Jmx method yields a JmxConfigJson with selectedMethod JMX, and a Jolokia
   // method yields a JolokiaConfigJson with selectedMethod Jolokia. If metrics exist but the
   // method is absent or of another kind, the when returns null and falls through to
   // MetricsConfigJson(), the same result as having no metrics. JMX store values are passed on as
   // mapped options, not as nullables.
   return ClusterConfigurationJson(
      bootstrapServers = clusterDefinition.bootstrapServers().nes(),
      clusterName = clusterDefinition.clusterName().nes(),
      color = clusterDefinition.color().toNullable()?.let { ClusterColor.fromScala(it) } ?: ClusterColor.NONE,
      additionalProperties = asString(clusterDefinition.additionalProperties()),
      zookeeperUrl = clusterDefinition.zookeeperUrl().toNullable()?.value() ?: "",
      internalId = UUID.fromString(clusterDefinition.internalId().id().toString()),
      kafkaConnects = clusterDefinition.kafkaConnects().configs().asKotlin().map {
         // List order is kept; the converted entries are wrapped first in KafkaConnectConfigs and
         // then in the JSON wrapper.
         kafkaConnectfromScala(it)
      }.let { KafkaConnectConfigsJson(KafkaConnectConfigs(it)) },
      ksqlDbServers = clusterDefinition.ksqlDbServers().configs().asKotlin().map {
         // Same wrapping as for Kafka Connect, using the ksqlDB config and JSON types.
         ksqlfromScala(it)
      }.let { KsqlDbServerConfigsJson((KsqlDbServerConfigs((it)))) },
      metrics = clusterDefinition.metrics().toNullable()?.let { metrics ->
         when (val method = metrics.method()?.toNullable()) {
            is MetricsMethod.Jmx -> MetricsConfigJson(
               enabled = metrics.enabled().toBool(),
               jmx = JmxConfigJson(JmxConfig(
                  method.port().asInt(),
                  when (val auth = method.auth()) {
                     is JmxAuth.Credentials -> JmxConfigAuth.JmxConfigAuthPassword(
                        auth.username().nes(),
                        unwrap(auth.password().secret())
                     )

                     else -> JmxConfigAuth.JmxConfigNoAuth()
                  },
                  method.securedRegistry().value(),
                  method.keyStore().map { it.path().value() },
                  method.keyStore().map { unwrap(it.password().secret()) },
                  method.trustStore().map { it.path().value() },
                  method.trustStore().map { unwrap(it.password().secret()) },
               )),
               selectedMethod = MetricsConnector.JMX
            )

            is MetricsMethod.Jolokia -> MetricsConfigJson(
               enabled = metrics.enabled().toBool(),
               jolokia = JolokiaConfigJson(JolokiaConfig(
                  JolokiaProtocol.fromUnsafe(method.protocol().nes()),
                  method.port().asInt(),
                  method.prefix().nes(),
                  when (val auth = method.auth()) {
                     is HttpAuth.Basic -> JolokiaConfigAuthBasicUserInfo(
                        auth.username().nes(),
                        unwrap(auth.password().secret())
                     )

                     else -> JolokiaConfigNoAuth()
                  }
               )),
               selectedMethod = MetricsConnector.Jolokia
            )

            else -> null
         }
      } ?: MetricsConfigJson(),
      ssh = clusterDefinition.ssh().toNullable()?.let { ssh ->
         val output = SSHConfiguration(
            enabled = ssh.enabled().toBool(),
            port = ssh.port().asInt(),
            user = ssh.user().nes()
         )
         // The when is used as a statement. If the method is neither KeyPair nor Password, output
         // keeps its default keyPair, password and selectedMethod.
         when (val method = ssh.method()) {
            is SSH.Auth.KeyPair -> {
               // apply mutates output in place. The value of the when is discarded, and output is
               // returned after the when.
               output.apply {
                  keyPair = SSHKeyPair(
                     privateKeyPairLocation = method.location(),
                     passphrase = unwrap(method.passphrase())
                  )
                  // The discriminant stored here is the value toScala switches on when it rebuilds
                  // SSH auth, so both sides must use the same constants.
                  selectedMethod = SSHKeyPair.discriminant
               }
            }

            is SSH.Auth.Password -> {
               // A missing password becomes "". toScala then skips the password call for it, so
               // the empty value is not sent back to the builder.
               val pwd = method.pwd().toNullable()?.secret()?.let { unwrap(it) } ?: ""
               output.apply {
                  password = SSHPassword(
                     pwd = pwd
                  )
                  selectedMethod = SSHPassword.discriminant
               }
            }
         }
         // The same mutated instance is returned whichever branch ran.
         output
      } ?: SSHConfiguration(),
      topicGroupsConfig = clusterDefinition.topicGroups().toNullable()?.let {
         // Absent topic groups become a default GroupsConfigurationJson.
         GroupsConfigurationJson(groupsDefinitionfromScala(it.groups()))
      } ?: GroupsConfigurationJson(),
      schemaRegistryGroupsConfig = clusterDefinition.schemaRegistryGroups().toNullable()?.let {
         // Schema Registry groups go through the same helper, with the same default when absent.
         GroupsConfigurationJson(groupsDefinitionfromScala(it.groups()))
      } ?: GroupsConfigurationJson(),
      schemaRegistry = clusterDefinition.schemaRegistry().toNullable()?.let { schemaRegistry ->
         SchemaRegistryConfigJson(
            SchemaRegistryConfig(
               url = schemaRegistry.url().toNullable()?.nes(),
               additionalProperties = asString(schemaRegistry.additionalProperties()),
               auth = schemaRegistry.auth().let {
                  // Basic maps to user info, Bearer maps to a static bearer token, and any other
                  // variant maps to SchemaRegistryNoAuth. When the whole schema registry section
                  // is absent, SchemaRegistryConfig() defaults are used.
                  when (it) {
                     is HttpAuth.Basic -> SchemaRegistryAuthBasicUserInfo(
                        it.username().nes(),
                        unwrap(it.password().secret())
                     )

                     is HttpAuth.Bearer -> SchemaRegistryAuthBearerStatic(
                        unwrap(it.token())
                     )

                     else -> SchemaRegistryNoAuth
                  }
               }
            )
         )
      } ?: SchemaRegistryConfigJson(
         SchemaRegistryConfig()
      ),
   )
}

/**
 * Builder calls run in a fixed chain, and each section lambda receives a sub-builder and must
 * return the configured one. Color is passed as the enum constant's name. The final build outcome
 * is converted to Either<String, ClusterDefinition>.
 */
fun ClusterConfigurationJson.toScala(): Either<String, ClusterDefinition> {
   val input = this
   return ClusterDefinitionBuilder()
      .bootstrapServers(input.bootstrapServers)
      .clusterName(input.clusterName)
      .color(input.color.name)
      .internalId(input.internalId)
      .additionalProperties(input.additionalProperties)
      .zookeeperUrl(input.zookeeperUrl)
      .kafkaConnects { kafkaConnectsBuilder ->
         input.kafkaConnects.configs.fold(kafkaConnectsBuilder) { acc, config ->
            acc.config {
               // fold threads the builder through the list, and each config adds one entry through
               // acc.config. An empty list leaves the builder unchanged.
               it.id(config.id)
                  .name(config.name)
                  .url(config.url)
                  .headers(config.headers)
                  .unsecuredHttps(config.auth.unsecuredHttps)
                  .let {
                     // A store is set only when both its path and its password are non-empty. For
                     // example, path "/k.jks" with password "" produces no keyStore call, and the
                     // path is dropped.
                     if (!config.auth.keyStoreFilePath.isNullOrEmpty()) {
                        if (!config.auth.keyStoreFilePassword.isNullOrEmpty()) {
                           it.keyStore(config.auth.keyStoreFilePath, config.auth.keyStoreFilePassword)
                        } else it
                     } else it
                  }
                  .let {
                     // The trust store follows the same rule, independently of the key store.
                     if (!config.auth.trustStoreFilePath.isNullOrEmpty()) {
                        if (!config.auth.trustStoreFilePassword.isNullOrEmpty()) {
                           it.trustStore(
                              config.auth.trustStoreFilePath,
                              config.auth.trustStoreFilePassword
                           )
                        } else it
                     } else it
                  }
                  .let {
                     when {
                        // Basic auth takes precedence: if both a username and a token are set,
                        // authBasic is used and the token is ignored. noAuth is chosen only when
                        // both are null or empty.
                        !config.auth.username.isNullOrEmpty() -> it.authBasic(config.auth.username, config.auth.password)
                        !config.auth.token.isNullOrEmpty() -> it.authBearer(config.auth.token)
                        else -> it.noAuth()
                     }
                  }
            }
         }
      }
      .ksqlDbServers { ksqlDbServersBuilder ->
         input.ksqlDbServers.configs.fold(ksqlDbServersBuilder) { acc, config ->
            acc.config {
               // The same store rule applies as for Kafka Connect. The auth when below is this
               // lambda's result expression, so it must be exhaustive; a new auth JSON variant
               // will not compile until it has a branch here.
               it.id(config.id)
                  .name(config.name)
                  .headers(config.headers)
                  .url(config.url)
                  .let { ksql ->
                     if (!config.keyStoreFilePath.isNullOrEmpty()) {
                        // The password check guards the keyStore call; if it fails, the ksql
                        // builder is returned unchanged.
                        if (!config.keyStoreFilePassword.isNullOrEmpty()) {
                           ksql.keyStore(
                              config.keyStoreFilePath,
                              config.keyStoreFilePassword
                           )
                        } else ksql
                     } else ksql
                  }
                  .let { ksql ->
                     if (!config.trustStoreFilePath.isNullOrEmpty()) {
                        // The trust store is checked in the same way as the key store.
                        if (!config.trustStoreFilePassword.isNullOrEmpty()) {
                           ksql.trustStore(
                              config.trustStoreFilePath,
                              config.trustStoreFilePassword
                           )
                        } else ksql
                     } else ksql
                  }
                  .let { ksql ->
                     when (val auth = config.auth) {
                        is KsqlDbServerConfigNoAuthJson -> ksql.noAuth()
                        is KsqlDbServerConfigAuthBasicUserInfoJson -> ksql.authBasic(
                           auth.username,
                           auth.password,
                        )
                     }
                  }
            }
         }
      }
      .metrics { metrics ->
         metrics.enabled(input.metrics.enabled)
            .let { metrics ->
               when (input.metrics.selectedMethod) {
                  is MetricsConnector.JMX -> {
                     // Port and securedRegistry are always set, and the stores follow the
                     // both-non-empty rule. Any selectedMethod other than JMX or Jolokia takes the
                     // else branch, which leaves metrics with only enabled set.
                     metrics.jmx { jmx ->
                        jmx.port(input.metrics.jmx.port)
                           .securedRegistry(input.metrics.jmx.securedRegistry)
                           .let { jmx ->
                              if (!input.metrics.jmx.keyStoreFilePath.isNullOrEmpty()) {
                                 // If the password is empty, the key store path alone is not
                                 // passed.
                                 if (!input.metrics.jmx.keyStoreFilePassword.isNullOrEmpty()) {
                                    jmx.keyStore(
                                       input.metrics.jmx.keyStoreFilePath,
                                       input.metrics.jmx.keyStoreFilePassword
                                    )
                                 } else jmx
                              } else jmx
                           }
                           .let { jmx ->
                              if (!input.metrics.jmx.trustStoreFilePath.isNullOrEmpty()) {
                                 // If the password is empty, the trust store path alone is not
                                 // passed.
                                 if (!input.metrics.jmx.trustStoreFilePassword.isNullOrEmpty()) {
                                    jmx.trustStore(
                                       input.metrics.jmx.trustStoreFilePath,
                                       input.metrics.jmx.trustStoreFilePassword
                                    )
                                 } else jmx
                              } else jmx
                           }
                           .let {
                              // This is an exhaustive when over the JMX auth JSON type, chosen by
                              // type and not by whether fields are empty.
                              when (val auth = input.metrics.jmx.auth) {
                                 is JmxConfigNoAuthJson -> it.noAuth()
                                 is JmxConfigAuthPasswordJson -> it.credentials(
                                    auth.username,
                                    auth.password,
                                 )
                              }
                           }
                     }
                  }

                  is MetricsConnector.Jolokia -> {
                     // Prefix, port and protocol are passed straight from the JSON without any
                     // empty checks.
                     metrics.jolokia { jolokia ->
                        jolokia
                           .prefix(input.metrics.jolokia.prefix)
                           .port(input.metrics.jolokia.port)
                           .protocol(input.metrics.jolokia.protocol)
                           .let {
                              // This is an exhaustive when over the Jolokia auth JSON type.
                              when (val auth = input.metrics.jolokia.auth) {
                                 is JolokiaConfigNoAuthJson -> it.noAuth()
                                 is JolokiaConfigAuthBasicUserInfoJson -> it.authBasic(
                                    auth.username,
                                    auth.password
                                 )
                              }
                           }
                     }
                  }

                  else -> metrics
               }
            }
      }
      .schemaRegistry { schemaRegistry ->
         schemaRegistry.url(input.schemaRegistry.url)
            .let {
               // Auth is chosen first by JSON type. additionalProperties is then applied to the
               // builder that auth returned, so the two calls must stay in this order.
               val config = when (val auth = input.schemaRegistry.auth) {
                  is SchemaRegistryNoAuthJson -> it.noAuth()
                  is SchemaRegistryAuthBasicUserInfoJson ->
                     it.authBasic(
                        auth.username,
                        auth.password
                     )

                  is SchemaRegistryAuthBearerStaticJson ->
                     it.authBearer(auth.token)
               }
               // The flattened key=value text is wrapped with toOption before the builder receives
               // it.
               config.additionalProperties(input.schemaRegistry.additionalProperties.toOption())
            }
      }
      .schemaRegistryGroup { group ->
         group.enabled(input.schemaRegistryGroupsConfig.enabled)
            .let { group ->
               group.regexes(input.schemaRegistryGroupsConfig.regexes.map { it.pattern }.asScala()).let {
                  // A null or empty name leaves the group builder without a groupAsName call.
                  if (!input.schemaRegistryGroupsConfig.groupAsName.isNullOrEmpty()) {
                     it.groupAsName(input.schemaRegistryGroupsConfig.groupAsName)
                  } else it
               }
            }
      }
      .topicsGroup { group ->
         group.enabled(input.topicGroupsConfig.enabled)
            .let { group ->
               group.regexes(input.topicGroupsConfig.regexes.map { it.pattern }.asScala()).let {
                  // Topic groups follow the same non-empty rule for groupAsName as Schema Registry
                  // groups.
                  if (!input.topicGroupsConfig.groupAsName.isNullOrEmpty()) {
                     it.groupAsName(input.topicGroupsConfig.groupAsName)
                  } else it
               }
            }
      }
      .ssh { ssh ->
         ssh.enabled(input.ssh.enabled)
            .port(input.ssh.port)
            .user(input.ssh.user)
            .let {
               // selectedMethod is compared with the discriminants that fromScala writes. Any
               // other value leaves SSH with only enabled, port and user set.
               when (input.ssh.selectedMethod) {
                  // The password call is skipped when pwd is null or empty, so the "" produced by
                  // fromScala for a missing password adds no password.
                  SSHPassword.discriminant -> if (!input.ssh.password.pwd.isNullOrEmpty()) {
                     it.password(
                        input.ssh.password.pwd
                     )
                  } else it

                  // Unlike the password branch, key pair location and passphrase are passed
                  // without an emptiness check.
                  SSHKeyPair.discriminant -> it.keyPair(
                     input.ssh.keyPair.privateKeyPairLocation,
                     input.ssh.keyPair.passphrase
                  )

                  else -> it
               }
            }
      }.let {
         // build runs only after every section lambda above has configured the builder. asKotlin
         // then converts its outcome to a Kotlin Either.
         val outcome = it.build()
         outcome
      }.asKotlin()
}
