/*
 * Each call returns a new boolean property starting at false, the default auth-token flag.
 */
package io.alrelin.cluster

import javafx.beans.property.BooleanProperty
import tornadofx.booleanProperty

internal object GithubModelHasAuthTokenDefault : () -> BooleanProperty? {
    override fun invoke(): BooleanProperty? {
        return booleanProperty(false)
    }
}
