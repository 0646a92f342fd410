/*
 * Draws a whole-number item as a row: the type title, then a column with the number input and the
 * bounds labels. StandardLongInputDrawer parses the typed text and clamps it into min and max.
 * Text that is not a number arrives here as null and is replaced by the current value, so the
 * caller always gets a Long.
 */
package dev.inmo.config_creator.features.json_builder.client.ui.schema

import androidx.compose.runtime.Composable
import dev.inmo.config_creator.features.common.client.ui.StandardColumn
import dev.inmo.config_creator.features.common.client.ui.StandardLongInputDrawer
import dev.inmo.config_creator.features.common.client.ui.StandardRow
import dev.inmo.config_creator.features.common.client.ui.StandardText
import dev.inmo.config_creator.features.json_builder.client.utils.title
import dev.inmo.config_creator.features.schema.common.models.NumberSchemaItem

/**
 * The input keeps the typed number within the schema bounds; text that is no number keeps the old
 * value.
 */
@Composable
fun NumberWithoutFloatingPointDrawer(
    item: NumberSchemaItem.WithoutFloatingPoint,
    value: Long,
    onChange: (Long) -> Unit
) {
    StandardRow {
        StandardText("${item.typeInfo.title()}:")
        StandardColumn {
            // With bounds 1 to 100 and value 5, typing "500" reports 100. Then typing "-" gives
            // null, so 100 is reported again.
            StandardLongInputDrawer(value, item.min, item.max) { onChange(it ?: value) }
            StandardRow {
                // Each label is drawn only when its bound is set, so an unbounded item shows an
                // empty row.
                item.min?.let { StandardText("Min value: $it") }
                item.max?.let { StandardText("Max value: $it") }
            }
        }
    }
}
