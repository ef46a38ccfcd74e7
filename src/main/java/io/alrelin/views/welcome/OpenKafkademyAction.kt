/*
 * Holds a no-argument action that calls SystemUtils.openKafkademy with the Welcome tracking
 * object.
 */
package io.alrelin.views.welcome

import io.alrelin.analytics.tracking.Welcome
import io.alrelin.utils.SystemUtils

val OpenKafkademyAction = {
    SystemUtils.openKafkademy(Welcome)
}
