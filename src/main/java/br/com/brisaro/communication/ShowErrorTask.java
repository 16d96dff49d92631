package br.com.brisaro.communication;

import android.app.Activity;

import br.com.brisaro.R;
import br.com.brisaro.utils.ConnectionUtils;
import br.com.brisaro.utils.JCAMApplication;

/**
 * Task para mostrar um erro durante a comunicação
 */
class ShowErrorTask implements Runnable {
    final CommunicationView view;
    private final String message;

    /**
     * Contrutor da classe. Observa a exibição da view
     *
     * @param view Controlador do dialogo da conexão
     * @param tag Mensagem de erro à ser exibida ao usuário
     */
    ShowErrorTask(CommunicationView view, String tag) {
        this.view = view;
        this.message = tag;
    }

    /**
     * Remove o dialog bloqueante e exibe a mensage de erro em outro dialogo
     */
    @Override
    public void run() {
        // The blocking dialog is dismissed and the screen unlocked before any error dialog
        // appears.
        if (view.dialog.isShowing()) {
            view.dialog.dismiss();
        }
        view.listener.onUnlock();

        if (!JCAMApplication.isAppInBackground()) {
            // The retry text is appended directly to the message, with no separator, and a
            // finishing Activity gets no dialog.
            if (!((Activity) view.context).isFinishing()) {
                ConnectionUtils.showConfirmDialog(CommunicationManager
                                .getInstance()
                                .getStation(),
                        view.context,
                        message
                                + view.context.getText(R.string.try_again)
                );
            }
        }
    }
}
