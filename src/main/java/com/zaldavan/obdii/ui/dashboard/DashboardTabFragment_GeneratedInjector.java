/*
 * Declares the hook that injects dependencies into a DashboardTabFragment.
 */
package com.zaldavan.obdii.ui.dashboard;

public interface DashboardTabFragment_GeneratedInjector {
  void injectDashboardTabFragment(DashboardTabFragment dashboardTabFragment);
}
