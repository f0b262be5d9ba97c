/*
 * Room access to the transactions table: an insert suspends, and reads come as a Flow that emits
 * the whole list again after each change to the table.
 */
package com.example.taxi.db

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RoomDatabase

import com.example.taxi.model.Transaction

import kotlinx.coroutines.flow.Flow

@Dao
interface TransactionDao {
    @Insert
    suspend fun insert(transaction: Transaction)

    /**
     * Ordered by the generated id, so rows list in the order they were inserted.
     */
    @Query("SELECT * FROM transactions ORDER BY id")
    fun getAll(): Flow<List<Transaction>>
}

@Database(entities = [Transaction::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun transactionDao(): TransactionDao
}
