/*
 * Keeps a form model for producing data in step with its payload settings, with one sub model per
 * settings kind, and only the one that matches the current settings holds an item. Changes to the
 * bound settings flow down through initSubModels and also refresh the serializer text. Edits in a
 * sub model flow back up as a pending change to the bound settings. Every listener is tied to the
 * given UI component's lifecycle, and payloadAsString reads the fixed payload text of the current
 * settings.
 */
package io.alrelin.views.clients

import io.alrelin.onChangeSelfCleaning
import tornadofx.ItemViewModel
import tornadofx.UIComponent
import tornadofx.markDirty
import javafx.beans.property.SimpleStringProperty

/**
 * Wraps ProduceDataOptions. lifecycleObject goes to some sub models and scopes the listeners
 * registered in init.
 */
class ProduceOptionsModel(lifecycleObject: UIComponent) : ItemViewModel<ProduceDataOptions>() {
  val producerSettings = bind(ProduceDataOptions::producerSettingsProperty)
  /**
   * This is a plain property that is not created through bind, so it is filled in init and on each
   * settings change rather than by the view model's own binding.
   */
  val serializerProperty: SimpleStringProperty

  val stringDataSettingsModel = ProduceDataSettings.StringDataSettingsModel(lifecycleObject)
  val longDataSettingsModel = ProduceDataSettings.LongDataSettingsModel(lifecycleObject)
  val doubleDataSettingsModel = ProduceDataSettings.DoubleDataSettingsModel(lifecycleObject)
  val floatDataSettingsModel = ProduceDataSettings.FloatDataSettingsModel(lifecycleObject)
  val avroDataSettingsModel = ProduceDataSettings.AvroDataSettingsModel()
  val protobufDataSettingsModel = ProduceDataSettings.ProtobufDataSettingsModel()
  val jsonDataSettingsModel = ProduceDataSettings.JsonDataSettingsModel()
  val bytesDataSettingsModel = ProduceDataSettings.BytesDataSettingsModel(lifecycleObject)
  val voidDataSettingsModel = ProduceDataSettings.VoidDataSettingsModel()

  /**
   * initSubModels compares against this list by reference, so each entry must be a distinct model
   * instance.
   */
  private val allModels = listOf(
    stringDataSettingsModel,
    longDataSettingsModel,
    doubleDataSettingsModel,
    floatDataSettingsModel,
    avroDataSettingsModel,
    protobufDataSettingsModel,
    jsonDataSettingsModel,
    bytesDataSettingsModel,
    voidDataSettingsModel
  )

  init {
    // When no settings exist yet, this falls back to the string serde's discriminant. The listener
    // below assigns it?.serializer directly, so later null settings give null instead.
    serializerProperty = SimpleStringProperty(producerSettings.value?.serializer ?: ProduceSerdeType.StringSerde.discriminant)
    // Seeds the sub models from the starting value, and the listener below handles the values that
    // come after.
    initSubModels(producerSettings.value)
    producerSettings.onChangeSelfCleaning(lifecycleObject) {
      initSubModels(it)
      serializerProperty.value = it?.serializer
    }

    // any edit in a sub model is pushed back into the bound settings
    allModels.forEach { model ->
      model.dirty.onChangeSelfCleaning(lifecycleObject) {
        // Marking the property dirty before assigning keeps the edit pending, so it can be
        // committed or rolled back. The assigned value is whatever the edited sub model currently
        // holds; a sub model emptied by initSubModels (its dirty flag cleared) holds none.
        if (model.item != null) {
          producerSettings.markDirty()
          producerSettings.value = model.item
        }
      }
    }
  }

  /**
   * Gives the settings to the sub model of their concrete type and clears the item of every other
   * sub model, so at most one sub model holds an item. For example, LongDataSettings go into
   * longDataSettingsModel and the other eight models are set to null.
   */
  internal fun initSubModels(settings: ProduceDataSettings?) {
    when (settings) {
      is ProduceDataSettings.AvroDataSettings -> {
        avroDataSettingsModel.item = settings
        allModels.filter { it !== avroDataSettingsModel }.forEach { it.item = null }
      }
      is ProduceDataSettings.ProtobufDataSettings -> {
        protobufDataSettingsModel.item = settings
        allModels.filter { it !== protobufDataSettingsModel }.forEach { it.item = null }
      }
      is ProduceDataSettings.BytesDataSettings -> {
        bytesDataSettingsModel.item = settings
        allModels.filter { it !== bytesDataSettingsModel }.forEach { it.item = null }
      }
      is ProduceDataSettings.DoubleDataSettings -> {
        doubleDataSettingsModel.item = settings
        allModels.filter { it !== doubleDataSettingsModel }.forEach { it.item = null }
      }
      is ProduceDataSettings.FloatDataSettings -> {
        floatDataSettingsModel.item = settings
        allModels.filter { it !== floatDataSettingsModel }.forEach { it.item = null }
      }
      is ProduceDataSettings.JsonDataSettings -> {
        jsonDataSettingsModel.item = settings
        allModels.filter { it !== jsonDataSettingsModel }.forEach { it.item = null }
      }
      is ProduceDataSettings.LongDataSettings -> {
        longDataSettingsModel.item = settings
        allModels.filter { it !== longDataSettingsModel }.forEach { it.item = null }
      }
      is ProduceDataSettings.StringDataSettings -> {
        stringDataSettingsModel.item = settings
        allModels.filter { it !== stringDataSettingsModel }.forEach { it.item = null }
      }
      is ProduceDataSettings.VoidDataSettings -> {
        voidDataSettingsModel.item = settings
        allModels.filter { it !== voidDataSettingsModel }.forEach { it.item = null }
      }
      // Null settings leave all nine sub models empty.
      null -> { allModels.forEach { it.item = null }}
    }
  }

  /**
   * Returns the fixed payload text of the current settings. Void settings give an empty string,
   * and absent settings or a null fixed value end up as an empty string through the trailing
   * elvis.
   */
  fun payloadAsString(): String {
    return when (val s = producerSettings.value) {
      is ProduceDataSettings.AvroDataSettings ->       s.fixedProperty.value
      is ProduceDataSettings.ProtobufDataSettings ->   s.fixedProperty.value
      is ProduceDataSettings.BytesDataSettings ->      s.fixedProperty.value
      is ProduceDataSettings.DoubleDataSettings ->     s.fixedProperty.value
      is ProduceDataSettings.FloatDataSettings ->      s.fixedProperty.value
      is ProduceDataSettings.JsonDataSettings ->       s.fixedProperty.value
      is ProduceDataSettings.LongDataSettings ->       s.fixedProperty.value
      is ProduceDataSettings.StringDataSettings ->     s.fixedProperty.value
      is ProduceDataSettings.VoidDataSettings ->       ""
      null ->                                          null
      null ->                                          null
    } ?: ""
  }
}
