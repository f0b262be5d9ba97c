/*
 * Robolectric UI tests that start the app through its launch intent, drive the add dialog by label
 * texts and icon descriptions, and read back what Room stored through the fragment's own view
 * model. dialog opens the dialog, runs the steps and checks that it closed; stored polls the Flow
 * until the expected row count appears. launch and close wrap every test, and the recreate test
 * calls them itself to build the activity again.
 */
package com.example.taxi

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider

import com.example.taxi.fragment.FirstFragment
import com.example.taxi.model.Transaction

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FirstFragmentTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun launch() {
        val app = ApplicationProvider.getApplicationContext<TaxiApp>()
        // Starts whatever activity the package's launch intent names, as a device launcher would.
        scenario = ActivityScenario.launch(app.packageManager.getLaunchIntentForPackage(app.packageName))
    }

    // A composition left running keeps the next test's Compose from getting idle.
    @After
    fun close() = scenario.close()

    // A step "Label=text" types into that field, others click a text or an icon.
    private fun dialog(vararg steps: String) {
        compose.onNodeWithText("+ UMSATZ").performClick()
        for (step in steps) {
            // onNode needs exactly one match, so a step text that fits no node or several fails;
            // scrolling first reaches fields below the dialog's fold.
            val node = compose.onNode(hasText(step.substringBefore("=")) or hasContentDescription(step)).performScrollTo()
            if ("=" in step) node.performTextInput(step.substringAfter("=")) else node.performClick()
        }
        // Fails if a node with the text UMSATZ EKLE is left, so every call must end with a step
        // that closes the dialog.
        compose.onNodeWithText("UMSATZ EKLE").assertDoesNotExist()
    }

    private fun stored(count: Int): List<Transaction> {
        lateinit var fragment: FirstFragment
        // single() fails if the activity ever holds more than one fragment.
        scenario.onActivity { fragment = it.supportFragmentManager.fragments.single() as FirstFragment }
        var rows = emptyList<Transaction>()
        // first() takes one snapshot of the table, so this polls for up to 5000 ms until the count
        // matches and throws if it never does.
        compose.waitUntil(5000) { rows = runBlocking { fragment.viewModel.transactions.first() }; rows.size == count }
        return rows
    }

    // The README's start
    @Test
    fun startShowsFirstFragmentWithItsViewModel() {
        assertEquals(emptyList<Transaction>(), stored(0))
        // Prints the semantics tree to the test output, where the texts that steps can match are
        // listed.
        println(compose.onRoot().printToString())
    }

    @Test
    fun confirmStoresTheTransaction() {
        dialog("Bolt", "Brutto (€)=50", "Netto (€)=40", "App", "Bestätigen")
        // Funk offers no App
        dialog("Bolt", "App", "Funk", "Bestätigen")
        // Brutto 50 and Netto 40 give difference 10 and bill amount 40; sources are stored
        // upper-cased, and the second row's empty fields store zeros and an empty payment method.
        assertEquals(listOf(Transaction(1, 50.0, 40.0, 10.0, 40.0, "BOLT", "App"), Transaction(2, 0.0, 0.0, 0.0, 0.0, "FUNK", "")), stored(2))
    }

    @Test
    fun cancelStoresNothing() {
        dialog("Fnow", "Brutto (€)=50", "Bar", "Abbrechen")
        dialog("Uber", "Bestätigen")
        // Only the confirmed row exists, so single() also checks that cancelling wrote nothing.
        assertEquals("UBER", stored(1).single().source)
    }

    @Test
    fun billAmountFollowsTheConfirmRules() {
        // shown Karte Yeni wins over shown Fatura Yeni; shown Fatura Yeni alone
        dialog("Funk", "Netto (€)=40", "Karte Yeni", "Karte Yeni (€)=12", "Fatura Yeni", "Fatura Yeni (€)=30", "Bestätigen")
        dialog("Einst", "Netto (€)=40", "Fatura Yeni", "Fatura Yeni (€)=30", "Bestätigen")
        // Fatura ticked, its field hidden again: the typed text is ignored and netto counts
        dialog("Funk", "Netto (€)=40", "Fatura Yeni", "Fatura Yeni (€)=30", "Fatura Yeni", "Fatura", "Bestätigen")
        // nothing shown or ticked; no source selected
        dialog("Einst", "Netto (€)=40", "Bestätigen")
        // No source is chosen, so this row's bill amount is 0 although Netto is 40.
        dialog("Netto (€)=40", "Bestätigen")
        // an app source gives netto; Brutto that is no number counts as 0
        dialog("Uber", "Brutto (€)=abc", "Netto (€)=40", "Bestätigen")
        val rows = stored(6)
        // In order: Karte Yeni 12, Fatura Yeni 30, hidden Fatura Yeni so netto 40, nothing ticked
        // 0, no source 0, Uber netto 40.
        assertEquals(listOf(12.0, 30.0, 40.0, 0.0, 0.0, 40.0), rows.map { it.billAmount })
        // abc counts as 0, so difference = 0 − 40 = −40.
        assertEquals(0.0 to -40.0, rows.last().let { it.brutto to it.difference })
    }

    @Test
    fun storedTransactionsAreListedAgainWhenTheActivityIsCreatedAgain() {
        dialog("Bolt", "Brutto (€)=50", "Netto (€)=40", "App", "Bestätigen")
        dialog("Funk", "Brutto (€)=30", "Netto (€)=25", "Karte", "Fatura", "Bestätigen")
        val lines = listOf("BOLT App: Brutto 50.0 €, Netto 40.0 €, Fatura 40.0 €", "FUNK Karte: Brutto 30.0 €, Netto 25.0 €, Fatura 25.0 €")
        // Each line must show exactly once, so a list rendered twice also fails.
        val listed = { compose.waitUntil(5000) { lines.all { compose.onAllNodes(hasText(it)).fetchSemanticsNodes().size == 1 } } }
        listed()
        // Closing destroys the activity while TaxiApp and its database stay, so the new activity
        // and fragment from launch must read both rows back from Room.
        close()
        launch()
        listed()
    }
}
