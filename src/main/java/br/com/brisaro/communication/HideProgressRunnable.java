package br.com.brisaro.communication;

/**
 * The Class HideProgressRunnable.
 */
class HideProgressRunnable implements Runnable {

	/** The parent. */
	final CommunicationView owner;
	
	/**
	 * Instantiates a new hide progress runnable.
	 * 
	 * @param owner the owner
	 */
	HideProgressRunnable(CommunicationView owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Dismiss only when showing. onProgressHidden is always called, and no alert follows.
		if (owner.dialog.isShowing()) {
			owner.dialog.dismiss();
		}
		owner.listener.onProgressHidden();
	}
}
