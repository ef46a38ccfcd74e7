/*
 * Makes a label into a badge that shows the row subject's schema format as a small logo.
 * renderWhen is tied to the row's schema type being non-null.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.renderWhen
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Label
import javafx.scene.control.TableCell
import javafx.scene.image.ImageView
import tornadofx.addClass
import tornadofx.rowItem
import tornadofx.objectBinding
import tornadofx.paddingAll
import io.alrelin.schemaregistry.SchemaFormat

internal class SubjectStatusLabel(private val cell: TableCell<SubjectFX, String>, private val view: SchemaRegistryView) :
  (Label) -> Unit {
  override fun invoke(label: Label) {
    label.renderWhen(cell.rowItem.schemaTypeProperty.isNotNull)
    // The binding rebuilds the graphic each time schemaTypeProperty changes. A format other than
    // Avro, Json or Protobuf gives a null graphic.
    label.graphicProperty().bind(
      cell.rowItem.schemaTypeProperty.objectBinding { type ->
        val technologyLogo = when (type) {
          is SchemaFormat.Avro -> ImageView(view.avroLogo)
          is SchemaFormat.Json -> ImageView(view.jsonLogo)
          is SchemaFormat.Protobuf -> ImageView(view.protobufLogo)
          else -> null
        }

        // Both fit sizes plus a preserved ratio keep the logo inside a 20 by 20 box.
        technologyLogo?.apply {
          fitHeight = 20.0
          fitWidth = 20.0
          isPreserveRatio = true
        }
      },
    )

    label.addClass(AlrelinStyles.badge, AlrelinStyles.badgeNoPadding)
    label.paddingAll = 0
  }
}
