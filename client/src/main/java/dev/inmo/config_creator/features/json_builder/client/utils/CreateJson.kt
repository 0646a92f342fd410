/*
 * Turns a plain tree of maps, lists, strings, numbers and booleans into a kotlinx JsonElement by
 * recursing through maps and lists. Any other value throws.
 */
package dev.inmo.config_creator.features.json_builder.client.utils

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

fun Any.createJson(): JsonElement {
    return when (this) {
        is Map<*, *> -> JsonObject(
            (this as Map<String, Any?>).filterValues { it != null }.mapValues {
                it.value?.createJson() ?: JsonNull
            }
        )
        is List<*> -> JsonArray(map { it?.createJson() ?: JsonNull })
        is String -> JsonPrimitive(this)
        is Number -> JsonPrimitive(this)
        is Boolean -> JsonPrimitive(this)
        else -> error("Unknown type to convert to json: $this")
    }
}
