/*
 * Holds the feedback fragment's trackOrigin property, used as a parameter key.
 */
package io.alrelin.views.welcome

import io.alrelin.views.UserFeedbackFragment

object FeedbackTrackOriginKey {
    val property = UserFeedbackFragment::trackOrigin
}
