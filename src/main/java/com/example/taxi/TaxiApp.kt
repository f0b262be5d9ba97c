/*
 * Builds the app-wide Dagger component once at startup and wires the Room database into it.
 * TaxiApp holds the component, FirstFragment injects itself from it in onAttach, and
 * DatabaseModule supplies the database and DAO that MainViewModel's constructor takes.
 */
package com.example.taxi

import android.app.Application
import android.content.Context

import androidx.room.Room

import com.example.taxi.db.AppDatabase
import com.example.taxi.db.TransactionDao
import com.example.taxi.fragment.FirstFragment_GeneratedInjector
import com.example.taxi.viewmodel.MainViewModel_HiltModules

import dagger.Component
import dagger.Module
import dagger.Provides

import javax.inject.Singleton

class TaxiApp : Application() {
    /**
     * Set in onCreate, which runs before any activity or fragment is created, so fragments find it
     * set when they attach.
     */
    lateinit var component: AppComponent

    override fun onCreate() {
        super.onCreate()
        component = DaggerAppComponent.builder().databaseModule(DatabaseModule(this)).build()
    }
}

@Singleton
@Component(
    modules = [
        MainViewModel_HiltModules.BindsModule::class,
        MainViewModel_HiltModules.KeyModule::class,
        DatabaseModule::class
    ]
)
interface AppComponent : FirstFragment_GeneratedInjector

@Module
class DatabaseModule(private val context: Context) {
    /**
     * Singleton scope gives one database per component, shared by every DAO.
     */
    @Provides
    @Singleton
    fun database(): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "taxi.db").build()

    /**
     * Unscoped, so each request calls transactionDao() again, always on that one database.
     */
    @Provides
    fun transactionDao(database: AppDatabase): TransactionDao = database.transactionDao()
}
