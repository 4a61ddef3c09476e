/*
 * Declares one method that takes a TroubleCodeFragment instance to inject into.
 */
package com.zaldavan.obdii.ui.trouble;

public interface TroubleCodeFragment_GeneratedInjector {
  void injectTroubleCodeFragment(TroubleCodeFragment troubleCodeFragment);
}
