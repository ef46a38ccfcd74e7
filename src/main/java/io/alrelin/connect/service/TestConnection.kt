package io.alrelin.connect.service

import arrow.core.Either
import io.alrelin.connect.models.KafkaConnectConfig
import io.alrelin.security.CertificateManager

/**
 * Builds a client for the given config and returns the server version together with the connector names.
 * The version is null when it can't be read.
 */
suspend fun KafkaConnectService.Companion.test(config: KafkaConnectConfig, cm: CertificateManager) =
    Either.catch {
        // Any failure building the client or listing connectors ends up as the Left of the outer
        // catch.
        val client = buildClient(config, cm)
        // The version read has its own catch, so a failing version call only yields null and never
        // fails the whole test.
        val version = Either.catch { client.connectServerVersion.version }.orNull()
        (version to client.connectors)
    }
