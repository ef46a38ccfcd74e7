/*
 * Downloads a component's gzip-compressed tar archive, checks it against the SHA-256 digest the
 * host publishes beside it, and unpacks it into the component's install folder. download streams
 * the body into a `.part` file next to the target while hashing it, and moves it under its final
 * name only once the length and digest checks pass, so the archives folder never holds a
 * half-written archive under its real name. install needs that archive: it extracts into a
 * temporary sibling folder, swaps that folder in for the earlier install, then deletes the
 * archive. installPath finds the folder holding `bin/` afterwards, for install itself and for
 * other callers. One lazily built HTTP client serves both the digest and the archive requests.
 */
package io.alrelin.common.scala.jumpstart

import io.alrelin.jumpstart.ArchiveRepository
import io.alrelin.jumpstart.domain.JumpStartError
import java.io.BufferedInputStream
import java.io.IOException
import java.net.ProxySelector
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.file.FileAlreadyExistsException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.nio.file.attribute.PosixFilePermission
import java.security.MessageDigest
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.reactive.publish
import org.apache.commons.compress.archivers.tar.TarArchiveEntry
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream
import org.reactivestreams.Publisher
import org.slf4j.LoggerFactory

/** Downloads the components' archives from the download host and installs (extracts) them. */
internal object ArchiveInstaller {
    private val logger = LoggerFactory.getLogger(ArchiveInstaller::class.java)

    /**
     * Bytes between two progress events, so a 10 MiB download sends about 40 of them (10240 / 256)
     * plus the final one.
     */
    private const val PROGRESS_STEP = 256 * 1024L

    /**
     * Built on first use and shared by every download. Redirect.NORMAL follows redirects except
     * from HTTPS to HTTP, and the system's default proxy selector is used.
     */
    private val httpClient: HttpClient by lazy {
        HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(30))
            .followRedirects(HttpClient.Redirect.NORMAL)
            .proxy(ProxySelector.getDefault())
            .build()
    }

    /** The folder holding the installed component's `bin/`, or null when it is not installed. */
    fun installPath(id: ArchiveRepository.ComponentId): Path? {
        val dir = JumpstartPaths.installDir(id)
        if (!Files.isDirectory(dir)) return null
        if (Files.isDirectory(dir.resolve("bin"))) return dir
        // Archives usually hold one top folder (kafka_2.13-3.2.3/bin/...).
        val children = Files.list(dir).use { s -> s.filter { Files.isDirectory(it) }.toList() }
        // Exactly one subfolder, and it must hold bin/. With no subfolder, or with several, the
        // result is null, so the component counts as not installed.
        return children.singleOrNull()?.takeIf { Files.isDirectory(it.resolve("bin")) }
    }

    /**
     * Downloads the archive into the archives folder. Emits StartedKt, ProgressKt (every 256 KiB
     * and at the end, when the host tells the length) and FinishedKt; fails with JumpStartError.HttpError, IOError or DigestFailed.
     * Cancelling the subscription stops the download and drops the partial file.
     */
    fun download(id: ArchiveRepository.ComponentId): Publisher<DownloadEventKt> = publish(Dispatchers.IO) {
        val target = JumpstartPaths.archive(id)
        // The body is written first into `<archive>.part`. The finally block deletes that file
        // whatever happens; after a successful move it is already gone and the delete does
        // nothing.
        val partial = target.resolveSibling(target.fileName.toString() + ".part")
        try {
            Files.createDirectories(target.parent)
            // The digest is fetched before the archive, so an error status on the digest URL fails
            // the download before any archive bytes arrive. A 404 gives null, and the archive is
            // then not checked.
            val expectedDigest = fetchDigest(id)
            val url = ArchiveRepository.archiveUrl(id)
            val response = httpClient.send(request(url), HttpResponse.BodyHandlers.ofInputStream())
            // use closes the body stream even when the status check below throws.
            response.body().use { body ->
                if (response.statusCode() != 200) throw JumpStartError.HttpError(response.statusCode(), url.toString())
                // This is -1 when the host sends no Content-Length. The checks below treat any
                // negative size as unknown.
                val size = response.headers().firstValueAsLong("Content-Length").orElse(-1L)
                send(DownloadEventKt.StartedKt(size))
                val digest = MessageDigest.getInstance("SHA-256")
                var received = 0L
                var reported = 0L
                Files.newOutputStream(partial).use { out ->
                    val buffer = ByteArray(64 * 1024)
                    while (true) {
                        // Once the subscriber cancels, ensureActive throws between two buffer
                        // reads, and the finally block then removes the partial file.
                        ensureActive()
                        val n = body.read(buffer)
                        if (n < 0) break
                        out.write(buffer, 0, n)
                        digest.update(buffer, 0, n)
                        received += n
                        // Without a length there is nothing to measure progress against.
                        if (size > 0 && received - reported >= PROGRESS_STEP) {
                            reported = received
                            send(DownloadEventKt.ProgressKt(received))
                        }
                    }
                }
                // With a known length, a short body (e.g. 3 000 000 of 5 000 000 bytes) means the
                // connection closed early, and the download fails. With an unknown length no check
                // is possible.
                if (size >= 0 && received != size) {
                    throw JumpStartError.IOError(IOException("Connection closed after $received of $size bytes"))
                }
                // The last event reports the full count even when the final stretch was under 256
                // KiB. With an unknown or zero length, no progress events are sent at all.
                if (size > 0) send(DownloadEventKt.ProgressKt(received))
                // Lower-case hex, two digits a byte, so SHA-256 gives 64 characters. The host's
                // value is compared ignoring case.
                val actualDigest = digest.digest().joinToString("") { "%02x".format(it) }
                if (expectedDigest != null && !expectedDigest.equals(actualDigest, ignoreCase = true)) {
                    throw JumpStartError.DigestFailed(expectedDigest, actualDigest)
                }
            }
            // Reached only after the length and digest checks passed. REPLACE_EXISTING overwrites
            // an archive left by an earlier download.
            Files.move(partial, target, StandardCopyOption.REPLACE_EXISTING)
            logger.info("Downloaded {} to {}", id, target)
            send(DownloadEventKt.FinishedKt(target))
        } catch (e: IOException) {
            // IOException and InterruptedException, which HttpClient.send and the file operations
            // can throw, are reported as IOError.
            throw JumpStartError.IOError(e)
        } catch (e: InterruptedException) {
            throw JumpStartError.IOError(e)
        } finally {
            Files.deleteIfExists(partial)
        }
    }

    /** The archive's SHA-256 as the host gives it, or null when the host gives none (404). */
    private fun fetchDigest(id: ArchiveRepository.ComponentId): String? {
        val url = ArchiveRepository.digestUrl(id)
        val response = httpClient.send(request(url), HttpResponse.BodyHandlers.ofString())
        return when (response.statusCode()) {
            // The digest is the first whitespace-separated word of the body, so a body like `<hex>
            // archive.tgz` gives just the hex. An empty body gives null, as a 404 does.
            200 -> response.body().trim().split(Regex("\\s+")).firstOrNull()?.takeIf { it.isNotEmpty() }
            404 -> {
                logger.warn("No digest for {} at {}: the archive is not checked", id, url)
                null
            }
            else -> throw JumpStartError.HttpError(response.statusCode(), url.toString())
        }
    }

    /**
     * Every request waits at most one minute for the host's answer.
     */
    private fun request(url: URI): HttpRequest = HttpRequest.newBuilder(url).GET().timeout(Duration.ofMinutes(1)).build()

    /**
     * Extracts the downloaded archive into the component's install folder (replacing an earlier
     * install), then deletes the archive. Fails with MustDownload when there is no archive, with
     * FileSystemOperationError when extracting fails.
     */
    fun install(id: ArchiveRepository.ComponentId): Path {
        val archive = JumpstartPaths.archive(id)
        if (!Files.isRegularFile(archive)) throw JumpStartError.MustDownload(id)
        val installDir = JumpstartPaths.installDir(id)
        try {
            Files.createDirectories(installDir.parent)
            // The staging folder sits in the same parent as the install folder, so the move below
            // stays within one directory. Its name starts with a dot and the version.
            val staging = Files.createTempDirectory(installDir.parent, ".${id.version}-")
            try {
                extract(archive, staging)
                // The old install is removed only after extraction succeeded, so a broken archive
                // leaves the previous install in place.
                JumpstartPaths.deleteRecursively(installDir)
                Files.move(staging, installDir)
            } finally {
                // After a successful move the staging path no longer exists; otherwise this
                // removes the partly extracted files.
                JumpstartPaths.deleteRecursively(staging)
            }
            // The archive is deleted only after the swap, so a failed install leaves it there for
            // another attempt.
            Files.deleteIfExists(archive)
        } catch (e: IOException) {
            throw JumpStartError.FileSystemOperationError(e)
        }
        logger.info("Installed {} in {}", id, installDir)
        // The bin/ lookup runs again on the new folder. If the archive has no bin/ at its top or
        // under a single top folder, the install fails, yet the extracted files stay in place.
        return installPath(id) ?: throw JumpStartError.FileSystemOperationError(
            IOException("The archive of $id holds no bin folder")
        )
    }

    private fun extract(archive: Path, into: Path) {
        // The root is absolute and normalised so that the startsWith checks below compare paths of
        // the same form.
        val root = into.toAbsolutePath().normalize()
        TarArchiveInputStream(GzipCompressorInputStream(BufferedInputStream(Files.newInputStream(archive)))).use { tar ->
            while (true) {
                val entry: TarArchiveEntry = tar.nextTarEntry ?: break
                // A name such as `../etc/x` normalises to a path outside root and is rejected just
                // below.
                val target = root.resolve(entry.name).normalize()
                // Entries may not leave the install folder ("../x", absolute names).
                if (!target.startsWith(root)) throw IOException("Archive entry outside of the archive: ${entry.name}")
                when {
                    entry.isDirectory -> Files.createDirectories(target)
                    entry.isSymbolicLink -> {
                        // A link target is resolved from the entry's own folder. For example,
                        // entry `a/bin/x` linking to `../lib/y` points at `root/a/lib/y`. That
                        // target must also stay inside root, and it is written as a relative link.
                        val link = target.parent.resolve(entry.linkName).normalize()
                        if (!link.startsWith(root)) throw IOException("Archive link outside of the archive: ${entry.name}")
                        Files.createDirectories(target.parent)
                        // A file or link already at that name, e.g. from a duplicate entry, is
                        // deleted and the link is created again.
                        try {
                            Files.createSymbolicLink(target, target.parent.relativize(link))
                        } catch (e: FileAlreadyExistsException) {
                            Files.delete(target)
                            Files.createSymbolicLink(target, target.parent.relativize(link))
                        }
                    }
                    entry.isFile -> {
                        Files.createDirectories(target.parent)
                        // Copies only the current entry's bytes: the tar stream reports end of
                        // input at the end of each entry.
                        Files.copy(tar, target, StandardCopyOption.REPLACE_EXISTING)
                        // Only regular files get the archive's mode; directories and links keep
                        // the defaults.
                        applyMode(target, entry.mode)
                    }
                    else -> logger.debug("Skipped archive entry {}", entry.name)
                }
            }
        }
    }

    // Keeps the archive's permission bits (the start scripts must stay executable) where the file
    // system has them.
    private fun applyMode(file: Path, mode: Int) {
        // On file systems without POSIX attributes, such as Windows, the archive's mode is
        // ignored.
        if (!file.fileSystem.supportedFileAttributeViews().contains("posix")) return
        // Each permission bit of the mode, paired with its permission. For example, mode 0755
        // (0b111_101_101) gives every permission except group and others write.
        val bits = listOf(
            0b100_000_000 to PosixFilePermission.OWNER_READ, 0b010_000_000 to PosixFilePermission.OWNER_WRITE,
            0b001_000_000 to PosixFilePermission.OWNER_EXECUTE, 0b000_100_000 to PosixFilePermission.GROUP_READ,
            0b000_010_000 to PosixFilePermission.GROUP_WRITE, 0b000_001_000 to PosixFilePermission.GROUP_EXECUTE,
            0b000_000_100 to PosixFilePermission.OTHERS_READ, 0b000_000_010 to PosixFilePermission.OTHERS_WRITE,
            0b000_000_001 to PosixFilePermission.OTHERS_EXECUTE
        )
        // The owner keeps reading and writing its own files whatever the archive says.
        val permissions = bits.filter { (bit, _) -> mode and bit != 0 }.map { it.second }.toMutableSet()
        permissions += PosixFilePermission.OWNER_READ
        permissions += PosixFilePermission.OWNER_WRITE
        Files.setPosixFilePermissions(file, permissions)
    }
}
