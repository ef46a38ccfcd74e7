/*
 * Builds a subject name cell from left to right: a warning icon, a status label, then the
 * subject's name. The icon shows only when flagging is on and no topic matches the subject.
 * Validity is a binding over the view's topic list, so the icon and tooltip update when topics
 * change. Deleted subjects get a plain label ending in " (deleted)". Other subjects get a link
 * built by linkDrivenByFeature with the subject-details feature, an action and a topic label.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.common.scala.features.SchemaregistrySubjectsDetails
import io.alrelin.feature.linkDrivenByFeature
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kComponents
import io.alrelin.nonNullObjectBinding
import io.alrelin.renderWhen
import javafx.geometry.Pos
import javafx.scene.control.TableCell
import javafx.scene.control.Tooltip
import javafx.scene.layout.HBox
import tornadofx.booleanBinding
import tornadofx.label
import tornadofx.objectBinding
import tornadofx.plus
import tornadofx.plusAssign
import tornadofx.rowItem
import tornadofx.stringBinding

internal class SubjectNameCellFormatter(
    private val cell: TableCell<SubjectFX, String>,
    private val view: SchemaRegistryView,
    private val cellValue: String,
) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        hbox.alignment = Pos.CENTER_LEFT

        val subjectName = cell.rowItem.name
        // TopicCheckFunction treats a null topic list as valid, so no warning appears before any
        // topics are known.
        val isValid = view.allTopics.booleanBinding(op = TopicCheckFunction(subjectName))
        val icon = KUnion.Obs(isValid.nonNullObjectBinding(op = ValidityIcon))
        // Warning icon, only rendered when flagging is on and the subject has no matching topic
        hbox += kComponents.klabel(icon = icon).apply {
            renderWhen(view.flagSubjectsWithoutTopics.and(isValid.not()))
            tooltipProperty().bind(
                isValid.objectBinding { valid ->
                    if (valid != true) {
                        Tooltip("⚠️ The subject name doesn't match a Kafka topic.")
                    } else {
                        null
                    }
                },
            )
        }

        val item = cell.rowItem
        hbox.label("") {
            SubjectStatusLabel(cell, view)(this)
        }

        if (item.isDeleted) {
            // The text from SubjectTextWhenTagged is re-evaluated when showSmartGroups or the
            // item's tags change, and the suffix is joined as a binding.
            val observable = view.showSmartGroups.stringBinding(item.tagsProperty, op = SubjectTextWhenTagged(item)) +
                " (deleted)"
            hbox.label(observable, op = DeletedSubjectLabel(item))
        } else {
            // Unlike in the deleted branch, the link text is read once from the binding's current
            // value and falls back to the subject name when that value is null.
            hbox += linkDrivenByFeature(
                view.showSmartGroups.stringBinding(item.tagsProperty, op = SubjectTextWhenTaggedAlt(item)).value ?: item.name,
                SchemaregistrySubjectsDetails.getInstance(),
                view.featureController,
                SubjectDetailsAction(view, cellValue),
                TopicLinkLabel(item, cellValue),
            )
        }
    }
}
