/*
 * Declares the hook that injects dependencies into an AboutFragment.
 */
package com.zaldavan.obdii.ui.about;

public interface AboutFragment_GeneratedInjector {
  void injectAboutFragment(AboutFragment aboutFragment);
}
