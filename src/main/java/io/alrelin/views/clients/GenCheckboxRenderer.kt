/*
 * Fills a VBox with the random-generation block for the current produce data settings type. For
 * each type it passes that type's generator-option provider and fixed-value setter into
 * renderSerializerFormatRandomBlock. Avro and protobuf parse their schema from the shared
 * ProduceOptionsModel, report parse failures through the popup, and also pass a condition that
 * their schema is not blank. Bytes, double, float, long and string take their options straight
 * from their own settings object. Void, JSON and null settings render nothing.
 */
package io.alrelin.views.clients

import javafx.scene.layout.VBox
import tornadofx.isNotBlank

class GenCheckboxRenderer (
    private val generationOptions: ProduceOptionsModel,
    private val popup: ProducePopup,
) : (
    VBox, ProduceDataSettings?,
) -> Unit {
    /**
     * dynamicContentSelfCleaning is the container that receives the block, and the runtime type of
     * ps chooses which block is rendered, if any.
     */
    override fun invoke(
        dynamicContentSelfCleaning: VBox,
        ps: ProduceDataSettings?
    ) {
        when (ps) {
            is ProduceDataSettings.AvroDataSettings -> {
                // The not-blank condition reads ps.schemaProperty. The provider instead reads
                // generationOptions.avroDataSettingsModel.schema when it is called, so these two
                // are separate sources for the schema text.
                renderSerializerFormatRandomBlock(
                    dynamicContentSelfCleaning,
                    popup,
                    ps.generationEnabledProperty,
                    ps.schemaProperty.isNotBlank(),
                    AvroGeneratorOptionProvider(generationOptions, popup),
                    AvroFixedSetter(ps))
            }
            is ProduceDataSettings.ProtobufDataSettings -> {
                renderSerializerFormatRandomBlock(
                    dynamicContentSelfCleaning,
                    popup,
                    ps.generationEnabledProperty,
                    ps.schemaProperty.isNotBlank(),
                    ProtobufGeneratorOptionProvider(generationOptions, popup),
                    ProtobufFixedSetter(ps))
            }
            is ProduceDataSettings.BytesDataSettings -> {
                // Bytes and the other non-schema types call the five-argument form with no schema
                // condition, so only the generation-enabled property governs the block.
                renderSerializerFormatRandomBlock(
                    dynamicContentSelfCleaning,
                    popup,
                    ps.generationEnabledProperty,
                    BytesGeneratorOptionProvider(ps),
                    BytesFixedSetter(ps))
            }
            is ProduceDataSettings.DoubleDataSettings -> {
                renderSerializerFormatRandomBlock(
                    dynamicContentSelfCleaning,
                    popup,
                    ps.generationEnabledProperty,
                    DoubleGeneratorOptionProvider(ps),
                    DoubleFixedSetter(ps)
                )
            }
            is ProduceDataSettings.FloatDataSettings -> {
                renderSerializerFormatRandomBlock(
                    dynamicContentSelfCleaning,
                    popup,
                    ps.generationEnabledProperty,
                    FloatGeneratorOptionProvider(ps),
                    FloatFixedSetter(ps)
                )
            }
            is ProduceDataSettings.LongDataSettings -> {
                renderSerializerFormatRandomBlock(
                    dynamicContentSelfCleaning,
                    popup,
                    ps.generationEnabledProperty,
                    LongGeneratorOptionProvider(ps),
                    LongFixedSetter(ps)
                )
            }
            is ProduceDataSettings.StringDataSettings -> {
                renderSerializerFormatRandomBlock(
                    dynamicContentSelfCleaning,
                    popup,
                    ps.generationEnabledProperty,
                    StringGeneratorOptionProvider(ps),
                    StringFixedSetter(ps)
                )
            }
            is ProduceDataSettings.VoidDataSettings,
            is ProduceDataSettings.JsonDataSettings,
            null -> {
                // Do nothing
            }
        }
    }
}
