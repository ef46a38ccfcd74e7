package io.alrelin.views.schemaregistry

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.jsonarea
import io.alrelin.schemaregistry.SchemaRegistryController
import io.alrelin.styles.AlrelinStyles
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.collections.FXCollections
import javafx.geometry.Pos
import javafx.scene.layout.Priority
import javafx.util.StringConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import tornadofx.addClass
import tornadofx.combobox
import tornadofx.hbox
import tornadofx.label
import tornadofx.onChange
import tornadofx.paddingAll
import tornadofx.plusAssign
import tornadofx.vbox
import tornadofx.vgrow
import tornadofx.visibleWhen

/**
 * Shows one subject of the schema registry: its versions, newest first, and the schema of the
 * chosen version.
 */
class SchemaRegistrySubjectDetails : TrackableFragment(Cluster.SchemaRegistry.Subject, "Subject"),
    CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {

    private val srController: SchemaRegistryController by inject()

    val subjectName: String by param()

    private val versions = FXCollections.observableArrayList<VersionWithSchema>()
    private val selectedVersion = SimpleObjectProperty<VersionWithSchema>()
    private val schemaText = SimpleStringProperty("")
    private val loadError = SimpleStringProperty()

    init {
        title = subjectName
        selectedVersion.onChange { schemaText.value = it?.schema ?: "" }
    }

    override val root = vbox(10) {
        paddingAll = 10
        vgrow = Priority.ALWAYS
        label(subjectName) {
            addClass(AlrelinStyles.h1)
        }
        hbox(10) {
            alignment = Pos.CENTER_LEFT
            label("Version:")
            combobox(selectedVersion, versions) {
                converter = VersionLabelConverter
            }
        }
        label(loadError) {
            visibleWhen(loadError.isNotNull)
            managedProperty().bind(visibleProperty())
        }
        this += jsonarea(schemaText) {
            isEditable = false
            vgrow = Priority.ALWAYS
        }
    }

    override fun onDock() {
        super.onDock()
        launch {
            try {
                val all = srController.loadSubject(subjectName).sortedByDescending(VersionWithSchema::version)
                versions.setAll(all)
                selectedVersion.value = all.firstOrNull()
                loadError.value = null
            } catch (e: Exception) {
                loadError.value = "Cannot load the subject $subjectName: ${e.message}"
            }
        }
    }

    /** Labels a version by its number and schema id, and marks soft-deleted ones. */
    private object VersionLabelConverter : StringConverter<VersionWithSchema>() {
        override fun toString(v: VersionWithSchema?): String =
            if (v == null) "" else "v${v.version} (id ${v.id})" + if (v.deleted) " - deleted" else ""

        override fun fromString(string: String?): VersionWithSchema? = null
    }
}
