/*
 * Keeps schema registry summary values in observable properties and exposes them as four bound
 * info blocks for display. update sets all four from a details object, while
 * updateGlobalCompatibility replaces only the compatibility text, which the next update
 * overwrites.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.feature.Limit
import io.alrelin.toStringAppendingLimit
import io.alrelin.views.components.InfoBlock
import io.alrelin.views.schemaregistry.CompatibilityLevelExtension.display
import javafx.beans.binding.StringBinding
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import tornadofx.stringBinding

internal class SchemaRegistryInfoBlocks(limit: Limit) {

    private val subjectCount = SimpleObjectProperty<Int>()
    private val deletedCount = SimpleStringProperty()
    private val compat = SimpleStringProperty()
    private val mode = SimpleStringProperty()
    /**
     * Until the first update the count is null, so this binding yields null rather than a number.
     */
    private val subjectsCountStr: StringBinding = subjectCount.stringBinding { subjectCount ->
        subjectCount?.let { count ->
            count.toStringAppendingLimit(limit)
        }
    }

    val subjectsInfo: ObservableList<InfoBlock> = FXCollections.observableArrayList(
        InfoBlock(
            subjectsCountStr,
            "Subjects",
            warningMessage = subjectCount.stringBinding {
                // A warning exists only once a count is set and the limit reports it reached;
                // otherwise the binding yields null.
                it?.run {
                    if (limit.isLimitReached(this))
                        "Your plan is restricted to $this subjects, unfiltered. Extra subjects will be ignored."
                    else null
                }
            }
        ),
        InfoBlock(deletedCount, "Soft-Deleted"),
        InfoBlock(compat, "Compatibility"),
        InfoBlock(mode, "Mode")
    )

    fun updateGlobalCompatibility(s: String) {
        compat.value = s
    }

    fun update(s: SchemaRegistryDetails) {
        subjectCount.value = s.subjects.size
        // Counts the subjects flagged as deleted, so three subjects with one deleted give "1".
        deletedCount.value = s.subjects.sumOf { if (it.isDeleted) 1L else 0L }.toString()
        compat.value = s.compatibility.display()
        mode.value = s.mode
    }

}
