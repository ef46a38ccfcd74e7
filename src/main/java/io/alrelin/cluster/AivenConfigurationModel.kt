/*
 * Wraps an AivenConfiguration for form editing: each bound property holds edits until commit
 * writes them back to the wrapped item.
 */
package io.alrelin.cluster

import tornadofx.ItemViewModel

class AivenConfigurationModel(item: AivenConfiguration? = null) : ItemViewModel<AivenConfiguration>(item) {

    val CACertificate = bind(AivenConfiguration::CACertificateProperty)
    val accessCertificate = bind(AivenConfiguration::accessCertificateProperty)
    val accessKey = bind(AivenConfiguration::accessKeyProperty)
    /**
     * Forcing an object property lets the port stay null instead of becoming zero.
     */
    val port = bind(AivenConfiguration::portProperty, forceObjectProperty = true)
    val host = bind(AivenConfiguration::hostProperty)
    val storesFolder = bind(AivenConfiguration::storesFolderProperty)
}
