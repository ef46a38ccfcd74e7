/*
 * Adds one fieldset to a form and passes the auth model to SslFieldset, which builds its rows.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.connect.viewmodels.KafkaConnectConfigAuthModel

import tornadofx.Form
import tornadofx.fieldset

class SslForm(private val authModel: KafkaConnectConfigAuthModel) : (Form) -> Unit {
    override fun invoke(form: Form) {
        form.fieldset(op = SslFieldset(authModel))
    }
}
