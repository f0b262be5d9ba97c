/*
 * Connects the screen to the DAO: it exposes the table's Flow and inserts on viewModelScope, which
 * cancels a pending write if the view model is cleared.
 */
package com.example.taxi.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.example.taxi.db.TransactionDao
import com.example.taxi.model.Transaction

import javax.inject.Inject

import kotlinx.coroutines.launch

class MainViewModel @Inject constructor(private val transactionDao: TransactionDao) : ViewModel() {
    /**
     * Each collector, the screen or the test's first(), runs its own query on this Flow.
     */
    val transactions = transactionDao.getAll()

    fun addTransaction(transaction: Transaction) {
        viewModelScope.launch { transactionDao.insert(transaction) }
    }
}
