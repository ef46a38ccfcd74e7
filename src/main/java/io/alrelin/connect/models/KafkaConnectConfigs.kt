/*
 * Groups endpoint configs with a parallelism level and offers local and default single-entry
 * presets.
 */
package io.alrelin.connect.models

data class KafkaConnectConfigs(
    val connects: List<KafkaConnectConfig>,
    val parallelismLevel: Int = DEFAULT_PARALLELISM_LEVEL
) {
    companion object {
        const val DEFAULT_KAFKA_CONNECT_URL = "http://localhost:8083"
        const val DEFAULT_PARALLELISM_LEVEL = 50
        
        /**
         * Preset: one entry from the fixed local URL, with parallelism left at 50.
         */
        fun local(): KafkaConnectConfigs {
            return KafkaConnectConfigs(
                connects = listOf(KafkaConnectConfig.fromUrl(DEFAULT_KAFKA_CONNECT_URL))
            )
        }
        
        fun default(): KafkaConnectConfigs {
            return KafkaConnectConfigs(
                connects = listOf(KafkaConnectConfig.default())
            )
        }
    }
    
    /**
     * True if any entry is configured; an empty list gives false.
     */
    val configured: Boolean = connects.any { it.configured }
}
