/*
 * Creates MainViewModel instances for Dagger. get asks the stored TransactionDao provider for a
 * DAO on each call and passes it to newInstance, so every call builds a new view model. create
 * only wraps a provider in a new factory.
 */
package com.example.taxi.viewmodel;

import com.example.taxi.db.TransactionDao;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<TransactionDao> transactionDaoProvider;

  public MainViewModel_Factory(Provider<TransactionDao> transactionDaoProvider) {
    this.transactionDaoProvider = transactionDaoProvider;
  }

  @Override
  public MainViewModel get() {
    // The provider is queried on every call, so whether view models share one DAO depends on how
    // TransactionDao is bound.
    return newInstance(transactionDaoProvider.get());
  }

  public static MainViewModel_Factory create(Provider<TransactionDao> transactionDaoProvider) {
    return new MainViewModel_Factory(transactionDaoProvider);
  }

  public static MainViewModel newInstance(TransactionDao transactionDao) {
    return new MainViewModel(transactionDao);
  }
}
