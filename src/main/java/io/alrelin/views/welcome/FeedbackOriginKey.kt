/*
 * Holds the feedback fragment's origin property, used as a parameter key.
 */
package io.alrelin.views.welcome

import io.alrelin.views.UserFeedbackFragment

object FeedbackOriginKey {
    val property = UserFeedbackFragment::origin
}
