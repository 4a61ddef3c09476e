/*
 * Declares one method that takes a MeasuresFragment instance to inject into.
 */
package com.zaldavan.obdii.ui.measures;

public interface MeasuresFragment_GeneratedInjector {
  void injectMeasuresFragment(MeasuresFragment measuresFragment);
}
