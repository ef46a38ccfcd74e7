/*
 * Fills a VBox with links for at most five subject names, each gated by the subject-details
 * feature and opening that subject's details. It then adds a styled summary label when more names
 * remain.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.common.scala.features.SchemaregistrySubjectsDetails
import io.alrelin.feature.linkDrivenByFeature
import io.alrelin.simpleLabel
import io.alrelin.styles.AlrelinStyles
import javafx.collections.ObservableSet
import javafx.geometry.Pos
import javafx.scene.layout.VBox
import tornadofx.addClass
import tornadofx.plusAssign

class SubjectLinksBox(
  private val subjectNames: ObservableSet<String>,
  private val view: SchemaRegistryView
) : Function1<VBox, Unit> {
  override fun invoke(box: VBox) {
    box.apply {
      alignment = Pos.CENTER_LEFT

      // take(5) follows the set's iteration order, so that order decides which five subjects get
      // links.
      subjectNames.take(5).forEach { subjectName ->
        this += linkDrivenByFeature(
            subjectName,
            SchemaregistrySubjectsDetails.getInstance(),
            view.featureController,
            SubjectLinkAction(
                view, subjectName,
            ),
            SubjectLinkCopyEnabler,
        )
      }

      // Example: 8 subjects give 5 links and "3 more... (total: 8)"; with 5 or fewer, subjectsLeft
      // is zero or negative and no label is added.
      val subjectsLeft = subjectNames.size - 5
      if (subjectNames.size > 5) {
        simpleLabel("$subjectsLeft more... (total: ${subjectNames.size})")
          .addClass(AlrelinStyles.lightGraphiteTextFill)
      }
    }
  }
}
