package dev.inmo.config_creator.features.json_builder.client.ui.schema

import androidx.compose.runtime.Composable
import dev.inmo.config_creator.features.json_builder.client.utils.createDefaultNew
import dev.inmo.config_creator.features.schema.common.models.ArraySchemaItem
import dev.inmo.config_creator.features.schema.common.models.BooleanSchemaItem
import dev.inmo.config_creator.features.schema.common.models.MapSchemaItem
import dev.inmo.config_creator.features.schema.common.models.NumberSchemaItem
import dev.inmo.config_creator.features.schema.common.models.SchemaItem
import dev.inmo.config_creator.features.schema.common.models.StringSchemaItem

/**
 * Draws the value with the drawer of its item. A value of another type than the item (as a loaded
 * file may hold) is shown as the item's default; a whole number is shown for a floating-point item.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun SchemaItemDrawer(
    item: SchemaItem,
    value: Any?,
    onChange: (Any?) -> Unit
) {
    // A floating-point item takes any Number, so Long 3 shows as 3.0, but a whole-number item
    // takes only Long. The casts after ?: are unchecked, so createDefaultNew must return the
    // drawer's type.
    when (item) {
        is ArraySchemaItem -> ArraySchemaItemDrawer(item, value as? List<Any?> ?: item.createDefaultNew() as List<Any?>, onChange)
        is MapSchemaItem -> MapSchemaItemDrawer(item, value as? Map<String, Any?> ?: item.createDefaultNew() as Map<String, Any?>, onChange)
        is BooleanSchemaItem -> BooleanSchemaItemDrawer(item, value as? Boolean ?: item.createDefaultNew() as Boolean, onChange)
        is NumberSchemaItem.WithFloatingPoint -> NumberWithFloatingPointDrawer(item, (value as? Number ?: item.createDefaultNew() as Double).toDouble(), onChange)
        is NumberSchemaItem.WithoutFloatingPoint -> NumberWithoutFloatingPointDrawer(item, value as? Long ?: item.createDefaultNew() as Long, onChange)
        is StringSchemaItem -> StringSchemaItemDrawer(item, value as? String ?: item.createDefaultNew() as String, onChange)
    }
}
