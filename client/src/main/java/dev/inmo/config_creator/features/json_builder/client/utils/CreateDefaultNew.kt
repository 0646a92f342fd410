/*
 * Builds the starting value for a new entry of a schema item, recursing through arrays and maps.
 * Numbers start at min, else max, else zero. Arrays are filled with defaults of their element type
 * up to minItems. Maps get only their required fields.
 */
package dev.inmo.config_creator.features.json_builder.client.utils

import dev.inmo.config_creator.features.schema.common.models.ArraySchemaItem
import dev.inmo.config_creator.features.schema.common.models.BooleanSchemaItem
import dev.inmo.config_creator.features.schema.common.models.MapSchemaItem
import dev.inmo.config_creator.features.schema.common.models.NumberSchemaItem
import dev.inmo.config_creator.features.schema.common.models.SchemaItem
import dev.inmo.config_creator.features.schema.common.models.StringSchemaItem

fun SchemaItem.createDefaultNew(): Any {
    return when (this) {
        is BooleanSchemaItem -> false
        is NumberSchemaItem.WithFloatingPoint -> min ?: max ?: 0.0
        is NumberSchemaItem.WithoutFloatingPoint -> min ?: max ?: 0L
        is StringSchemaItem -> ""
        is ArraySchemaItem -> mutableListOf<Any>().also { list ->
            minItems ?.let { currentMinItems ->
                while (list.size < currentMinItems) {
                    // Example: minItems 2 with a boolean element type gives [false, false], while
                    // a null or zero minItems leaves the list empty.
                    list.add(
                        itemsType.createDefaultNew()
                    )
                }
            }
        }.toList()
        is MapSchemaItem -> mutableMapOf<String, Any>().also { map ->
            items.forEach {
                // Optional fields are left out rather than given a default, so a new map holds
                // only the keys that must be present.
                if (it.isRequired) {
                    map.put(
                        it.fieldTitle,
                        it.item.createDefaultNew()
                    )
                }
            }
        }.toMap()
    }
}
