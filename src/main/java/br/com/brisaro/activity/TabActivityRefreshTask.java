package br.com.brisaro.activity;

class TabActivityRefreshTask implements Runnable {
    final TabActivity activity;

    TabActivityRefreshTask(TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Tabs are loaded before every tab is refreshed.
        this.activity.loadTabs();
        this.activity.refreshAll();
    }
}
