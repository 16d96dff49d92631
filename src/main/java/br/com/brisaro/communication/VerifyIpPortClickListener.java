package br.com.brisaro.communication;

import android.content.DialogInterface;

import br.com.brisaro.utils.ConnectionUtils;

/**
 * The Class VerifyIpPortClickListener.
 */
class VerifyIpPortClickListener implements DialogInterface.OnClickListener {

		/** The parent. */
		final VerifyIpPortRunnable owner;
		
		/**
		 * Instantiates a new verify ip port click listener.
		 * 
		 * @param owner the owner
		 */
		VerifyIpPortClickListener(VerifyIpPortRunnable owner) {
			this.owner = owner;
		}

		/* (non-Javadoc)
		 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
		 */
		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			// This reaches the context through the runnable's owner. The which argument is
			// ignored, so any button press runs the same action.
			ConnectionUtils.openMyPlaces(owner.owner.context);
		}
	}
