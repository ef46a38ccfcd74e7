/*
 * Renders a subject's compatibility level as a normal-weight label inside a stack pane, which it
 * sets as the cell's graphic. Inherited levels get grey text and every other value gets black, so
 * inherited settings stand apart from explicit ones.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.NonNullWrapper
import io.alrelin.schemaregistry.SchemaRegistryCompatibility
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableCell
import javafx.scene.text.FontWeight
import tornadofx.addClass
import tornadofx.label
import tornadofx.stackpane
import tornadofx.style

internal object CompatibilityCellFormat :
    (TableCell<SubjectFX, NonNullWrapper<SchemaRegistryCompatibility>>, NonNullWrapper<SchemaRegistryCompatibility>) -> Unit {
    override fun invoke(
        cell: TableCell<SubjectFX, NonNullWrapper<SchemaRegistryCompatibility>>,
        wrapper: NonNullWrapper<SchemaRegistryCompatibility>
    ) {
        cell.graphic = cell.stackpane {
            label {
                // Falls back to "-" when the wrapper holds null or display() returns null.
                text = with(CompatibilityLevelExtension) { wrapper.value?.display() } ?: "-"
                style { fontWeight = FontWeight.NORMAL }
                // A null value is not Inherited, so the "-" placeholder is drawn in black.
                if (wrapper.value is SchemaRegistryCompatibility.Inherited) {
                    addClass(AlrelinStyles.mediumGreyTextFill)
                } else {
                    addClass(AlrelinStyles.blackTextFill)
                }
            }
        }
    }
}
