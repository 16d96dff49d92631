package br.com.brisaro.communication;

/**
 * Task para esconder o diálogo de progresso
 */
class HideViewTask implements Runnable {
    final CommunicationView view;

    /**
     * Construtor da classe. Observa a visualização que será escondida
     */
    HideViewTask(CommunicationView view) {
        this.view = view;
    }

    /**
     * Esconde o diálogo, caso esteja sendo exibido
     */
    @Override
    public void run() {
        // Unlike DismissProgressTask, this does not unlock the screen. Does nothing when the
        // dialog is already hidden.
        if (view.dialog.isShowing()) {
            view.dialog.dismiss();
        }
    }
}
