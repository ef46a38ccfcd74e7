/*
 * Compares broker configurations and reports each key whose value is not the same on every broker.
 * It ignores keys that are expected to vary per broker, such as listeners, ids, log dirs and
 * keystore locations. `findDifferences` gathers the distinct keys from all brokers and builds a
 * broker-by-key value matrix. It then transposes this into one row per key and emits one text line
 * for each key that has more than one distinct value.
 */
package io.alrelin.controllers

import kafka.server.KafkaConfig

object KafkaDifferencesChecker {
  private val AlwaysDifferentKeys = listOf(
          "port",
          "host.name",
          KafkaConfig.ListenersProp(),
          KafkaConfig.BrokerIdProp(),
          KafkaConfig.AdvertisedListenersProp(),
          "advertised.port",
          "advertised.host.name",
          KafkaConfig.RackProp(),
          KafkaConfig.LogDirProp(),
          KafkaConfig.LogDirsProp(),
          KafkaConfig.ZkConnectProp(),
          "broker.session.uuid",
          KafkaConfig.NodeIdProp())

  /**
   * Matched by suffix, so any key ending in these names is skipped, whatever its prefix.
   */
  private val AlwaysDifferentKeysAsSuffix = listOf("ssl.truststore.location", "ssl.keystore.location")

  private fun hasSpecialSuffix(key: String) = AlwaysDifferentKeysAsSuffix.any { key.endsWith(it) }

  fun findDifferences(configPerBroker: List<Map<String, String>>): List<String> {
    val allKeys = configPerBroker
            .flatMap { it.keys }
            .distinct()
            .minus(AlwaysDifferentKeys)
            .filter { !hasSpecialSuffix(it) }
    // A broker that lacks a key gets null at that position.
    val matrix = configPerBroker.map { config -> allKeys.map { k -> config[k] } }
    // Transposed view: one row per config key, one column per broker
    val byConfig = Array(allKeys.size) { arrayOfNulls<String>(configPerBroker.size) }
    configPerBroker.forEachIndexed { i, _ ->
      allKeys.indices.forEach { j ->
        byConfig[j][i] = matrix[i][j]
      }
    }
    val brokerCount = configPerBroker.size

    return byConfig.mapIndexed { index, confValues ->
      when {
        confValues.size != brokerCount ->
          "${allKeys[index]}: Not all brokers have it defined. ${confValues.distinct().joinToString(",")}"
        // For example, values "3","3","6" give "num.partitions: 3,6". A broker missing the key
        // adds a null, which also counts as a differing value.
        confValues.distinct().size > 1 ->
          "${allKeys[index]}: ${confValues.distinct().joinToString(",")}"
        else -> null
      }
    }.filterNotNull()
  }
}
