package io.alrelin.kstreams

import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.ViewModel

/**
 * The form of the import topology dialog: the application id, how the topology is given (pasted
 * or fetched from a URL), the URL, and the topology text.
 */
class KafkaStreamsImportTopologyModel(type: KafkaStreamsImportTopologyType) : ViewModel() {
    val name = bind { SimpleStringProperty("") }
    /**
     * The type starts at the one given to the constructor; the other fields start empty.
     */
    val type = bind { SimpleObjectProperty(type) }
    val url = bind { SimpleStringProperty("") }
    val topology = bind { SimpleStringProperty("") }
}
