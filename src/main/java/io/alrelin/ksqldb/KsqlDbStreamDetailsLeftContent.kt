package io.alrelin.ksqldb

import io.alrelin.common.scala.features.KsqlDbSchemaRegistryViewSchemaAction
import io.alrelin.common.scala.features.KsqlDbShowQueries
import io.alrelin.common.scala.features.LoadKsqlApi
import io.alrelin.common.scala.features.LoadSchemaRegistryApi
import io.alrelin.feature.variableFeatureAware
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Insets
import javafx.scene.layout.VBox
import tornadofx.addClass
import tornadofx.combobox
import tornadofx.hbox
import tornadofx.label
import tornadofx.removeClass
import tornadofx.replaceWith
import tornadofx.spacer
import tornadofx.togglebutton

class KsqlDbStreamDetailsLeftContent(private val details: KsqlDbStreamDetails) : (VBox) -> Unit {
  override fun invoke(left: VBox) {
    left.apply {
      hbox(spacing = 5) {
        // The combobox is used only to show the entity type icon; mouse and focus are turned off,
        // so it cannot be changed.
        with(combobox<KsqlDbEntityType>(details.object_.type)) {
          addClass(AlrelinStyles.comboBoxEntityType)
          item = details.object_.type
          isMouseTransparent = true
          isFocusTraversable = false
        }
        label {
          addClass(AlrelinStyles.bigTitle)
          textProperty().bindBidirectional(details.object_.nameProperty)
        }
        label {
          addClass(AlrelinStyles.grayBadge)
          textProperty().bindBidirectional(details.object_.type.titleProperty)
          padding = Insets(0.0, 0.0, 0.0, 5.0)
        }
      }
      // A description label is added only when one exists, so that no empty row takes up space.
      details.object_.description?.let { label(it) { addClass(AlrelinStyles.subduedText) } }
      spacer()
      hbox(5) {
        // The queries toggle exists only when the queries feature and the ksqlDB API are both
        // enabled.
        variableFeatureAware<Boolean>(KsqlDbShowQueries.instance, pairs = arrayOf(LoadKsqlApi.instance to details.isKsqlApiEnabled), controller = details.featureController) {
          togglebutton("queries", selectFirst = false, group = details.queriesPresenterToggle) {
            with(graphic) {
              setOnMouseEntered { addClass(AlrelinStyles.wideGraphics) }
              setOnMouseExited { removeClass(AlrelinStyles.wideGraphics) }
            }
            padding = Insets(3.0,5.0,3.0,5.0)
            visibleAndManagedProperty().bind(KsqlDbFeatures.hasKsqlQueriesBinding)
            setOnAction {
              // Selecting the toggle swaps in the queries view; deselecting it restores the
              // default centre content.
              if (isSelected) {
                KsqlDbStreamQueriesPresenter()(details.common)
              } else {
                details.common.center.replaceWith(details.centerContent)
              }
            }
          }
        }
        // Fields is selected at first, because the centre already shows the field content.
        togglebutton("fields", selectFirst = true, group = details.fieldsPresenterToggle) {
          with(graphic) {
            setOnMouseEntered { addClass(AlrelinStyles.wideGraphics) }
            setOnMouseExited { removeClass(AlrelinStyles.wideGraphics) }
          }
          padding = Insets(3.0,5.0,3.0,5.0)
          setOnAction {
            // Deselecting this toggle leaves the current view in place; only selecting it switches
            // the centre back.
            if (isSelected) {
              details.common.center.replaceWith(details.centerContent)
            }
          }
        }
        // The schema button exists only when a Schema Registry URL is available to the feature
        // check.
        variableFeatureAware<String>(KsqlDbSchemaRegistryViewSchemaAction.instance, pairs = arrayOf(LoadSchemaRegistryApi.instance to details.common.schemaRegistryUrl), details.featureController) {
          togglebutton("schema") {
            graphic.setOnMouseEntered { addClass(AlrelinStyles.wideGraphics) }
            graphic.setOnMouseExited { removeClass(AlrelinStyles.wideGraphics) }
            padding = Insets(3.0,5.0,3.0,5.0)
            setOnAction {
              // The non-null assertion relies on the button being disabled below whenever
              // valueSchemaId is null.
              HttpSchemaViewerWindow(details.object_.valueSchemaId!!).openWindow(owner = null)
            }
            isDisable = details.object_.valueSchemaId == null
          }
        }
      }
    }
  }
}
