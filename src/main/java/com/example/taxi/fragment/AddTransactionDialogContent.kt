/*
 * Renders the body of a dialog for entering one revenue record and turns the entered values into a
 * Transaction on confirm. The caller owns all state as MutableState holders: this composable reads
 * them to draw and writes them from click and text callbacks, so values survive recomposition and
 * stay visible to the caller. The chosen source key decides which payment options and extra inputs
 * appear. The confirm button parses the text fields, derives the difference and bill amount, and
 * passes the result to onConfirm, while dismissal only calls onDismiss.
 */
package com.example.taxi.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.taxi.model.Transaction

/**
 * The show flags are flipped by icon callbacks. When a flag is off, its Karte or Fatura text is
 * kept in state but ignored on confirm, because the bill amount checks the flag before the typed
 * value.
 */
@Composable
fun AddTransactionDialogContent(
    onConfirm: (Transaction) -> Unit,
    onDismiss: () -> Unit,
    selectedSource: MutableState<String>,
    brutto: MutableState<String>,
    netto: MutableState<String>,
    paymentMethod: MutableState<String>,
    showKarteYeni: MutableState<Boolean>,
    karteYeni: MutableState<String>,
    isFaturaChecked: MutableState<Boolean>,
    showFaturaYeni: MutableState<Boolean>,
    faturaYeni: MutableState<String>
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            "UMSATZ EKLE",
            fontSize = 20.sp,
            color = Color(0xFFFFC107),
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(16.dp))

        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Each button stores the map key and shows the label. mapOf keeps insertion order, so
            // the buttons appear in the listed order. If the source matches no key, no button is
            // highlighted.
            mapOf(
                "BOLT" to "Bolt",
                "UBER" to "Uber",
                "FNOW" to "Fnow",
                "FUNK" to "Funk",
                "EINST" to "Einst"
            ).forEach { (key, label) ->
                Button(
                    onClick = { selectedSource.value = key },
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (selectedSource.value == key) Color(0xFFFFC107) else Color.DarkGray,
                        contentColor = if (selectedSource.value == key) Color.Black else Color.White
                    ),
                    contentPadding = PaddingValues(horizontal = 4.dp, vertical = 12.dp)
                ) { Text(label) }
            }
        }

        Spacer(Modifier.height(16.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            DialogInput(
                label = "Brutto (€)",
                value = brutto.value,
                onValueChange = { brutto.value = it },
                modifier = Modifier.weight(1f)
            )
            DialogInput(
                label = "Netto (€)",
                value = netto.value,
                onValueChange = { netto.value = it },
                modifier = Modifier.weight(1f)
            )
        }

        Spacer(Modifier.height(16.dp))

        // This list is recomputed from the source on every recomposition and is reused on confirm.
        // There, a method left over from another source, such as "App" after switching to FUNK, is
        // not in the list and is sent as an empty string. An unknown source yields an empty list,
        // so its method is always empty.
        val paymentOptions = when (selectedSource.value) {
            "BOLT", "UBER", "FNOW" -> listOf("Bar", "App")
            "FUNK" -> listOf("Bar", "Karte", "Inks")
            "EINST" -> listOf("Bar", "Karte")
            else -> emptyList()
        }
        // There is no else branch, so an unmatched source shows no payment controls at all.
        when (selectedSource.value) {
            "BOLT", "UBER", "FNOW" -> {
                RadioGroup(paymentOptions, paymentMethod.value, { paymentMethod.value = it })
            }
            "FUNK" -> {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The trailing lambda toggles the Karte input rather than selecting a method.
                    RadioGroupWithIcons(paymentOptions, paymentMethod.value, { paymentMethod.value = it }) { showKarteYeni.value = !showKarteYeni.value }
                    if (showKarteYeni.value) {
                        Spacer(Modifier.height(8.dp))
                        DialogInput("Karte Yeni (€)", karteYeni.value, { karteYeni.value = it })
                    }
                    Spacer(Modifier.height(8.dp))
                    FaturaCheckboxWithIcon(isFaturaChecked.value, { isFaturaChecked.value = it }) { showFaturaYeni.value = !showFaturaYeni.value }
                    if (showFaturaYeni.value) {
                        Spacer(Modifier.height(8.dp))
                        DialogInput("Fatura Yeni (€)", faturaYeni.value, { faturaYeni.value = it })
                    }
                }
            }
            "EINST" -> {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // This block repeats the FUNK block and differs only through paymentOptions,
                    // so any change to one must be made in the other.
                    RadioGroupWithIcons(paymentOptions, paymentMethod.value, { paymentMethod.value = it }) { showKarteYeni.value = !showKarteYeni.value }
                    if (showKarteYeni.value) {
                        Spacer(Modifier.height(8.dp))
                        DialogInput("Karte Yeni (€)", karteYeni.value, { karteYeni.value = it })
                    }
                    Spacer(Modifier.height(8.dp))
                    FaturaCheckboxWithIcon(isFaturaChecked.value, { isFaturaChecked.value = it }) { showFaturaYeni.value = !showFaturaYeni.value }
                    if (showFaturaYeni.value) {
                        Spacer(Modifier.height(8.dp))
                        DialogInput("Fatura Yeni (€)", faturaYeni.value, { faturaYeni.value = it })
                    }
                }
            }
        }

        Spacer(Modifier.height(32.dp))

        Button(
            onClick = {
                val bruttoValue = brutto.value.toDoubleOrNull() ?: 0.0
                val nettoValue = netto.value.toDoubleOrNull() ?: 0.0
                val difference = bruttoValue - nettoValue

                // Bill amount: a typed Karte value wins over a typed Fatura value, which wins over the Fatura checkbox
                val billAmount = if (selectedSource.value == "FUNK" || selectedSource.value == "EINST") {
                    // With FUNK, the checkbox on, netto 21.0, Fatura shown with "18" and Karte
                    // shown with "15", value becomes 18.0 and then 15.0. If Karte held "abc"
                    // instead, the result would stay 18.0.
                    var value = 0.0
                    val faturaYeniValue = faturaYeni.value.toDoubleOrNull()
                    val karteYeniValue = karteYeni.value.toDoubleOrNull()
                    // A shown Fatura field with a valid number overrides the checkbox. The
                    // checkbox alone bills the netto amount.
                    if (showFaturaYeni.value && faturaYeniValue != null) value = faturaYeniValue
                    else if (isFaturaChecked.value) value = nettoValue

                    if (showKarteYeni.value && karteYeniValue != null) value = karteYeniValue

                    value
                } else if (selectedSource.value == "BOLT" || selectedSource.value == "FNOW" || selectedSource.value == "UBER") {
                    // For these sources the bill amount is always netto, whatever payment method
                    // was picked.
                    nettoValue
                } else {
                    // With no recognised source the bill amount is 0.0.
                    0.0
                }

                onConfirm(Transaction(0, bruttoValue, nettoValue, difference, billAmount, selectedSource.value, paymentMethod.value.takeIf { it in paymentOptions } ?: ""))
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFFC107))
        ) {
            Text(
                "Bestätigen",
                color = textPrimary,
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp
            )
        }

        // Cancelling leaves every state holder unchanged, so any reset is up to the caller.
        TextButton(
            onClick = onDismiss
        ) {
            Text(
                "Abbrechen",
                color = textSecondary,
                fontSize = 14.sp
            )
        }
    }
}
