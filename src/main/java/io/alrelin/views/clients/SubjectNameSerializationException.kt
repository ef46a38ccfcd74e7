/*
 * Serialization error that keeps its cause and the expected subject name.
 */
package io.alrelin.views.clients

import org.apache.kafka.common.errors.SerializationException

class SubjectNameSerializationException(
  val expectedSubjectName: String,
  ex: Exception,
) : SerializationException(ex)
