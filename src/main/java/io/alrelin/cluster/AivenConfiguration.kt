package io.alrelin.cluster

import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.getValue
import tornadofx.setValue

/**
 * What the Aiven wizard collects: the service address, the three files from the Aiven console and
 * the folder where the generated keystore and truststore go.
 */
class AivenConfiguration {
    val hostProperty = SimpleStringProperty()
    /**
     * Each var reads and writes its property, so bound fields see the change.
     */
    var host by hostProperty

    /**
     * An object property lets the port stay null until one is entered.
     */
    val portProperty = SimpleObjectProperty<Int>()
    var port by portProperty

    val accessKeyProperty = SimpleStringProperty()
    var accessKey by accessKeyProperty

    val accessCertificateProperty = SimpleStringProperty()
    var accessCertificate by accessCertificateProperty

    val CACertificateProperty = SimpleStringProperty()
    var CACertificate by CACertificateProperty

    val storesFolderProperty = SimpleStringProperty()
    var storesFolder by storesFolderProperty
}
