package io.alrelin.common.scala.config

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import io.alrelin.clustersconfig.internal.ScalaValues
import java.net.URI

/**
 * A remote place cluster configurations are fetched from, stored with the clusters it gave.
 */
sealed interface ExternalConfiguration {
    /**
     * The JSON text this configuration is stored as; [fromJson] reads it back.
     */
    fun toJson(): String

    companion object {
        private val mapper = ObjectMapper()

        /**
         * Text that does not parse, an unknown type and a missing field all end as a failed
         * Result, never a thrown exception.
         */
        fun fromJson(json: String): Result<ExternalConfiguration> = runCatching {
            // A null tree is turned into a failure here, before path() is called on it.
            val node = mapper.readTree(json) ?: throw IllegalArgumentException("empty text")
            // A missing type reads as the empty string and falls to the unknown-type branch.
            when (val type = node.path("type").asText()) {
                Github.TYPE -> Github.fromJson(node)
                else -> throw IllegalArgumentException("unknown external configuration type '$type'")
            }
        }

        /**
         * Null values are written as JSON null, and text() reads those back as absent.
         */
        internal fun write(fields: Map<String, String?>): String =
            mapper.writeValueAsString(mapper.createObjectNode().apply { fields.forEach { (k, v) -> put(k, v) } })

        internal fun text(node: JsonNode, field: String): String? = node.get(field)?.takeIf { !it.isNull }?.asText()
    }
}

/**
 * A file of a GitHub repository: https://github.com/owner/repo/blob/reference/filePath, each part
 * as it stands in such a URL (percent-encoded where needed). The token
 * reads private repositories, the password opens a protected configuration, and sha is the version
 * of the file the clusters were last taken from.
 */
data class Github(
    internal val owner: String,
    internal val repo: String,
    internal val filePath: String,
    internal val reference: scala.Option<String>,
    internal val token: scala.Option<String>,
    internal val sha: scala.Option<String>,
    internal val password: scala.Option<String>,
) : ExternalConfiguration {

    /**
     * The page of the file on GitHub; with no reference, the default branch.
     */
    fun toUri(): URI {
        // In a GitHub page address, HEAD stands for the repository's default branch.
        val ref = ScalaValues.orNull(reference) ?: "HEAD"
        return URI.create("https://github.com/$owner/$repo/blob/$ref/$filePath")
    }

    /**
     * Unlike toString, this keeps the token and the password, so a stored configuration can be
     * fetched again.
     */
    override fun toJson(): String = ExternalConfiguration.write(
        mapOf(
            "type" to TYPE,
            "owner" to owner,
            "repo" to repo,
            "filePath" to filePath,
            "reference" to ScalaValues.orNull(reference),
            "token" to ScalaValues.orNull(token),
            "sha" to ScalaValues.orNull(sha),
            "password" to ScalaValues.orNull(password),
        )
    )

    // The token and the password are left out so they do not end up in logs.
    override fun toString(): String = "Github(${toUri()}, sha=${ScalaValues.orNull(sha)})"

    internal companion object {
        const val TYPE = "github"

        fun fromJson(node: JsonNode): Github {
            // An empty string counts as missing for the three parts of the address.
            fun required(field: String) = ExternalConfiguration.text(node, field)?.takeIf { it.isNotEmpty() }
                ?: throw IllegalArgumentException("missing '$field'")

            // Absent and JSON-null fields both reach ScalaValues.option as null, while an empty
            // string is passed on as it is.
            fun optional(field: String) = ScalaValues.option(ExternalConfiguration.text(node, field))
            return Github(
                required("owner"),
                required("repo"),
                required("filePath"),
                optional("reference"),
                optional("token"),
                optional("sha"),
                optional("password"),
            )
        }
    }
}
