/*
 * Uses the theme's Kafka logo path, or else the bundled /kafka-logo.png.
 */
package io.alrelin.connect

import io.alrelin.styles.Theme

object KafkaLogoPath : (Theme?) -> String? {
    override fun invoke(it: Theme?): String? {
        return (it?.logos?.kafka) ?: "/kafka-logo.png"
    }
}
