/*
 * Draws an editor row for a floating-point number schema item: a title taken from the item's type
 * info, a double input field, and the item's min and max as text. Each edit goes through a
 * remembered callback that clamps it before reaching onChange.
 */
package dev.inmo.config_creator.features.json_builder.client.ui.schema

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import dev.inmo.config_creator.features.common.client.ui.StandardColumn
import dev.inmo.config_creator.features.common.client.ui.StandardDoubleInputDrawer
import dev.inmo.config_creator.features.common.client.ui.StandardRow
import dev.inmo.config_creator.features.common.client.ui.StandardText
import dev.inmo.config_creator.features.json_builder.client.utils.title
import dev.inmo.config_creator.features.schema.common.models.NumberSchemaItem

@Composable
fun NumberWithFloatingPointDrawer(
    item: NumberSchemaItem.WithFloatingPoint,
    value: Double,
    onChange: (Double) -> Unit
) {
    StandardRow {
        StandardText("${item.typeInfo.title()}:")
        StandardColumn {
            // Keyed on value, onChange and item, so the fallback for a null entry is the current
            // value; with min 0.0 and max 10.0, entering 12.5 sends 10.0. The open lower side is
            // -Double.MAX_VALUE because Double.MIN_VALUE is the smallest positive double.
            val onValueChange = remember(value, onChange, item) {
                { newValue: Double? ->
                    // Clamp the entered value into the schema bounds; unset bounds leave that side open
                    onChange(
                        (newValue ?: value).coerceIn(
                            (item.min ?: -Double.MAX_VALUE),
                            (item.max ?: Double.MAX_VALUE)
                        )
                    )
                }
            }
            // The field shows only the value the caller passes back after onChange.
            StandardDoubleInputDrawer(
                value,
                null,
                null,
                onValueChange
            )
            // Each bound is shown only when set, so with neither bound this row is empty.
            StandardRow {
                item.min?.let { StandardText("Min value: $it") }
                item.max?.let { StandardText("Max value: $it") }
            }
        }
    }
}
