package io.alrelin.views.clients.consumer

import io.alrelin.styles.AlrelinStyles
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.scene.control.ListView
import tornadofx.addClass
import tornadofx.cellFragment
import tornadofx.listview
import tornadofx.vgrow
import tornadofx.textfield
import tornadofx.textfieldNumber

/**
 * Builder for the JsonPath filter form; the casts throw ClassCastException if called with any
 * other ConsumeFilter subtype.
 */
private fun filterFormSection5(filter: ConsumeFilter): VBox.() -> Unit {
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

private fun filterFormSection6(filter: ConsumeFilter): VBox.() -> Unit {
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

private fun filterFormSection7(filter: ConsumeFilter): VBox.() -> Unit {
  return {
    myField("") {
      // textfieldNumber binds to a numeric property, so the field edits a number rather than free
      // text.
      textfieldNumber((filter as ConsumeFilter.AboveSize).maxSizeProperty) {
        prefWidth = 999.0
        promptText = "eg: 1024"
      }
    }
  }
}

private fun filterFormSection8(filter: ConsumeFilter): VBox.() -> Unit {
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
