/*
 * Draws one string field of a schema: a row with the item's type title, a text input whose edits
 * go straight to onChange, and a row of whatever symbol limits the item sets.
 */
package dev.inmo.config_creator.features.json_builder.client.ui.schema

import androidx.compose.runtime.Composable
import dev.inmo.config_creator.features.common.client.ui.StandardColumn
import dev.inmo.config_creator.features.common.client.ui.StandardRow
import dev.inmo.config_creator.features.common.client.ui.StandardText
import dev.inmo.config_creator.features.common.client.ui.StandardTextInputDrawer
import dev.inmo.config_creator.features.json_builder.client.utils.title
import dev.inmo.config_creator.features.schema.common.models.StringSchemaItem

@Composable
fun StringSchemaItemDrawer(
    item: StringSchemaItem,
    value: String,
    onChange: (String) -> Unit
) {
    StandardRow {
        StandardText("${item.typeInfo.title()}:")
        StandardColumn {
            // The input shows value exactly as the caller passes it and does not check it against
            // the limits, so the caller owns both the state and any validation.
            StandardTextInputDrawer(
                value,
                onInput = onChange
            )
            StandardRow {
                // Each label appears only when its limit is non-null, so an item with neither
                // limit leaves this row empty.
                item.minSymbols ?.let { StandardText("Min symbols: $it") }
                item.maxSymbols ?.let { StandardText("Max symbols: $it") }
            }
        }
    }
}
