/*
 * Builds the right-side controls: a pair of auto.offset.reset toggles sharing
 * details.autoOffsetResetToggle, then the age of the last message and, for non-stream collections,
 * the row count. The toggles take their starting selection from the current property value and
 * write changes back through handleToggleForKsqlDb.
 */
package io.alrelin.ksqldb

import io.alrelin.common.scala.features.KsqlCollectionsSetAutoOffsetReset
import io.alrelin.common.scala.features.LoadKsqlApi
import io.alrelin.feature.variableFeatureAware
import io.alrelin.fixedSpacer
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.control.ToggleButton
import javafx.scene.control.ToggleGroup
import javafx.scene.layout.VBox
import tornadofx.addClass
import tornadofx.hbox
import tornadofx.label
import tornadofx.spacer
import tornadofx.stringBinding
import tornadofx.togglebutton
import tornadofx.vbox

class KsqlDbStreamDetailsRightButtons(private val details: KsqlDbStreamDetails) : (VBox) -> Unit {
  override fun invoke(vbox: VBox) {
    vbox.apply {
      hbox {
        alignment = Pos.CENTER_RIGHT
        variableFeatureAware<Boolean>(KsqlCollectionsSetAutoOffsetReset.instance, pairs = arrayOf(LoadKsqlApi.instance to details.isKsqlApiEnabled), details.featureController) {
          togglebutton("auto.offset.reset(earliest)", group = details.autoOffsetResetToggle, selectFirst = false) {
            // This toggle is preselected only when the current property value is earliest, and the
            // step is skipped when componentsApi is null.
            details.common.componentsApi?.getPropertyToggle("auto.offset.reset")?.apply {
              if (value == "earliest") {
                isSelected = true
              }
            }
            // Passing latest as the opposite means that unselecting this toggle sets the property
            // to latest.
            setOnAction { handleToggleForKsqlDb("auto.offset.reset", details.autoOffsetResetToggle, "latest") }
          }
          // selectFirst is left at its default here, so this toggle is selected when the group has
          // no selection yet, for example when no value matched.
          togglebutton("auto.offset.reset(latest)", group = details.autoOffsetResetToggle) {
            details.common.componentsApi?.getPropertyToggle("auto.offset.reset")?.apply {
              if (value == "latest") {
                isSelected = true
              }
            }
            setOnAction { handleToggleForKsqlDb("auto.offset.reset", details.autoOffsetResetToggle, "earliest") }
          }
        }
      }
      spacer()
      vbox(5) {
        hbox {
          alignment = Pos.CENTER_RIGHT
          fixedSpacer(5.0)
          label("Last message produced:")
          label {
            prettyRecordAgeProperty(details.fx.latestMessageTimestamp)
            addClass(AlrelinStyles.mediumGreyTextFill)
          }
        }
        hbox {
          // Hidden for streams, but the row still takes its layout space because only isVisible is
          // set.
          isVisible = details.fx.type != KsqlDbCollectionType.STREAM

          alignment = Pos.CENTER_RIGHT
          label("Rows in table:")
          label {
            // Shows the count as text, and a null count gives a null string.
            textProperty().bind(details.fx.messageCountProperty.stringBinding { it?.toString() })
            addClass(AlrelinStyles.mediumGreyTextFill)
          }
        }
      }
      spacer()
    }
  }

  /**
   * Sets the session setting [property] of the collection's ksqlDB server: this toggle's own value
   * (the one in its text's brackets) when it is the selected one of [group], else [opposite].
   */
  private fun ToggleButton.handleToggleForKsqlDb(property: String, group: ToggleGroup, opposite: String) {
    // Without componentsApi, the click changes no setting.
    val api = details.common.componentsApi ?: return
    // For example, selecting the earliest toggle writes earliest, taken from its text. Clicking it
    // again leaves the group empty, so latest is written.
    api.getPropertyToggle(property).value =
      if (group.selectedToggle == this) text.substringAfter('(').substringBefore(')') else opposite
  }
}
