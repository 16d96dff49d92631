package br.com.brisaro.communication;

import android.app.Activity;

import br.com.brisaro.utils.JCAMApplication;

/**
 * Task para mostrar mensagens durante a conexão com a central
 */
class ShowMessageTask implements Runnable {
    final CommunicationView view;
    private final String message;

    /**
     * Construtor da classe, observa a mensagem a ser exibida
     *
     * @param message Mensagem a ser exibida
     */
    ShowMessageTask(CommunicationView view, String message) {
        this.view = view;
        this.message = message;
    }

    /**
     * Exibe a mensagem de acordo
     */
    @Override
    public void run() {
        if (!JCAMApplication.isAppInBackground()) {
            if (!((Activity) view.context).isFinishing()) {
                // The text is updated even when the dialog is already showing, and show is called
                // only when the dialog is hidden.
                view.dialog.setMessage(message);
                if (!view.dialog.isShowing()) {
                    view.dialog.show();
                }
            }
        }
    }
}
