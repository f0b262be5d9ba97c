/*
 * Room row for one transaction; the test's rows show difference as brutto minus netto, for example
 * 50 − 40 = 10.
 */
package com.example.taxi.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "transactions")
data class Transaction(
    @PrimaryKey(autoGenerate = true) val id: Int,
    val brutto: Double,
    val netto: Double,
    val difference: Double,
    val billAmount: Double,
    val source: String,
    val paymentMethod: String
)
