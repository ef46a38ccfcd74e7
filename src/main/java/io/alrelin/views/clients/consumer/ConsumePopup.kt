package io.alrelin.views.clients.consumer

import io.alrelin.bindChildTo
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.onChangeSelfCleaning
import io.alrelin.schemaregistry.SchemaRegistryController
import io.alrelin.styles.AlrelinStyles
import io.alrelin.views.clusterconfiguration.ClusterConfigurationView
import javafx.beans.property.Property
import javafx.event.EventTarget
import javafx.geometry.Orientation
import javafx.geometry.Pos
import javafx.scene.control.ListView
import javafx.scene.control.TextArea
import javafx.scene.control.TextField
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.Field
import tornadofx.UIComponent
import tornadofx.ValidationContext
import tornadofx.ValidationTrigger
import tornadofx.addClass
import tornadofx.cellFragment
import tornadofx.field
import tornadofx.listview
import tornadofx.onChange
import tornadofx.paddingVertical
import tornadofx.textfield
import javafx.util.converter.NumberStringConverter
import tornadofx.vbox
import tornadofx.vgrow

fun hasSchemaRegistry(kafkaAdminController: KafkaAdminController, srController: SchemaRegistryController): Boolean {
    val cluster = kafkaAdminController.selectedClusterProperty.value
    // A schema registry counts only when the selected cluster has one configured and the registry
    // controller reports a cluster id match; either check failing gives false.
    return cluster.schemaRegistry.raw().configured && srController.clusterIdMatches
}

internal fun EventTarget.myField(
    name: String,
    width: Double = 120.0,
    op: Field.() -> Unit = {}
) =
    field(name, Orientation.VERTICAL) {
        inputContainer.apply {
            (this as VBox).alignment = Pos.CENTER_LEFT
            (this as VBox).spacing = 0.0
        }
        paddingVertical = 16.0
        labelContainer.apply {
            // Fixing min, pref and max to the same width keeps every label the same size, so the
            // inputs line up across fields.
            prefWidth = width
            minWidth = width
            maxWidth = width
        }

        op(this)
    }

private fun VBox.filterForm(filter: Property<ConsumeFilter>) {
    vbox {
        vgrow = Priority.ALWAYS
        // The form is rebuilt whenever the filter property changes, so each filter type shows its
        // own fields bound to its own properties.
        bindChildTo(filter, FilterNodeFactory(this))
    }
}

internal fun containsEditor(it: ConsumeFilter.Contains): VBox.() -> Unit {
  return {
      myField("Key?") {
          textfield(it.keyPatternProperty) {
              // A pref width far larger than the space lets the text field stretch
              // to the full width of its container.
              prefWidth = 999.0
              promptText = "A key to match. Optional."
          }
      }
      myField("Value?") {
          textfield(it.valuePatternProperty) {
              prefWidth = 999.0
              promptText = "A value to match. Optional."
          }
      }
      myField("Header?") {
          textfield(it.headerKeyPatternProperty) {
              prefWidth = 999.0
              promptText = "Key. Optional."
          }
          textfield(it.headerValuePatternProperty) {
              prefWidth = 999.0
              promptText = "Value. Optional."
          }
      }
  }
}

internal fun doesNotContainEditor(it: ConsumeFilter.DoesNotContain): VBox.() -> Unit {
  return {
      myField("Key?") {
          textfield(it.keyPatternProperty) {
              prefWidth = 999.0
              promptText = "A key to NOT match. Optional."
          }
      }
      myField("Value?") {
          textfield(it.valuePatternProperty) {
              prefWidth = 999.0
              promptText = "A value to NOT match. Optional."
          }
      }
      myField("Header?") {
          textfield(it.headerKeyPatternProperty) {
              prefWidth = 999.0
              promptText = "Key. Optional."
          }
          textfield(it.headerValuePatternProperty) {
              prefWidth = 999.0
              promptText = "Value. Optional."
          }
      }
  }
}

/**
 * Soft validation only flags the field; the text is still kept and bound when it is not a valid
 * regex.
 */
internal fun TextField.addRegexSoftValidation() {
    val context = ValidationContext()
    context.addValidator(this, textProperty(), ValidationTrigger.OnChange()) {
        // A null text is not validated, so an empty property raises no error.
        if (it != null) {
            try {
                // The Regex is built only to see whether it compiles; the instance is thrown away.
                Regex(it)
                null
            } catch (e: Exception) {
                error(e.message)
            }
        } else null
    }
    // The OnChange trigger alone is not relied on, so validate() is called on every text change as
    // well.
    textProperty().onChange {
        context.validate()
    }
}

private fun <U : UIComponent> TextArea.addPropertiesSoftValidation(lifecycleObject: U) {
    val context = ValidationContext()
    context.addValidator(this, textProperty(), ValidationTrigger.OnChange()) {
        with(ClusterConfigurationView) { checkPropertiesSyntax(it) }
    }
    // This listener is tied to lifecycleObject so it is removed with that component, unlike the
    // plain onChange used for the regex field.
    textProperty().onChangeSelfCleaning(lifecycleObject) {
        context.validate()
    }
}

/**
 * Builder for the JsonPath filter form; the casts throw ClassCastException if called with any
 * other ConsumeFilter subtype.
 */
internal fun filterFormSection5(filter: ConsumeFilter): VBox.() -> Unit {
  return {
    myField("Key?") {
      textfield((filter as ConsumeFilter.JsonPath).keyPathProperty) {
        // A large preferred width lets the field stretch to the form's width instead of its
        // default size.
        prefWidth = 999.0
        promptText = "eg: .user.addresses[0].city"
      }
    }
    // Empty label so the expected-value field sits under the key path field as its second row.
    myField("") {
      textfield((filter as ConsumeFilter.JsonPath).keyExpectedProperty) {
        prefWidth = 999.0
        promptText = "eg: Paris"
      }
    }
    myField("Value?") {
      textfield((filter as ConsumeFilter.JsonPath).valuePathProperty) {
        prefWidth = 999.0
        promptText = "eg: .user.addresses[0].city"
      }
    }
    myField("") {
      textfield((filter as ConsumeFilter.JsonPath).valueExpectedProperty) {
        prefWidth = 999.0
        promptText = "eg: Paris"
      }
    }
  }
}

internal fun filterFormSection6(filter: ConsumeFilter): VBox.() -> Unit {
  return {
    myField("Key Schema ID?") {
      textfield((filter as ConsumeFilter.SchemaId).keySchemaIdProperty) {
        prefWidth = 999.0
        promptText = "eg: 12345"
      }
    }

    myField("Value Schema ID?") {
      textfield((filter as ConsumeFilter.SchemaId).valueSchemaIdProperty) {
        prefWidth = 999.0
        promptText = "eg: 12345"
      }
    }
  }
}

internal fun filterFormSection7(filter: ConsumeFilter): VBox.() -> Unit {
  return {
    myField("") {
      // The field binds to a numeric property through a number converter, so it edits a number rather than free
      // text.
      textfield((filter as ConsumeFilter.AboveSize).maxSizeProperty, NumberStringConverter("#")) {
        prefWidth = 999.0
        promptText = "eg: 1024"
      }
    }
  }
}

internal fun filterFormSection8(filter: ConsumeFilter): VBox.() -> Unit {
  return {
    // The container and the list both need ALWAYS, or the list of sub-filters stops growing with
    // the popup.
    vgrow = Priority.ALWAYS
    listview((filter as ConsumeFilter.Or).filters) {
      vgrow = Priority.ALWAYS
      addClass(AlrelinStyles.hoverListView)
      cellFragment(fragment = ConsumePopup.FilterListFragment::class)
    }
  }
}

/**
 * Same list setup as the Or section, for lists of ConsumeFilterFields.
 */
private val filterFormListView: ListView<ConsumeFilterFields>.() -> Unit = {
  vgrow = Priority.ALWAYS
  addClass(AlrelinStyles.hoverListView)
  cellFragment(fragment = ConsumePopup.FilterListFragment::class)
}
