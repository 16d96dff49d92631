package br.com.brisaro.communication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import br.com.brisaro.adapter.ViewCallback;

/**
 * Controlador da visualização da progressão da conexão em uma {@link android.app.ProgressDialog}
 */
public class CommunicationView {

    /**
     * A Handler created without arguments binds to the constructing thread's Looper. Every posted
     * task runs on that thread, and the constructor needs a thread with a Looper.
     */
    private Handler handler = new Handler();

    /**Corresponde ao dialog (bloqueado) em exibição*/
    ProgressDialog dialog = null;
    /**Contexto do {@link android.app.Activity} com controle sobre a view*/
    Context context = null;
    /**Indica se há uma conexão em andamento*/
    private boolean running = false;
    /**Gerencia a view referente ao dialogo e a Activity que a contém */
    ViewCallback listener;

    /**
     * Construtor da classe. Responsável por guardar o context da Activity,
     * instanciar a {@link android.app.ProgressDialog} e definir a Activity como proprietária do dialog
     *
     * @param context Contexto da Activity proprietária do dialog
     * @param listener Referência para o controlador de status do dialogo
     */
    public CommunicationView(Context context, ViewCallback listener) {
        this.context = context;
        this.listener = listener;
        // The context must be an Activity, because it is cast here and later for isFinishing.
        this.dialog = new ProgressDialog(this.context);
        this.dialog.setCancelable(false);
        this.dialog.setOwnerActivity((Activity) this.context);
    }

    /**
     * Atualiza o dialogo de conexão com o progresso recebido, se houver uma conexão em andamento
     *
     * @param fileSize Corresponde ao tamanho do arquivo recebido
     * @param currentSize Quantidade atual recebida
     */
    public void onProgress(int fileSize, int currentSize) {
        // The sizes are not used. A task is posted only while a connection is running.
        boolean visible = isRunning();
        if (visible) {
            handler.post(new ShowConnectingRunnable(this));
        }
    }

    /**
     * Redefine o context de Activity proprietária da dialog
     *
     * @param context Activity com o controle sobre o dialog
     */
    public void setContext(Context context) {
        // A dialog stays tied to the context it was built with, so the old one is dismissed and a
        // new one is built for the new Activity.
        this.context = context;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        this.dialog = new ProgressDialog(this.context);
        this.dialog.setOwnerActivity((Activity) this.context);
        this.dialog.setCancelable(false);
    }

    /**
     * Apresenta um erro e solicita que o usuário tente novamente
     *
     * @param message Mensagem de erro
     */
    public void showErrorRetry(String message) {
        // The methods below only post work to the Handler and return at once, so they can be
        // called from any thread.
        handler.post(new ShowErrorTask(this, message));
    }

    /**
     * Set to true by the manager's connect and to false by its onConnect.
     */
    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return this.running;
    }

    public void dismissAndUnlock() {
        handler.post(new DismissProgressTask(this));
    }

    public void showAlert(String message) {
        handler.post(new HideProgressAndNotifyRunnable(this));
    }

    public void showVerifyIpAndPort() {
        handler.post(new VerifyIpPortRunnable(this));
    }

    public void showFailure(String message) {
        handler.post(new UserNotAuthenticatedRunnable(this));
    }

    public void showConnectionTimeout() {
        handler.post(new NoConnectionTimeoutRunnable(this));
    }

    public void showNotice(String message) {
        handler.post(new CommandErrorRunnable(this));
    }

    public void hideProgress() {
        handler.post(new HideProgressRunnable(this));
    }

    public void showMessage(String message) {
        handler.post(new ShowMessageTask(this, message));
    }

    public void dismissDialog() {
        handler.post(new HideViewTask(this));
    }
}
