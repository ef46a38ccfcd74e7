/*
 * Gives the theme's Kafka logo, or a default when any step is null.
 */
package io.alrelin.connect

import io.alrelin.styles.Theme

internal object SourceKafkaLogoUrl : (Theme?) -> String? {
    override fun invoke(theme: Theme?): String? =
        theme?.logos?.kafka ?: "/kafka-logo.png"
}
