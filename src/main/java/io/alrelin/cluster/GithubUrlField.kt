/*
 * Adds a validated URL text field to a form field, bound to the view model's url.
 */
package io.alrelin.cluster

import arrow.core.Either
import tornadofx.Field
import tornadofx.get
import tornadofx.textfield
import tornadofx.validator
import tornadofx.viewModelBundle

internal class GithubUrlField(private val view: GithubIntegrationView) : Function1<Field, Unit> {
    override fun invoke(field: Field) {
        field.textfield(view.model.url) {
            promptText = "eg: https://github.com/myorg/myrepo/blob/master/cluster.json"
            // Null or blank text fails as required. Otherwise the verdict comes from model.github,
            // not the typed text: Right passes, and Left's value becomes the message.
            validator { url ->
                if (url == null || url.isBlank()) error(viewModelBundle["required"])
                else
                    when (val github = view.model.github.value) {
                        is Either.Right -> null
                        is Either.Left -> error(github.value)
                    }
            }
        }
        return
    }
}
