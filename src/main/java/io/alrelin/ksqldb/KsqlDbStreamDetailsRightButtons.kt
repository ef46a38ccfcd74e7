package io.alrelin.ksqldb

import io.alrelin.common.scala.features.KsqlCollectionsSetAutoOffsetReset
import io.alrelin.common.scala.features.LoadKsqlApi
import io.alrelin.feature.variableFeatureAware
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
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
          togglebutton("auto.offset.reset(earliest)", group = details.autoOffsetEarliestToggle) {
            // The initial selection follows the current auto.offset.reset property value, if the
            // components API is available.
            details.common.componentsApi?.getPropertyToggle("auto.offset.reset")?.apply {
              if (value == "earliest") {
                selected = true
              }
            }
            // The third argument is the opposite value, used by handleToggleForKsqlDb.
            setOnAction { handleToggleForKsqlDb("auto.offset.reset", details.autoOffsetEarliestToggle, "latest") }
          }
          togglebutton("auto.offset.reset(latest)", group = details.autoOffsetLatestToggle) {
            details.common.componentsApi?.getPropertyToggle("auto.offset.reset")?.apply {
              if (value == "latest") {
                selected = true
              }
            }
            setOnAction { handleToggleForKsqlDb("auto.offset.reset", details.autoOffsetLatestToggle, "earliest") }
          }
        }
      }
      spacer()
      vbox(5) {
        hbox {
          alignment = Pos.CENTER_RIGHT
          spacer(5)
          label("Last message produced:")
          label {
            prettyRecordAgeProperty(details.object_.latestMessageTimestamp)
            addClass(AlrelinStyles.subduedText)
          }
        }
        hbox {
          // The row count is shown only for entities that are not streams.
          visibleProperty().bind(details.object_.type.equalsProperty(KsqlDbEntityType.STREAM, false))

          alignment = Pos.CENTER_RIGHT
          label("Rows in table:")
          label {
            // The count is formatted through displayAmount; a null count leaves the label empty.
            textProperty().bindBidirectional(details.object_.messageCountProperty.stringBinding { it?.displayAmount(ignoreFormatAsIAmAPurist = true) })
            addClass(AlrelinStyles.subduedText)
          }
        }
      }
      spacer()
    }
  }
}
