/*
 * Stateless Compose pieces for the add-transaction dialog: a labelled single-line field, a row of
 * radio options, and that row or a Fatura checkbox paired with an edit icon. The caller passes
 * each current value and gets changes back through callbacks, so it owns all state.
 */
package com.example.taxi.fragment

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

// On the amber confirm button, and on the dialog's dark surface.
val textPrimary = Color.Black
val textSecondary = Color.LightGray

@Composable
fun DialogInput(label: String, value: String, onValueChange: (String) -> Unit, modifier: Modifier = Modifier) {
    // The label text is also how the tests find a field, as in the step "Netto (€)=40".
    OutlinedTextField(value, onValueChange, modifier, label = { Text(label) }, singleLine = true)
}

@Composable
fun RadioGroup(options: List<String>, selected: String, onSelect: (String) -> Unit) {
    Row {
        options.forEach { option ->
            Row(Modifier.selectable(option == selected) { onSelect(option) }, verticalAlignment = Alignment.CenterVertically) {
                RadioButton(option == selected, null)
                Text(option)
            }
        }
    }
}

@Composable
fun RadioGroupWithIcons(options: List<String>, selected: String, onSelect: (String) -> Unit, onIconClick: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        RadioGroup(options, selected, onSelect)
        // The content description is what tests find the icon by, as in the step "Karte Yeni".
        IconButton(onIconClick) { Icon(Icons.Filled.Edit, "Karte Yeni") }
    }
}

@Composable
fun FaturaCheckboxWithIcon(checked: Boolean, onCheckedChange: (Boolean) -> Unit, onIconClick: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // toggleable passes the negated checked to onCheckedChange; the icon sits outside this
        // row, so tapping it does not toggle the box.
        Row(Modifier.toggleable(checked, onValueChange = onCheckedChange), verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked, null)
            Text("Fatura")
        }
        IconButton(onIconClick) { Icon(Icons.Filled.Edit, "Fatura Yeni") }
    }
}
