/*
 * Maps each item type to the label shown in the editor and in type-mismatch messages.
 */
package dev.inmo.config_creator.features.json_builder.client.utils

import dev.inmo.config_creator.features.schema.common.models.ArraySchemaItem
import dev.inmo.config_creator.features.schema.common.models.BooleanSchemaItem
import dev.inmo.config_creator.features.schema.common.models.MapSchemaItem
import dev.inmo.config_creator.features.schema.common.models.NumberSchemaItem
import dev.inmo.config_creator.features.schema.common.models.SchemaItem
import dev.inmo.config_creator.features.schema.common.models.StringSchemaItem

/**
 * The branches match the companion objects that serve as the type values. There is no else branch,
 * so a new item type needs its own label here before this when is exhaustive again.
 */
fun SchemaItem.SchemaItemType.title(): String = when (this) {
    ArraySchemaItem -> "Array"
    MapSchemaItem -> "Object"
    StringSchemaItem -> "String"
    NumberSchemaItem.WithoutFloatingPoint -> "Whole number"
    NumberSchemaItem.WithFloatingPoint -> "Floating-point number"
    BooleanSchemaItem -> "Boolean"
}
