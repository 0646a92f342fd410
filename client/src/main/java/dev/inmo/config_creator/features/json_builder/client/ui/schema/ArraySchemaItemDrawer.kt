/*
 * Renders an editor for a list value described by an ArraySchemaItem, drawing each element with
 * SchemaItemDrawer and reporting every edit through onChange as a whole new list. The current list
 * is never changed in place; each action builds a fresh one from value. A side effect pads the
 * list with default elements up to minItems, and the remove and add buttons appear only while the
 * min and max bounds allow them.
 */
package dev.inmo.config_creator.features.json_builder.client.ui.schema

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import dev.inmo.config_creator.features.common.client.ui.StandardBorder
import dev.inmo.config_creator.features.common.client.ui.StandardButton
import dev.inmo.config_creator.features.common.client.ui.StandardColumnWithLeftPadding
import dev.inmo.config_creator.features.common.client.ui.StandardRow
import dev.inmo.config_creator.features.common.client.ui.StandardText
import dev.inmo.config_creator.features.json_builder.client.utils.createDefaultNew
import dev.inmo.config_creator.features.json_builder.client.utils.title
import dev.inmo.config_creator.features.schema.common.models.ArraySchemaItem

@Composable
fun ArraySchemaItemDrawer(
    item: ArraySchemaItem,
    value: List<Any?>,
    onChange: (List<Any?>) -> Unit
) {
    item.minItems ?.let { minItems ->
        // fill the list up to the minimal items count after composition
        SideEffect(
            remember(onChange, value, minItems, item) {
                {
                    // SideEffect runs after every successful composition, so this fires each time;
                    // when value already has minItems or more the range is empty and onChange gets
                    // an equal copy. Example: size 1 with minItems 3 appends two defaults.
                    onChange(value + (value.size until minItems).map { item.itemsType.createDefaultNew() })
                }
            }
        )
    }
    StandardBorder {
        StandardColumnWithLeftPadding {
            val itemsMinItems = item.minItems
            val itemsMaxItems = item.maxItems
            StandardRow {
                StandardText("Type: ${item.typeInfo.title()}")
                if (itemsMinItems != null) {
                    StandardText("Min items: $itemsMinItems")
                }
                if (itemsMaxItems != null) {
                    StandardText("Max items: $itemsMaxItems")
                }
            }
            StandardColumnWithLeftPadding {

                value.forEachIndexed { index, subValue ->
                    StandardRow {
                        SchemaItemDrawer(
                            item = item.itemsType,
                            value = subValue,
                            onChange = remember(onChange, value, index) {
                                {
                                    // Swaps only the element at this index, so the list keeps its
                                    // size; the remembered lambda is rebuilt when value or index
                                    // changes, so it never captures an old list.
                                    onChange(value.mapIndexed { i, old -> if (i == index) it else old })
                                }
                            }
                        )
                        // With minItems 2 and two elements no remove button is shown, which keeps
                        // the list from dropping below the bound.
                        if (itemsMinItems == null || value.size > itemsMinItems) {
                            StandardButton(
                                text = "Remove item",
                                onClick = remember(onChange, value, index) {
                                    {
                                        // Filtering by position, not by equality, removes only the
                                        // clicked entry even when other elements hold equal
                                        // values.
                                        onChange(value.filterIndexed { i, _ -> i != index })
                                    }
                                }
                            )
                        }
                    }
                }
            }
            // Hidden once the size reaches maxItems, e.g. three elements with maxItems 3.
            if (itemsMaxItems == null || value.size < itemsMaxItems) {
                StandardRow {
                    StandardButton(
                        text = "Add item",
                        onClick = remember(onChange, value, item) {
                            {
                                onChange(value + item.itemsType.createDefaultNew())
                            }
                        }
                    )
                }
            }
        }
    }
}
