// Stand-in for the GitHub REST API (repository contents), which this machine cannot reach: a small local server that serves the files of repositories kept in a local folder, for the cluster configurations the program imports from GitHub.
package io.alrelin.github.server

import com.fasterxml.jackson.databind.ObjectMapper
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Answers the GitHub API calls of the program's ExternalConfigurationServiceJapi (import and refresh
 * of cluster configurations kept in a repository), at the address of `alrelin.github.url`:
 *
 * - `GET /repos/<owner>/<repo>/contents/<path>[?ref=<ref>]`: the file as GitHub describes it
 *   (`type`, `name`, `path`, `sha`: the git blob id of its content, `size`, and its content in
 *   base64, lines of 60 characters as GitHub writes it; from 1 MB on, without the content, as
 *   GitHub does), or for a folder the list of its entries;
 * - `GET /repos/<owner>/<repo>/git/blobs/<sha>`: a content by its blob id.
 *
 * The repositories are the folders `<root>/<owner>/<repo>`. A folder that is a git work tree is
 * read through `git` (which must then be installed): a `ref` (branch, tag or commit) is looked up in
 * it, no `ref` means `HEAD`, and what is served is what is committed. Any other folder is read as it
 * is on disk, as the one version `HEAD` of that repository: another `ref` is not found there.
 *
 * With a token set (`-Dalrelin.github.token`), every request must carry it (`Authorization: Bearer
 * <token>` or `token <token>`), else it is refused with 401 as GitHub does for bad credentials;
 * without, every request is served. Errors come as GitHub's: a JSON `message` with status 404, 401,
 * 400.
 *
 * The host of the address must be on this machine.
 */
class GithubServer(val url: String, private val root: Path, private val token: String?) {
    private val address = URI.create(url)
    private val prefix = address.path.orEmpty().trimEnd('/')
    private val mapper = ObjectMapper()
    private lateinit var server: HttpServer

    private class Answer(val status: Int, override val message: String) : Exception(message)

    /** One repository: a git work tree or a plain folder. */
    private inner class Repository(val folder: Path) {
        private val git = Files.exists(folder.resolve(".git"))

        /** The blob id and the content of [path] at [ref], or the entries of a folder there. */
        fun read(path: String, ref: String?): Entry {
            if (git) {
                val commit = ref ?: "HEAD"
                if (runCatching { git("rev-parse", "--verify", "--quiet", "$commit^{commit}") }.isFailure) {
                    throw Answer(404, "No commit found for the ref $commit")
                }
                val spec = "$commit:$path"
                val type = runCatching { git("cat-file", "-t", spec).decodeToString().trim() }.getOrNull()
                    ?: throw Answer(404, "Not Found")
                return when (type) {
                    "blob" -> {
                        val sha = git("rev-parse", spec).decodeToString().trim()
                        Entry.File(path, sha, git("cat-file", "blob", sha))
                    }
                    "tree" -> Entry.Folder(path, git("ls-tree", "-z", "--name-only", spec).decodeToString()
                        .split('\u0000').filter { it.isNotEmpty() }.map { name -> name.substringAfterLast('/') })
                    else -> throw Answer(404, "Not Found")
                }
            }
            if (ref != null && ref != "HEAD") throw Answer(404, "No commit found for the ref $ref")
            val file = inside(folder, path) ?: throw Answer(404, "Not Found")
            return when {
                Files.isRegularFile(file) -> Files.readAllBytes(file).let { Entry.File(path, blobId(it), it) }
                Files.isDirectory(file) -> Entry.Folder(path, Files.list(file).use { s ->
                    s.map { it.fileName.toString() }.filter { !it.startsWith(".git") }.sorted().toList()
                })
                else -> throw Answer(404, "Not Found")
            }
        }

        /** The content whose blob id is [sha]. */
        fun blob(sha: String): ByteArray {
            if (!SHA.matches(sha)) throw Answer(422, "The sha parameter must be exactly 40 characters and contain only [0-9a-f].")
            if (git) {
                val type = runCatching { git("cat-file", "-t", sha).decodeToString().trim() }.getOrNull()
                if (type != "blob") throw Answer(404, "Not Found")
                return git("cat-file", "blob", sha)
            }
            return Files.walk(folder).use { files ->
                files.filter { Files.isRegularFile(it) && !folder.relativize(it).startsWith(".git") }
                    .map { Files.readAllBytes(it) }
                    .filter { blobId(it) == sha }
                    .findFirst().orElse(null)
            } ?: throw Answer(404, "Not Found")
        }

        private fun git(vararg args: String): ByteArray {
            val process = ProcessBuilder(listOf("git", "-C", folder.toString()) + args).redirectError(ProcessBuilder.Redirect.DISCARD).start()
            val output = process.inputStream.readBytes()
            if (!process.waitFor(30, TimeUnit.SECONDS)) {
                process.destroyForcibly()
                throw IllegalStateException("git ${args.joinToString(" ")} did not end")
            }
            check(process.exitValue() == 0) { "git ${args.joinToString(" ")} failed" }
            return output
        }
    }

    private sealed class Entry(val path: String) {
        class File(path: String, val sha: String, val content: ByteArray) : Entry(path)
        class Folder(path: String, val names: List<String>) : Entry(path)
    }

    fun start(): GithubServer {
        val host = InetAddress.getByName(address.host)
        require(host.isLoopbackAddress) { "The GitHub stand-in runs on this machine only, not on ${address.host}" }
        Files.createDirectories(root)
        server = HttpServer.create(InetSocketAddress(host, if (address.port > 0) address.port else 80), 0)
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (answer: Answer) {
                json(exchange, answer.status, mapOf("message" to answer.message, "documentation_url" to "$url/docs"))
            } catch (e: Exception) {
                e.printStackTrace()
                json(exchange, 500, mapOf("message" to "Failed: ${e.message}"))
            } finally {
                exchange.close()
            }
        }
        server.executor = Executors.newCachedThreadPool()
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        if (token != null) {
            val given = exchange.requestHeaders.getFirst("Authorization")?.trim()
                ?.let { it.removePrefix("Bearer ").removePrefix("token ").trim() }
            // A request without an Authorization header also gets 401 here. GitHub serves such a
            // request for a public repository and answers 404 for a private one.
            if (given != token) throw Answer(401, "Bad credentials")
        }
        // Every method but GET gets 404 here, while GitHub's contents API also takes PUT and
        // DELETE to create, update and remove files.
        if (exchange.requestMethod != "GET") throw Answer(404, "Not Found")
        val path = exchange.requestURI.path
        if (!path.startsWith("$prefix/repos/")) throw Answer(404, "Not Found")
        val parts = path.removePrefix("$prefix/repos/").split('/', limit = 4)
        if (parts.size < 3) throw Answer(404, "Not Found")
        val (owner, repo, kind) = parts
        val rest = parts.getOrElse(3) { "" }
        val folder = inside(root, "$owner/$repo")?.takeIf { NAME.matches(owner) && NAME.matches(repo) && Files.isDirectory(it) }
            ?: throw Answer(404, "Not Found")
        val repository = Repository(folder)
        val api = "$url/repos/$owner/$repo"
        when {
            kind == "contents" -> {
                val ref = query(exchange)["ref"]?.takeIf { it.isNotEmpty() }
                val filePath = rest.trim('/')
                val refQuery = ref?.let { "?ref=$it" } ?: ""
                when (val entry = repository.read(filePath, ref)) {
                    is Entry.File -> {
                        log("Serving $owner/$repo/$filePath${ref?.let { " at $it" } ?: ""} (${entry.sha})")
                        val inline = entry.content.size < MAX_INLINE
                        // GitHub's file answer also carries download_url, html_url and _links.
                        // This one omits them, so a caller that follows download_url gets nothing
                        // from it.
                        json(
                            exchange, 200, mapOf(
                                "type" to "file",
                                "name" to filePath.substringAfterLast('/'),
                                "path" to filePath,
                                "sha" to entry.sha,
                                "size" to entry.content.size,
                                "encoding" to if (inline) "base64" else "none",
                                "content" to if (inline) base64(entry.content) else "",
                                "url" to "$api/contents/$filePath$refQuery",
                                "git_url" to "$api/git/blobs/${entry.sha}"
                            )
                        )
                    }
                    is Entry.Folder -> json(exchange, 200, entry.names.map { name ->
                        val child = if (filePath.isEmpty()) name else "$filePath/$name"
                        val childEntry = runCatching { repository.read(child, ref) }.getOrNull()
                        // A sub-folder is listed with sha null here, where GitHub gives the sha of
                        // its tree.
                        mapOf(
                            "type" to if (childEntry is Entry.Folder) "dir" else "file",
                            "name" to name,
                            "path" to child,
                            "sha" to (childEntry as? Entry.File)?.sha,
                            "size" to ((childEntry as? Entry.File)?.content?.size ?: 0),
                            "url" to "$api/contents/$child$refQuery"
                        )
                    })
                }
            }
            kind == "git" && rest.startsWith("blobs/") -> {
                val sha = rest.removePrefix("blobs/")
                val content = repository.blob(sha)
                json(exchange, 200, mapOf("sha" to sha, "size" to content.size, "encoding" to "base64", "content" to base64(content), "url" to "$api/git/blobs/$sha"))
            }
            else -> throw Answer(404, "Not Found")
        }
    }

    /** [relative] resolved in [base], or null when it would lead out of it. */
    private fun inside(base: Path, relative: String): Path? {
        val resolved = base.resolve(relative).normalize()
        return resolved.takeIf { it.startsWith(base.normalize()) }
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate { pair ->
            val (name, value) = pair.split('=', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            URLDecoder.decode(name, Charsets.UTF_8) to URLDecoder.decode(value, Charsets.UTF_8)
        }

    /** Base64 in lines of 60 characters, each ended by a line break, as GitHub sends contents. */
    private fun base64(content: ByteArray): String =
        Base64.getEncoder().encodeToString(content).chunked(60).joinToString("") { "$it\n" }

    private fun json(exchange: HttpExchange, status: Int, body: Any) {
        val bytes = mapper.writeValueAsBytes(body)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun log(message: String) = println("[GitHub stand-in] $message")

    companion object {
        const val URL_PROPERTY = "alrelin.github.url"
        const val TOKEN_PROPERTY = "alrelin.github.token"
        const val DEFAULT_URL = "http://127.0.0.1:8785"
        private const val MAX_INLINE = 1024 * 1024
        private val SHA = Regex("[0-9a-f]{40}")
        private val NAME = Regex("[A-Za-z0-9._-]+")

        /** The id git gives a content: the SHA-1 of `blob <size>\0<content>`. */
        internal fun blobId(content: ByteArray): String {
            val digest = MessageDigest.getInstance("SHA-1")
            digest.update("blob ${content.size}\u0000".toByteArray(Charsets.US_ASCII))
            digest.update(content)
            return digest.digest().joinToString("") { "%02x".format(it) }
        }

        /**
         * Runs the stand-in until stopped: the argument is the folder of the repositories, one
         * `<owner>/<repo>` folder each (default `~/.alrelin-stand-ins/github`, made if missing);
         * `-Dalrelin.github.url` sets its address, `-Dalrelin.github.token` the token it requires.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val folder = args.firstOrNull()?.let { Paths.get(it) }
                ?: Paths.get(System.getProperty("user.home"), ".alrelin-stand-ins", "github")
            val url = (System.getProperty(URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: DEFAULT_URL).trimEnd('/')
            val token = System.getProperty(TOKEN_PROPERTY)?.takeIf { it.isNotBlank() }
            val server = GithubServer(url, folder.toAbsolutePath(), token).start()
            Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
            println("GitHub stand-in listening at $url, serving the repositories of ${folder.toAbsolutePath()}" +
                if (token != null) " (token required)" else "")
            Thread.currentThread().join()
        }
    }
}
