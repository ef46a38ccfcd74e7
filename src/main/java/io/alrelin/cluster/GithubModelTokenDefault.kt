/*
 * Each call returns a new string property holding an empty string, the token default.
 */
package io.alrelin.cluster

import javafx.beans.property.StringProperty
import tornadofx.stringProperty

internal object GithubModelTokenDefault : () -> StringProperty? {
    override fun invoke(): StringProperty? {
        return stringProperty("")
    }
}
