/*
 * Declares one method that takes a SplashActivity instance to inject into.
 */
package com.zaldavan.obdii.ui.splash;

public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}
