/*
 * Holds the About fragment's origin property, used as a parameter key.
 */
package io.alrelin.views.welcome

import io.alrelin.views.AboutFragment

object AboutOriginKey {
    val property = AboutFragment::origin

}
