/*
 * Turns key and certificate files into a temporary PKCS12 keystore and JKS truststore, each with a
 * random password, and exposes their paths and passwords as SSL client properties. fromAivenFiles
 * writes both stores and returns the connector. props() only makes sense while the files exist,
 * and close() deletes them, so close() must follow the last use of props().
 */
package io.alrelin.connectors

import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.security.KeyStore
import java.util.UUID

data class AivenConnector(
    val truststore: Path,
    val truststorePwd: String,
    val keystore: Path,
    val keystorePwd: String,
): AutoCloseable {

    companion object {
        private fun readFromFile(path:String): String {
            return Files.newBufferedReader(Paths.get(path)).use {
                it.readText()
            }
        }

        /**
         * Reads and parses the three files, then writes both stores into folder, or into the JVM
         * temp directory when folder is null; on any exception it deletes the temp files it
         * created and rethrows.
         */
        fun fromAivenFiles(clientPrivateKey: String,
                           clientCertificate: String,
                           serviceCertificate: String,
                           folder: String? = null
        ): AivenConnector {
            // Declared outside the try as nullable so the catch block can tell which files were
            // created.
            var keystore: Path? = null
            var truststore: Path? = null

            try {
                val key = AivenKafkaClientPrivateKey.fromString(readFromFile(clientPrivateKey))
                val ccert = AivenKafkaClientCertificate.fromString(readFromFile(clientCertificate))
                val scert = AivenKafkaServiceCertificate.fromString(readFromFile(serviceCertificate))
                val dir = folder?.let { Paths.get(folder) } ?: Paths.get(System.getProperty("java.io.tmpdir"))

                // temporary pkcs12 keystore
                keystore = Files.createTempFile(dir, "client.keystore-", ".p12")
                // A UUID with its dashes removed, which leaves 32 hex characters; it protects both
                // the store and its key entry.
                val keystorePwd = UUID.randomUUID().toString().replace("-", "")
                // temporary JKS truststore
                truststore = Files.createTempFile(dir, "client.truststore-", ".jks")
                val truststorePwd = UUID.randomUUID().toString().replace("-", "")

                KeyStore.getInstance("PKCS12").also {
                    // Loading with a null stream creates an empty store.
                    it.load(null, keystorePwd.toCharArray())
                    it.setEntry(
                        "service_key",
                        KeyStore.PrivateKeyEntry(key.value, arrayOf(scert.value)),
                        KeyStore.PasswordProtection(keystorePwd.toCharArray())
                    )

                    Files.newOutputStream(keystore).use { outputStream ->
                        it.store(outputStream, keystorePwd.toCharArray())
                    }
                }

                KeyStore.getInstance("JKS").also {
                    it.load(null, truststorePwd.toCharArray())
                    it.setCertificateEntry("CA", ccert.value)

                    Files.newOutputStream(truststore).use { outputStream ->
                        it.store(outputStream, truststorePwd.toCharArray())
                    }
                }

                return AivenConnector(truststore, truststorePwd, keystore, keystorePwd)
            } catch (e: Exception) {
                // A non-null path means that store file was created before the failure.
                keystore?.let { Files.delete(it) }
                truststore?.let { Files.delete(it) }
                throw e
            }
        }
    }

    override fun close() {
        // Each deletion runs separately, so if deleting the truststore fails, the error is printed
        // and the keystore is still deleted.
        kotlin.runCatching { Files.delete(truststore) }.onFailure { println(it) }
        kotlin.runCatching { Files.delete(keystore) }.onFailure { println(it) }
    }

    /**
     * The key password equals the keystore password because the same string protected both the
     * entry and the store.
     */
    fun props(): Map<String, String> {
        return mapOf(
            "security.protocol" to "SSL",
            "ssl.truststore.location" to truststore.toAbsolutePath().toString(),
            "ssl.truststore.password" to truststorePwd,
            "ssl.keystore.type" to "PKCS12",
            "ssl.keystore.location" to keystore.toAbsolutePath().toString(),
            "ssl.keystore.password" to keystorePwd,
            "ssl.key.password" to keystorePwd,
            "ssl.endpoint.identification.algorithm" to ""
        )
    }
}
