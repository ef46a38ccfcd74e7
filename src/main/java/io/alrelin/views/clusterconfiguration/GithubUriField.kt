/*
 * Shows the URI of a Github integration in a read-only, borderless text field.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.common.scala.config.ExternalConfiguration
import io.alrelin.common.scala.config.Github
import io.alrelin.kjavafx.kExtensions.readonly
import io.alrelin.styles.AlrelinStyles
import tornadofx.Field
import tornadofx.addClass
import tornadofx.textfield

internal class GithubUriField(private val integ: ExternalConfiguration) :
    (Field) -> Unit {
    override fun invoke(field: Field) {
        // The cast needs integ to be a Github; any other ExternalConfiguration throws
        // ClassCastException here.
        field.textfield((integ as Github).toUri().toString()) {
            readonly()
            addClass(AlrelinStyles.borderless)
        }
    }
}
