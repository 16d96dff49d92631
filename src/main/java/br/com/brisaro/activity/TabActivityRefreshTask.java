/*
 * Runnable that re-enables the tab host's tabs and then refreshes its PGM and problems tabs, in
 * that order.
 */
package br.com.brisaro.activity;

class TabActivityRefreshTask implements Runnable {
    final TabActivity activity;

    TabActivityRefreshTask(TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.enableTabs();
        this.activity.updatePgmTab();
        this.activity.updateProblemsTab();
    }
}
