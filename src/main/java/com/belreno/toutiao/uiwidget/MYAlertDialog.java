/*
 * Sets the title at construction; setPositiveButton adds the positive button through
 * AlertDialog.setButton with BUTTON_POSITIVE.
 */
package com.belreno.toutiao.uiwidget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Alert dialog with a title and one positive button.
 */
public class MYAlertDialog extends AlertDialog {

    public MYAlertDialog(Context context, String title) {
        super(context);
        setTitle(title);
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, text, listener);
    }
}
