/*
 * Lists the subject strategy choices, one of which is Custom.
 */
package io.alrelin.views.schemaregistry

enum class SubjectStrategy {
    Custom,
    TopicName,
    RecordName,
    TopicRecordName
}
