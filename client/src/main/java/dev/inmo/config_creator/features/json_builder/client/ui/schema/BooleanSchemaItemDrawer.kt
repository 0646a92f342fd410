/*
 * Draws a boolean item as a row holding the item type's title and a checkbox.
 */
package dev.inmo.config_creator.features.json_builder.client.ui.schema

import androidx.compose.runtime.Composable
import dev.inmo.config_creator.features.common.client.ui.StandardBooleanInputDrawer
import dev.inmo.config_creator.features.common.client.ui.StandardRow
import dev.inmo.config_creator.features.common.client.ui.StandardText
import dev.inmo.config_creator.features.json_builder.client.utils.title
import dev.inmo.config_creator.features.schema.common.models.BooleanSchemaItem

@Composable
fun BooleanSchemaItemDrawer(
    item: BooleanSchemaItem,
    value: Boolean,
    onChange: (Boolean) -> Unit
) {
    StandardRow {
        StandardText("${item.typeInfo.title()}:")
        // The drawer keeps no state: the checkbox changes only once the caller passes the toggled
        // value back in as value.
        StandardBooleanInputDrawer(value, onChange)
    }
}
