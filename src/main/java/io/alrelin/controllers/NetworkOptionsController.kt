/*
 * Loads network options from the app config's `networkOptions` JSON, or uses defaults if none are
 * stored. It copies new values into that model and saves it back atomically.
 */
package io.alrelin.controllers

import io.alrelin.config.ConfigurationExtension.atomicSave
import tornadofx.Controller
import tornadofx.toModel

class NetworkOptionsController : Controller() {
  val networkOptions = app.config.jsonObject("networkOptions")?.toModel<NetworkOptionsJson>() ?: NetworkOptionsJson()

  fun saveNetworkOptions(newNetworkOptions: NetworkOptions) {
    networkOptions.offlineEnabled.value = newNetworkOptions.offlineEnabled
    networkOptions.certificateConfig.value.allowNonTrusted.value =
        newNetworkOptions.certificateConfig.allowNonTrusted
    // Only `offlineEnabled` and `allowNonTrusted` are copied. Other certificate fields are stored
    // as they were loaded.
    app.config["networkOptions"] = networkOptions.toJSON().toString()
    app.config.atomicSave()
  }
}
