package br.com.brisaro.communication;

import android.util.Log;

/**
 * Task para zerar o estado de uma conexão
 */
class ConnectionResetTask implements Runnable {
	final CommunicationManager manager;

	/**
	 * Construtor da classe
	 * 
	 * @param manager
	 *            Gerenciador de conexões que vai ser zerado
	 */
	ConnectionResetTask(CommunicationManager manager) {
		this.manager = manager;
	}

	/**
	 * Realiza a limpeza da conexão
	 */
	@Override
	public void run() {
		// This runs on its own thread, and view calls only post to the view's Handler. The flags
		// are cleared only after the dispatcher is torn down, so isConnected turns false last.
		try {
			if (manager.protocol != null) {
				manager.protocol.stop();
			}
			if (manager.statusHandler != null) {
				manager.statusHandler = null;
			}
			if (manager.view != null) {
				manager.view.dismissDialog();
			}

			CommandDispatcher.getInstance().disconnect();
			CommandDispatcher.getInstance().removeListener(manager);
			CommandDispatcher.getInstance().reset();

			manager.pendingPush = false;
			manager.statusRequested = false;
			manager.connected = false;
			manager.programmingFlag = false;
			manager.commandSent = false;

			manager.notifyListenersDisconnected();

			manager.hideProgressDialog();
		} catch (Exception e) {
			Log.e("GeneralError", e.getMessage(), e);
			manager.showError(e.getMessage());
		}

	}
}
