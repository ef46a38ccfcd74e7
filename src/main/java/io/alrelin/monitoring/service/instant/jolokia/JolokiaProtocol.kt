package io.alrelin.monitoring.service.instant.jolokia

import java.util.Locale
import scala.collection.immutable.List
import scala.jdk.javaapi.CollectionConverters

/**
 * The protocol the Jolokia agent answers on.
 */
sealed class JolokiaProtocol(private val name: String) {
    object Http : JolokiaProtocol("http")
    object Https : JolokiaProtocol("https")

    companion object {
        /**
         * A Scala list in declaration order: http, then https.
         */
        @JvmStatic
        fun values(): List<JolokiaProtocol> = CollectionConverters.asScala(listOf(Http, Https)).toList()

        /**
         * The lowercase name, used as the scheme of the agent's URL.
         */
        @JvmStatic
        fun getName(protocol: JolokiaProtocol): String = protocol.name

        /**
         * Case-insensitive; null, blank or unknown text gives http, the agent's default.
         */
        @JvmStatic
        fun fromUnsafe(name: String?): JolokiaProtocol =
            when (name?.trim()?.lowercase(Locale.ENGLISH)) {
                "https" -> Https
                else -> Http
            }
    }
}
