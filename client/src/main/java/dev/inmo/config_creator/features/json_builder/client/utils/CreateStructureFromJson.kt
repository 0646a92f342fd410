/*
 * Turns a parsed JsonElement back into the plain structure that createJson accepts: read-only maps
 * and lists rebuilt recursively, with strings, booleans, longs and doubles as leaves.
 */
package dev.inmo.config_creator.features.json_builder.client.utils

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.double
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.long
import kotlinx.serialization.json.longOrNull

fun JsonElement.toStructureItem(): Any? = when (this) {
    is JsonObject -> mutableMapOf<String, Any?>().also { map ->
        forEach { map.put(it.key, it.value.toStructureItem()) }
    }.toMap()
    is JsonArray -> mutableListOf<Any?>().also { list ->
        forEach { list.add(it.toStructureItem()) }
    }.toList()
    is JsonPrimitive -> if (isString) content else when {
        // Quoted strings have already returned, so only unquoted literals reach this point.
        // JsonNull fails every check below and comes out as null.
        booleanOrNull != null -> boolean
        // Longs are checked before doubles, which every numeric literal passes, so 5 stays a whole
        // number and 5.5 becomes a double.
        longOrNull != null -> long
        // Example: 1e3 fails longOrNull but parses here as the double 1000.0.
        doubleOrNull != null -> double
        else -> null
    }
    else -> null
}
