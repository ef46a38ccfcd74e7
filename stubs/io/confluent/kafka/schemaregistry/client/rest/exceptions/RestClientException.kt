// Stands in for Confluent's schema-registry RestClientException (io.confluent.kafka.schemaregistry.client.rest.exceptions), which Maven Central does not serve.
package io.confluent.kafka.schemaregistry.client.rest.exceptions

/**
 * An error answer of the registry: the HTTP [status] and the registry's own [errorCode]
 * (e.g. 40401 subject not found, 40403 schema not found, 40408 no compatibility set on the subject).
 */
class RestClientException(
    message: String,
    val status: Int,
    val errorCode: Int,
) : Exception("$message; error code: $errorCode")
