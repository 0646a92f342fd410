/*
 * Provides the shared Compose building blocks that the schema drawers are made of: a bordered box,
 * spaced columns and rows, plain text, a button, and single-line text, checkbox and number inputs.
 * The layout helpers only wrap their content lambda in fixed spacing. The input helpers hold no
 * value of their own: the caller owns it and gets every change through the callback. The one
 * exception is the number input, which remembers the typed text so that a half-typed number
 * survives recomposition.
 */
package dev.inmo.config_creator.features.common.client.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun StandardBorder(content: @Composable () -> Unit) {
    // Padding is applied on both sides of the border: 4dp outside keeps neighbouring boxes apart,
    // and 4dp inside keeps content off the gray line.
    Box(Modifier.padding(4.dp).border(1.dp, Color.Gray).padding(4.dp)) { content() }
}

@Composable
fun StandardColumn(content: @Composable () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) { content() }
}

@Composable
fun StandardColumnWithLeftPadding(content: @Composable () -> Unit) {
    // The 16dp start padding shifts nested content right, so each level of a nested structure is
    // indented one step further.
    Column(Modifier.padding(start = 16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) { content() }
}

@Composable
fun StandardRow(content: @Composable () -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) { content() }
}

@Composable
fun StandardText(text: String) {
    Text(text)
}

@Composable
fun StandardButton(text: String, onClick: () -> Unit) {
    Button(onClick) { Text(text) }
}

@Composable
fun StandardTextInputDrawer(value: String, onInput: (String) -> Unit) {
    OutlinedTextField(value, onInput, singleLine = true)
}

@Composable
fun StandardBooleanInputDrawer(value: Boolean, onChange: (Boolean) -> Unit) {
    Checkbox(value, onChange)
}

/**
 * Keeps the typed text while it is no number or stands for the value (as "2." does for 2.0), so
 * a number can be typed key by key; otherwise shows the value. Reports null for text that is no
 * number.
 */
@Composable
private fun <T : Comparable<T>> StandardNumberInputDrawer(value: T, min: T?, max: T?, parse: (String) -> T?, onChange: (T?) -> Unit) {
    // The text is initialised from value only once per call site. Later changes to value reach the
    // field through the takeIf on the next line, not by resetting this state.
    var text by remember { mutableStateOf(value.toString()) }
    // With value 2.0, the text "2." parses to 2.0 and is kept, and "abc" parses to null and is
    // kept through the ?: true. If the caller clamps "50" to 10.0, then 50.0 differs from 10.0, so
    // "10.0" is shown instead.
    StandardTextInputDrawer(text.takeIf { parse(it) ?.equals(value) ?: true } ?: value.toString()) {
        text = it
        // When a bound is null, that side is left unclamped. The standard coerceIn throws when min
        // is greater than max.
        onChange(parse(it) ?.coerceIn(min, max))
    }
}

@Composable
fun StandardDoubleInputDrawer(value: Double, min: Double?, max: Double?, onChange: (Double?) -> Unit) {
    StandardNumberInputDrawer(value, min, max, String::toDoubleOrNull, onChange)
}

@Composable
fun StandardLongInputDrawer(value: Long, min: Long?, max: Long?, onChange: (Long?) -> Unit) {
    // toLongOrNull rejects "-" and "2.5", so for these null is reported while the typed text stays
    // in the field.
    StandardNumberInputDrawer(value, min, max, String::toLongOrNull, onChange)
}
