/*
 * Builds the reassignment settings on a Form supplied by the caller. It fills one fieldset with
 * labelled fields whose contents come from configurer objects, each of which shares the same
 * fragment. Fields appear in the order they are added, and a throttle warning follows them.
 */
package io.alrelin.reassignment

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.renderWhen
import javafx.scene.layout.Priority
import tornadofx.Form
import tornadofx.field
import tornadofx.fieldset
import tornadofx.label
import tornadofx.paddingAll
import tornadofx.text
import tornadofx.textflow
import tornadofx.useMaxWidth
import tornadofx.vgrow

class ReassignmentForm(private val fragment: TopicReassignmentFragment) : (Form) -> Unit {
  override fun invoke(form: Form) {
    with(form) {
      prefWidth = 800.0
      vgrow = Priority.ALWAYS

      fieldset {
        paddingAll = 5.0

        field("Target Brokers:", op = FieldInfoLabelConfigurator(fragment))

        field("Reassignment Strategy:", op = FieldStrategyComboBox(fragment))

        // This is checked only once, when the form is built, so the replication factor field stays
        // added or absent for the life of this form.
        if (fragment.allowChangeReplicationFactor) {
          field("New replication Factor:", op = ReplicationFactorField(fragment))
        }

        field("Partitions leader:", op = LeaderElectionField(fragment))

        field("Throttle", op = ThrottleFieldConfigurer(fragment))

        textflow {
          // Ties whether this warning is shown to the fragment's throttle value through
          // renderWhen.
          renderWhen(fragment.throttle)
          useMaxWidth = true

          // TextFlow has no spacing, so this sets the enclosing fieldset's spacing
          spacing = 5.0
          // Empty label text leaves only the warning icon.
          label("", FontAwesomeIconView(FontAwesomeIcon.WARNING), LabelGraphicOnlyConfigurer)

          text(
            "If you close Alrelin while a throttled operation is in progress, we won't be able to clear the throttle for you when it completes. You can do it manually from the Check Reassignment dialog in the Topic listing.",
            TextFillGraphiteConfigurer
          )
        }
      }
    }
  }
}
