/*
 * Reads, writes and re-fetches cluster configurations for callers that work with Scala types, each
 * call returning a CompletableFuture. Export and import hand the text to
 * ClusterConfigSerializationJapi. A refresh of a Github source runs refreshGithub, then getJson on
 * the contents endpoint, then fileContent (inline base64 or a second blob request), then compares
 * the file's sha with the recorded one before deserializing. Errors travel as Arrow Either inside
 * the class and become scala.util.Either only at the public methods, through toScala. One
 * ObjectMapper and the injected HttpClient are used from the background threads of several calls.
 */
package io.alrelin.common.scala.config.japi

import arrow.core.Either
import arrow.core.flatMap
import arrow.core.left
import arrow.core.right
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import io.alrelin.clustersconfig.api.models.ClusterDefinition
import io.alrelin.clustersconfig.internal.ScalaValues
import io.alrelin.clustersconfig.japi.ClusterConfigSerializationJapi
import io.alrelin.common.scala.config.ConfigError
import io.alrelin.common.scala.config.ExternalConfiguration
import io.alrelin.common.scala.config.Github
import java.io.IOException
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Path
import java.time.Duration
import java.util.Base64
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionException
import scala.Tuple2
import scala.runtime.BoxedUnit

/**
 * Cluster configurations from outside the program: export files, text to import, and files of
 * remote repositories. Every call runs in the background and completes its future with the
 * result or the [ConfigError].
 *
 * GitHub is reached through its REST API at the address of the system property
 * [GITHUB_URL_PROPERTY]: by default this machine (http://127.0.0.1:8785), where a stand-in can serve
 * repositories from a folder; https://api.github.com reaches GitHub itself.
 */
class ExternalConfigurationServiceJapi(private val httpClient: HttpClient) {
    /**
     * Parses GitHub's answers, both the successful JSON in getJson and the error bodies in
     * githubMessage.
     */
    private val mapper = ObjectMapper()

    /**
     * Completes with whether the text can only be read with a password, or with the error met
     * while reading it.
     */
    fun requirePassword(rawConfig: String): CompletableFuture<scala.util.Either<ConfigError, Boolean>> =
        CompletableFuture.supplyAsync { ClusterConfigSerializationJapi.requiresPassword(rawConfig).toScala() }

    /**
     * Writes [clusters] to [path], replacing the file; an empty password leaves it unprotected.
     */
    fun exportClusterDefinition(
        path: Path,
        password: String,
        clusters: scala.collection.Iterable<ClusterDefinition>,
    ): CompletableFuture<scala.util.Either<ConfigError, BoxedUnit>> = CompletableFuture.supplyAsync {
        val text = ClusterConfigSerializationJapi.serialize(ScalaValues.toKotlin(clusters), password)
        // Only an IOException from the write becomes a left; any other exception completes the
        // future exceptionally instead.
        try {
            Files.writeString(path, text, StandardCharsets.UTF_8)
            ScalaValues.right<ConfigError, BoxedUnit>(BoxedUnit.UNIT)
        } catch (e: IOException) {
            // An exception with no message falls back to its class name, e.g.
            // "AccessDeniedException".
            ScalaValues.left(ConfigError.FileError(path.toString(), e.message ?: e.javaClass.simpleName))
        }
    }

    /**
     * Reads exported text. Relative store and key paths in it are taken from [baseConfPath].
     */
    fun importClusterDefinition(
        baseConfPath: Path,
        rawConfig: String,
        password: scala.Option<String>,
    ): CompletableFuture<scala.util.Either<ConfigError, scala.collection.immutable.List<ClusterDefinition>>> =
        CompletableFuture.supplyAsync {
            // An empty option becomes null, so the serializer sees that no password was given.
            ClusterConfigSerializationJapi.deserialize(rawConfig, ScalaValues.orNull(password), baseConfPath)
                .map { ScalaValues.list(it) }
                .toScala()
        }

    /**
     * Fetches the clusters of [configuration] again. Completes with nothing when the remote file
     * has not changed since the version recorded in the configuration; otherwise with the
     * configuration updated to the version read, and the clusters of that version.
     */
    fun refreshClusterDefinition(
        configuration: ExternalConfiguration?,
    ): CompletableFuture<scala.util.Either<ConfigError, scala.Option<Tuple2<ExternalConfiguration, scala.collection.immutable.List<ClusterDefinition>>>>> =
        when (configuration) {
            is Github -> refreshGithub(configuration)
            // Null makes no request at all and completes at once with UnsupportedSource.
            null -> CompletableFuture.completedFuture(ConfigError.UnsupportedSource.left())
        }.thenApply { it.toScala() }

    private fun refreshGithub(github: Github): CompletableFuture<Either<ConfigError, scala.Option<Tuple2<ExternalConfiguration, scala.collection.immutable.List<ClusterDefinition>>>>> {
        val repository = "${githubUrl()}/repos/${github.owner}/${github.repo}"
        // With no reference, the query is left out and GitHub reads the default branch; "main"
        // gives "?ref=main".
        val reference = ScalaValues.orNull(github.reference)?.let { "?ref=$it" } ?: ""
        return getJson(github, URI.create("$repository/contents/${github.filePath}$reference"))
            .thenCompose { answer ->
                when (answer) {
                    is Either.Left -> CompletableFuture.completedFuture(answer)
                    is Either.Right -> fileContent(github, repository, answer.value)
                }
            }
            .thenApply { content ->
                content.flatMap { (sha, text) ->
                    if (sha == ScalaValues.orNull(github.sha)) {
                        // The same sha means the file has not changed: an empty Option, not an
                        // error. With no recorded sha the comparison is against null, and
                        // fileContent never yields an empty sha, so a first refresh always
                        // deserializes.
                        scala.Option.empty<Tuple2<ExternalConfiguration, scala.collection.immutable.List<ClusterDefinition>>>().right()
                    } else {
                        // The two-argument overload is used, so no base path is given here as in
                        // import; a missing or wrong password comes back as a left.
                        ClusterConfigSerializationJapi.deserialize(text, ScalaValues.orNull(github.password)).map { clusters ->
                            val updated: ExternalConfiguration = github.copy(sha = ScalaValues.option(sha))
                            // The copy keeps the token, password and reference, and records the
                            // new sha for the next comparison.
                            ScalaValues.option(Tuple2(updated, ScalaValues.list(clusters)))
                        }
                    }
                }
            }
    }

    /**
     * The version (blob sha) and text of the file described by [file], an answer of the contents
     * API. Files over 1 MB come without their content there; they are read as a blob.
     */
    private fun fileContent(github: Github, repository: String, file: JsonNode): CompletableFuture<Either<ConfigError, Pair<String, String>>> {
        val sha = file.path("sha").asText("")
        // A directory is answered as a JSON array; path("type") then finds nothing and defaults to
        // "file", but the sha is empty, so the directory is still rejected here.
        if (file.path("type").asText("file") != "file" || sha.isEmpty()) {
            return CompletableFuture.completedFuture(ConfigError.InvalidFormat("${github.filePath} is not a file").left())
        }
        // The content that came inline is decoded from the same node. Otherwise the blob endpoint
        // is asked, and its answer also carries base64 in "content".
        val inline = if (file.path("encoding").asText() == "base64") CompletableFuture.completedFuture(file.right())
        else getJson(github, URI.create("$repository/git/blobs/$sha"))
        // The MIME decoder accepts the line breaks that GitHub puts inside base64 content; a
        // decoding failure becomes Unreachable.
        return inline.thenApply { answer ->
            answer.flatMap { node ->
                Either.catch { String(Base64.getMimeDecoder().decode(node.path("content").asText()), StandardCharsets.UTF_8) }
                    .mapLeft { ConfigError.Unreachable("the content of ${github.filePath} cannot be decoded") }
                    .map { sha to it }
            }
        }
    }

    private fun getJson(github: Github, uri: URI): CompletableFuture<Either<ConfigError, JsonNode>> {
        // A token is sent only when it is not blank; a blank one makes the request anonymous.
        val request = HttpRequest.newBuilder(uri)
            .timeout(TIMEOUT)
            .header("Accept", "application/vnd.github+json")
            .header("X-GitHub-Api-Version", "2022-11-28")
            .apply { ScalaValues.orNull(github.token)?.takeIf { it.isNotBlank() }?.let { header("Authorization", "Bearer $it") } }
            .GET()
            .build()
        // handle turns both transport failures and HTTP statuses into an Either, so the future
        // completes normally with a left instead of exceptionally.
        return httpClient.sendAsync(request, HttpResponse.BodyHandlers.ofString())
            .handle { response, failure ->
                when {
                    failure != null -> ConfigError.Unreachable(describe(failure)).left()
                    // Only 200 is read as success; every other status, redirects included, becomes
                    // a RemoteError.
                    response.statusCode() == 200 -> Either.catch { mapper.readTree(response.body()) }
                        .mapLeft { ConfigError.Unreachable("the answer of $uri is not JSON") }

                    else -> ConfigError.RemoteError(response.statusCode(), githubMessage(response)).left()
                }
            }
    }

    /**
     * The message comes from the "message" field of a JSON error body; a body that is not JSON
     * gives "".
     */
    private fun githubMessage(response: HttpResponse<String>): String {
        val message = runCatching { mapper.readTree(response.body()).path("message").asText("") }.getOrDefault("")
        return when (response.statusCode()) {
            // For example, 401 with the message "Bad credentials" reads "the token is not valid
            // (Bad credentials)".
            401 -> "the token is not valid${if (message.isEmpty()) "" else " ($message)"}"
            403 -> "access refused${if (message.isEmpty()) "" else " ($message)"}"
            // GitHub's message is dropped here, since one 404 covers a missing repository, a
            // missing file and a file the token cannot read.
            404 -> "the repository or the file does not exist, or the token cannot read it"
            else -> message.ifEmpty { "unexpected answer" }
        }
    }

    private fun describe(failure: Throwable): String {
        // Failures from sendAsync can reach handle wrapped in a CompletionException; unwrapping it
        // shows the real cause, e.g. the timeout after TIMEOUT.
        val cause = if (failure is CompletionException && failure.cause != null) failure.cause!! else failure
        return cause.message ?: "no answer from the server (${cause.javaClass.simpleName})"
    }

    companion object {
        const val GITHUB_URL_PROPERTY = "alrelin.github.url"
        private const val DEFAULT_GITHUB_URL = "http://127.0.0.1:8785"
        /**
         * The limit applies to each request, so a file read as a blob can take up to twice this
         * long.
         */
        private val TIMEOUT: Duration = Duration.ofSeconds(30)

        private fun githubUrl(): String = System.getProperty(GITHUB_URL_PROPERTY, DEFAULT_GITHUB_URL).trimEnd('/')

        /**
         * Converts at the public boundary, keeping the value on the same side.
         */
        private fun <L, R> Either<L, R>.toScala(): scala.util.Either<L, R> = when (this) {
            is Either.Left -> ScalaValues.left(value)
            is Either.Right -> ScalaValues.right(value)
        }
    }
}
