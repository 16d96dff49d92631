package br.com.brisaro.communication;

/**
 * {@link Runnable Runnabel} responsável por executar comandos de UI na thread inicial via {@link android.os.Handler}
 */
class DismissProgressTask implements Runnable {
    final CommunicationView view;

    /**
     * Construtor da classe. Recebe como argumento o {@link CommunicationView} que será referenciado
     * @param view Controlador da dialog definido da conexão
     */
    DismissProgressTask(CommunicationView view) {
        this.view = view;
    }

    /**
     * Método que efetivamente é executado dentro da thread padrão do sistema {@link android.os.MessageQueue}
     * Executa a rotina de remoção da {@link CommunicationView#dialog} criada para a conexão e remove o bloqueio da tela
     */
    @Override
    public void run() {
        // Runs on the Handler's thread. The listener is unlocked even when the dialog was already
        // hidden, so the screen is released after every connect.
        if (view.dialog.isShowing()) {
            view.dialog.dismiss();
        }
        view.listener.onUnlock();
    }
}
