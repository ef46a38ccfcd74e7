package io.alrelin.views.consumers

// Property reference used as the parameter key when opening a ConsumerView
internal val ConsumersViewConsumerGroupProperty = ConsumerView::consumerGroup
