/*
 * Declares one method for injecting dependencies into a given FirstFragment.
 */
package com.example.taxi.fragment;

public interface FirstFragment_GeneratedInjector {
  void injectFirstFragment(FirstFragment firstFragment);
}
