/*
 * Shows the stored transactions in a Compose screen and adds new ones through a dialog. The
 * fragment is injected from TaxiApp's component in onAttach, which comes before onCreateView, so
 * the maps are set when the lazy viewModel is first read while the content is built.
 * TransactionsScreen collects the view model's Flow and re-renders the list on each emission; the
 * dialog's confirm callback hands a Transaction to addTransaction and closes the dialog.
 */
package com.example.taxi.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.example.taxi.TaxiApp
import com.example.taxi.viewmodel.MainViewModel

import javax.inject.Inject
import javax.inject.Provider

class FirstFragment : Fragment() {
    /**
     * Keyed by ViewModel class; ViewModelProvider calls a provider only when this fragment's store
     * has no instance for that key yet, so later reads reuse the same view model.
     */
    @Inject
    lateinit var viewModelProviders: Map<Class<*>, @JvmSuppressWildcards Provider<ViewModel>>

    /**
     * Only the key set is read: every class in it must also have an entry in viewModelProviders,
     * or getValue throws.
     */
    @Inject
    lateinit var viewModelKeys: Map<Class<*>, @JvmSuppressWildcards Boolean>

    // Builds the classes that KeyModule marks from the BindsModule map.
    val viewModel by lazy {
        // Scoped to this fragment's store, so the view model outlives the view and rotation of the
        // activity.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            // Classes outside the key set go to the interface's default create.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                if (modelClass in viewModelKeys) viewModelProviders.getValue(modelClass).get() as T
                else super.create(modelClass)
        })[MainViewModel::class.java]
    }

    /**
     * The cast throws ClassCastException unless the application object is TaxiApp.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as TaxiApp).component.injectFirstFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ComposeView(requireContext()).apply {
            // The whole UI is a ComposeView with a dark colour scheme; no layout file is inflated.
            setContent { MaterialTheme(darkColorScheme()) { TransactionsScreen(viewModel) } }
        }
}

@Composable
fun TransactionsScreen(viewModel: MainViewModel) {
    // Empty until Room's first emission, then refreshed after each insert, so a confirmed row
    // shows without a reload.
    val transactions by viewModel.transactions.collectAsState(emptyList())
    // Plain remember, not rememberSaveable, so an open dialog is closed after the activity is
    // recreated.
    var showDialog by remember { mutableStateOf(false) }
    Surface(Modifier.fillMaxSize()) {
        Column(Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
            Button(onClick = { showDialog = true }) { Text("+ UMSATZ") }
            transactions.forEach {
                Text("${it.source} ${it.paymentMethod}: Brutto ${it.brutto} €, Netto ${it.netto} €, Fatura ${it.billAmount} €")
            }
        }
    }
    if (showDialog) {
        // Tapping outside or Back only closes; nothing is stored.
        Dialog(onDismissRequest = { showDialog = false }) {
            // Scrolls, so that Bestätigen can be reached on a small screen.
            Surface(Modifier.verticalScroll(rememberScrollState())) {
                // The field states are remembered inside the Dialog, so they are dropped when it
                // closes and every opening starts from empty strings and unticked boxes; the
                // test's second Bolt dialog stores zeros because of this.
                AddTransactionDialogContent(
                    onConfirm = {
                        viewModel.addTransaction(it)
                        showDialog = false
                    },
                    onDismiss = { showDialog = false },
                    selectedSource = remember { mutableStateOf("") },
                    brutto = remember { mutableStateOf("") },
                    netto = remember { mutableStateOf("") },
                    paymentMethod = remember { mutableStateOf("") },
                    showKarteYeni = remember { mutableStateOf(false) },
                    karteYeni = remember { mutableStateOf("") },
                    isFaturaChecked = remember { mutableStateOf(false) },
                    showFaturaYeni = remember { mutableStateOf(false) },
                    faturaYeni = remember { mutableStateOf("") }
                )
            }
        }
    }
}
