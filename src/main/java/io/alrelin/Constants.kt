/*
 * Holds external web addresses as compile-time strings plus, for most of them, java.net.URI values
 * parsed from those strings. The URI vals are built once, in declaration order, during object
 * initialization; the account API string and the documentation path get no URI.
 */
package io.alrelin

import java.net.URL

/**
 * Reading a const val is inlined by the compiler and does not initialize the object; the first
 * read of any URI field does, and a malformed string there would fail that read with
 * ExceptionInInitializerError.
 */
object Constants {
    const val ALRELIN_WEBSITE = "https://www.vendor.example/"

    const val ALRELIN_ACCOUNT_API = "https://c.vendor-api.example/"

    const val ALRELIN_ACCOUNT_MANAGEMENT = "https://account.vendor.example/"

    const val ALRELIN_TWITTER = "https://twitter.com/examplevendor"

    const val ALRELIN_PRICING = "https://www.vendor.example/pricing/"

    const val ALRELIN_GET_STARTED_PLATFORM = "https://www.vendor.example/get-started/desktop"

    const val PLANS = "https://www.vendor.example/pricing"

    const val CHANGELOG = "https://www.vendor.example/changelog/desktop"

    const val DOCUMENTATION = "https://docs.vendor.example/"

    const val KAFKADEMY = "https://vendor.example/kafka"

    const val PRIVACY_POLICY = "https://www.vendor.example/privacy-policy"

    const val TERMS_OF_SERVICE = "https://www.vendor.example/terms-of-service"

    val ALRELIN_WEBSITE_URI = URL(ALRELIN_WEBSITE).toURI()

    val ALRELIN_ACCOUNT_MANAGEMENT_URI = URL(ALRELIN_ACCOUNT_MANAGEMENT).toURI()

    val ALRELIN_TWITTER_URI = URL(ALRELIN_TWITTER).toURI()

    val ALRELIN_CHANGELOG_URI = URL(CHANGELOG).toURI()

    const val SUPPORT = "https://www.vendor.example/contact"

    val ALRELIN_SUPPORT_URI = URL(SUPPORT).toURI()

    /**
     * Parsed from PLANS, which lacks the trailing slash that ALRELIN_PRICING has, so the two URIs
     * are not equal.
     */
    val ALRELIN_PLANS_URI = URL(PLANS).toURI()

    val ALRELIN_DOCUMENTATION_URI = URL(DOCUMENTATION).toURI()

    val ALRELIN_KAFKADEMY_URI = URL(KAFKADEMY).toURI()

    val ALRELIN_GET_STARTED_PLATFORM_URI = URL(ALRELIN_GET_STARTED_PLATFORM).toURI()

    val ALRELIN_PRIVACY_POLICY_URI = URL(PRIVACY_POLICY).toURI()

    val ALRELIN_TERMS_OF_SERVICE_URI = URL(TERMS_OF_SERVICE).toURI()

    val ALRELIN_PRICING_URI = URL(ALRELIN_PRICING).toURI()

    const val LICENSE_ACTIVATIONS_FAQ = "https://docs.vendor.example/sign-in-section/licenses-and-activations#i-have-a-license-but-im-in-free-mode-why"

    val ALRELIN_LICENSE_ACTIVATIONS_FAQ_URI = URL(LICENSE_ACTIVATIONS_FAQ).toURI()

    const val SETTING_KAFKA_CLUSTER_DOC_PATH = "/kafka-cluster-connection/setting-up-a-connection-to-kafka"
}
