/*
 * Hilt-generated interface whose single method injects MainActivity's dependencies.
 */
package com.zaldavan.obdii.ui.main;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
