/*
 * Each call returns a new string property holding an empty string, the password default.
 */
package io.alrelin.cluster

import javafx.beans.property.StringProperty
import tornadofx.stringProperty

internal object GithubModelPasswordDefault : () -> StringProperty? {
    override fun invoke(): StringProperty? {
        return stringProperty("")
    }
}
