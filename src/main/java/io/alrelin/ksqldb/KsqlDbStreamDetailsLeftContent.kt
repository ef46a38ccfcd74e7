/*
 * Fills the left side of a collection card: a header row with a read-only type combo box, the name
 * and a type badge, then an optional description, then a row of toggle buttons. The queries and
 * fields toggles share details.presenterToggle, and selecting one swaps details.common.center
 * between the queries presenter and details.centerContent. The queries and schema buttons are
 * wrapped in variableFeatureAware calls keyed on the ksqlDB API flag and the schema registry URL
 * respectively.
 */
package io.alrelin.ksqldb

import io.alrelin.common.scala.features.KsqlDbSchemaRegistryViewSchemaAction
import io.alrelin.common.scala.features.KsqlDbShowQueries
import io.alrelin.common.scala.features.LoadKsqlApi
import io.alrelin.common.scala.features.LoadSchemaRegistryApi
import io.alrelin.feature.variableFeatureAware
import io.alrelin.renderWhen
import io.alrelin.styles.AlrelinStyles
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import javafx.geometry.Insets
import javafx.scene.layout.VBox
import tornadofx.FX
import tornadofx.addClass
import tornadofx.cellFormat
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
        // The combo box only displays the type: mouse transparency and no focus traversal keep the
        // user from changing it.
        with(combobox<KsqlDbCollectionType>(values = KsqlDbCollectionType.values().toList())) {
          addClass(AlrelinStyles.comboBoxEntityType)
          // Each entry shows its title, with an exchange icon for STREAM and a table icon for
          // every other type.
          cellFormat(FX.defaultScope) { text = it.title; graphic = FontAwesomeIconView(if (it == KsqlDbCollectionType.STREAM) FontAwesomeIcon.EXCHANGE else FontAwesomeIcon.TABLE) }
          value = details.fx.type
          isMouseTransparent = true
          isFocusTraversable = false
        }
        label {
          addClass(AlrelinStyles.cardHeader)
          text = details.fx.name
        }
        label {
          addClass(AlrelinStyles.badge)
          text = details.fx.type.title
          padding = Insets(0.0, 0.0, 0.0, 5.0)
        }
      }
      details.fx.description?.let { label(it) { addClass(AlrelinStyles.mediumGreyTextFill) } }
      spacer()
      hbox(5) {
        variableFeatureAware<Boolean>(KsqlDbShowQueries.instance, pairs = arrayOf(LoadKsqlApi.instance to details.isKsqlApiEnabled), controller = details.featureController) {
          // With selectFirst false this toggle is not auto-selected, so the fields toggle below,
          // with selectFirst true, takes the initial selection when the group has none.
          togglebutton("queries", selectFirst = false, group = details.presenterToggle) {
            graphic = FontAwesomeIconView(FontAwesomeIcon.CODE_FORK)
            with(graphic) {
              // Hovering adds the wideGraphics style class to the icon, and leaving removes it.
              setOnMouseEntered { addClass(AlrelinStyles.wideGraphics) }
              setOnMouseExited { removeClass(AlrelinStyles.wideGraphics) }
            }
            padding = Insets(3.0,5.0,3.0,5.0)
            renderWhen(KsqlDbFeatures.hasKsqlQueriesBinding)
            setOnAction {
              // Selecting shows the queries presenter in the common center. Deselecting, including
              // by clicking it again, puts details.centerContent back.
              if (isSelected) {
                KsqlDbStreamQueriesPresenter()(details.common)
              } else {
                details.common.center.replaceWith(details.centerContent)
              }
            }
          }
        }
        togglebutton("fields", selectFirst = true, group = details.presenterToggle) {
          graphic = FontAwesomeIconView(FontAwesomeIcon.LIST)
          with(graphic) {
            setOnMouseEntered { addClass(AlrelinStyles.wideGraphics) }
            setOnMouseExited { removeClass(AlrelinStyles.wideGraphics) }
          }
          padding = Insets(3.0,5.0,3.0,5.0)
          setOnAction {
            // Only selection acts, so clicking this toggle off leaves the center unchanged.
            if (isSelected) {
              details.common.center.replaceWith(details.centerContent)
            }
          }
        }
        variableFeatureAware<String>(KsqlDbSchemaRegistryViewSchemaAction.instance, pairs = arrayOf(LoadSchemaRegistryApi.instance to details.common.schemaRegistryUrl), details.featureController) {
          // This toggle is not in presenterToggle, so it toggles on its own. Each click opens a
          // new schema viewer window with no owner.
          togglebutton("schema") {
            graphic = FontAwesomeIconView(FontAwesomeIcon.FILE_CODE_ALT)
            graphic.setOnMouseEntered { addClass(AlrelinStyles.wideGraphics) }
            graphic.setOnMouseExited { removeClass(AlrelinStyles.wideGraphics) }
            padding = Insets(3.0,5.0,3.0,5.0)
            setOnAction {
              // The non-null assertions rely on the button being disabled below whenever
              // valueSchemaId is null, and on this box being built only with a registry.
              HttpSchemaViewerWindow(details.fx.valueSchemaId!!, details.common.schemaRegistry!!).openWindow(owner = null)
            }
            disableProperty().bind(details.fx.valueSchemaIdProperty.isNull)
          }
        }
      }
    }
  }
}
