/*
 * Dialog button handler with an empty onClick, so pressing the button only closes the dialog; the
 * stored touch handler is not used here.
 */
package br.com.brisaro.activity;

import android.content.DialogInterface;

class NoOpClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final ZoneTouchHandler touchHandler;

    NoOpClickListener(ZoneTouchHandler touchHandler)
    {
        this.touchHandler = touchHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
