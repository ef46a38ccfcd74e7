package io.alrelin.security

import arrow.core.Either
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.StandardCopyOption
import java.security.KeyStore
import java.security.cert.CertificateFactory
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import nl.altindag.ssl.SSLFactory
import org.slf4j.LoggerFactory

/**
 * The certificates the user added to those the JVM trusts (self-signed ones, or ones signed by a
 * company CA), kept in a PKCS12 store of their own. Each certificate is named (alias) after the
 * file it came from. [allowNonTrusted] reads the setting that lets certificates no one trusts through.
 */
class CertificateManager private constructor(
    private val storePath: Path,
    private var store: KeyStore,
    private val allowNonTrusted: () -> Boolean
) {

    companion object {
        private val logger = LoggerFactory.getLogger(CertificateManager::class.java)

        private const val STORE_FILE = "trusted-certificates.p12"
        private const val STORE_TYPE = "PKCS12"

        // The store holds public certificates only
        private val STORE_PASSWORD = "changeit".toCharArray()

        /**
         * Loads the added certificates kept under [basePath] (none the first time) and makes the
         * JVM's default SSL context trust them besides its own (cacerts): certificates added later
         * count for the connections made afterwards through [buildSSLFactory], and for the whole
         * JVM after a restart. Null when the JVM's or the added certificates can't be loaded.
         */
        fun load(basePath: Path, allowNonTrusted: () -> Boolean): CertificateManager? =
            try {
                // The JVM's own trusted certificates (cacerts) must load for any of this to be of use
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).init(null as KeyStore?)
                // Only replaces the JVM's defaults when there is something to add; an empty store
                // leaves them untouched.
                val storePath = basePath.resolve(STORE_FILE)
                CertificateManager(storePath, readStore(storePath), allowNonTrusted).also { manager ->
                    if (manager.store.size() > 0) {
                        val sslFactory = manager.trustedFactoryBuilder().build()
                        SSLContext.setDefault(sslFactory.sslContext)
                        // HttpsURLConnection keeps a default factory of its own, so it is set as
                        // well as the default context.
                        HttpsURLConnection.setDefaultSSLSocketFactory(sslFactory.sslSocketFactory)
                    }
                }
            } catch (e: Exception) {
                logger.warn("Couldn't load the trusted certificates", e)
                null
            }

        /**
         * A missing file gives an empty store; a corrupt file or another password throws.
         */
        private fun readStore(storePath: Path): KeyStore =
            KeyStore.getInstance(STORE_TYPE).apply {
                if (Files.exists(storePath)) {
                    Files.newInputStream(storePath).use { load(it, STORE_PASSWORD) }
                } else {
                    load(null, null)
                }
            }
    }

    /** Whether certificates no one trusts are accepted; false when the setting can't be read. */
    val allowNonTrustedCertificates: Boolean
        get() = runCatching(allowNonTrusted).getOrDefault(false)

    /** The names of the added certificates, in alphabetical order. */
    @Synchronized
    fun list(): Either<Throwable, List<String>> = Either.catch {
        // aliases gives an Enumeration, copied here into a sorted list.
        store.aliases().toList().sorted()
    }

    /**
     * Adds the certificates of a .crt/.pem file (PEM or DER, one or several). They are named
     * after the file; one already of that name is replaced.
     */
    @Synchronized
    fun import(path: Path): Either<Throwable, Unit> = change { keyStore ->
        val certificates = Files.newInputStream(path).use { CertificateFactory.getInstance("X.509").generateCertificates(it) }.toList()
        // Throwing here goes through change, which reads the store back and gives the Left.
        require(certificates.isNotEmpty()) { "no certificate found in the file" }
        // The name is the file name without its last extension, or the whole name when that leaves
        // nothing; "ca.crt" holding three certificates gives ca-1, ca-2 and ca-3.
        val name = path.fileName.toString().substringBeforeLast('.').ifEmpty { path.fileName.toString() }
        certificates.forEachIndexed { index, certificate ->
            keyStore.setCertificateEntry(if (certificates.size == 1) name else "$name-${index + 1}", certificate)
        }
    }

    @Synchronized
    fun remove(alias: String): Either<Throwable, Unit> = change { keyStore ->
        if (keyStore.containsAlias(alias)) keyStore.deleteEntry(alias)
    }

    /**
     * An SSL factory trusting the JVM's and the added certificates, plus those of the trust store
     * given; with the key store given, it presents its key. When non-trusted certificates are
     * allowed, any server certificate and host name is accepted.
     */
    fun buildSSLFactory(
        trustStorePath: String?,
        trustStorePassword: String?,
        keyStorePath: String?,
        keyStorePassword: String?
    ): Either<Throwable, SSLFactory> = Either.catch {
        // Takes the added certificates as they are at this call; later imports need a new factory.
        val builder = trustedFactoryBuilder()
        if (!trustStorePath.isNullOrBlank()) {
            builder.withTrustMaterial(Paths.get(trustStorePath), trustStorePassword?.toCharArray())
        }
        if (!keyStorePath.isNullOrBlank()) {
            // A missing key store password is passed as an empty one.
            builder.withIdentityMaterial(Paths.get(keyStorePath), (keyStorePassword ?: "").toCharArray())
        }
        if (allowNonTrustedCertificates) {
            builder.withUnsafeTrustMaterial().withUnsafeHostnameVerifier()
        }
        builder.build()
    }

    /**
     * Synchronized since it reads the store that change can swap.
     */
    @Synchronized
    private fun trustedFactoryBuilder(): SSLFactory.Builder =
        SSLFactory.builder().withDefaultTrustMaterial().also { builder ->
            if (store.size() > 0) builder.withTrustMaterial(store)
        }

    /**
     * Applies f to the store and writes it; if either fails, the store is read back from its file.
     */
    private fun change(f: (KeyStore) -> Unit): Either<Throwable, Unit> = Either.catch {
        try {
            f(store)
            save()
        } catch (e: Exception) {
            // Reading back drops the in-memory change that failed, so memory matches the file; a
            // failure here replaces the first exception.
            store = readStore(storePath)
            throw e
        }
    }

    // Written to a temporary file moved into place, so a failed write leaves the previous file.
    private fun save() {
        // The directory is created on the first save.
        Files.createDirectories(storePath.parent)
        // In the same directory, so the move stays on one file system and can be atomic.
        val tempFile = Files.createTempFile(storePath.parent, STORE_FILE, ".tmp")
        try {
            Files.newOutputStream(tempFile).use { store.store(it, STORE_PASSWORD) }
            try {
                Files.move(tempFile, storePath, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING)
            } catch (e: AtomicMoveNotSupportedException) {
                // Where the file system can't move atomically, the file is replaced by a plain
                // move.
                Files.move(tempFile, storePath, StandardCopyOption.REPLACE_EXISTING)
            }
        } finally {
            // After a successful move there is nothing left to delete; after a failure this
            // removes the partial file.
            Files.deleteIfExists(tempFile)
        }
    }
}
