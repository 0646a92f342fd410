/*
 * Draws an object item as a bordered, indented block titled with its type, then one row per schema
 * field in schema order. Each change builds a new map from the current value and reports it
 * through onChange. The drawer keeps no state, so the parent must pass the new map back. Keys in
 * value that the schema does not list are never drawn, but they are carried along in each new map.
 */
package dev.inmo.config_creator.features.json_builder.client.ui.schema

import androidx.compose.runtime.Composable
import dev.inmo.config_creator.features.common.client.ui.StandardBorder
import dev.inmo.config_creator.features.common.client.ui.StandardButton
import dev.inmo.config_creator.features.common.client.ui.StandardColumnWithLeftPadding
import dev.inmo.config_creator.features.common.client.ui.StandardRow
import dev.inmo.config_creator.features.common.client.ui.StandardText
import dev.inmo.config_creator.features.json_builder.client.utils.createDefaultNew
import dev.inmo.config_creator.features.json_builder.client.utils.title
import dev.inmo.config_creator.features.schema.common.models.MapSchemaItem

/**
 * Required fields are always drawn; an optional field is drawn while present, and can be added
 * with its default or removed.
 */
@Composable
fun MapSchemaItemDrawer(
    item: MapSchemaItem,
    value: Map<String, Any?>,
    onChange: (Map<String, Any?>) -> Unit
) {
    StandardBorder {
        StandardColumnWithLeftPadding {
            StandardText("Type: ${item.typeInfo.title()}")
            item.items.forEach { field ->
                val isPresent = field.fieldTitle in value
                StandardRow {
                    StandardText("${field.fieldTitle}:")
                    // A required field that is missing is still drawn: SchemaItemDrawer gets null,
                    // shows the item's default, and the key is written only once it is edited.
                    if (isPresent || field.isRequired) {
                        // The + operator replaces this field's entry and keeps all other entries.
                        SchemaItemDrawer(field.item, value[field.fieldTitle]) { onChange(value + (field.fieldTitle to it)) }
                    }
                    if (!field.isRequired) {
                        if (isPresent) {
                            StandardButton("Remove field") { onChange(value - field.fieldTitle) }
                        } else {
                            // The added field starts at its item's default; for a boolean item the
                            // test expects false.
                            StandardButton("Add field") { onChange(value + (field.fieldTitle to field.item.createDefaultNew())) }
                        }
                    }
                }
            }
        }
    }
}
