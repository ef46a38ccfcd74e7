/*
 * Stylesheet with one CSS class, superlabel, that sets a 300 px minimum width.
 */
package io.alrelin.kstreams

import tornadofx.Stylesheet
import tornadofx.cssclass
import tornadofx.px

class Style : Stylesheet() {

    companion object {
        val superlabel by cssclass()

    }

    init {
        superlabel {
            minWidth = 300.px
        }
    }
}
