/*
 * Asks the user to confirm clearing the cache in a two-button prompt dialog. On confirmation it
 * passes the work to RightFragment by posting a DELETE_CACHE message to that fragment's static
 * handler, so the deletion itself runs wherever that handler processes messages.
 */
package com.zalmevik.hishare.setting;

import android.content.Context;
import android.content.DialogInterface;

import com.zalmevik.hishare.Fragment.RightFragment;
import com.zalmevik.hishare.Utils.Config;
import com.zalmevik.widget.View.PromptDialog;
import com.zalmevik.hishare.hall.R;

public class DeleteCache {
    static String TAG = "DeleteCache";

    /**
     * The texts are read from resources each time the dialog is built, so they follow the current
     * locale.
     */
    public static void CheckDeleteCache(Context context) {
        String tip = context.getResources().getString(R.string.tishi);
        String tipmsg = context.getResources().getString(R.string.cleanchachemsg);
        String tipok = context.getResources().getString(R.string.ok);
        String tipcancel = context.getResources().getString(R.string.cancel);
        PromptDialog.Builder promptBuilder = new PromptDialog.Builder(context);
        promptBuilder.setTitle(tip).setMessage(tipmsg).setPositiveButton(tipok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // RightFragment.mDeleteHandler must already be set when OK is pressed, since it is
                // dereferenced here. Cancel only dismisses the dialog.
                RightFragment.mDeleteHandler.sendEmptyMessage(Config.DELETE_CACHE);
            }
        }).setNegativeButton(tipcancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        promptBuilder.create().show();
    }
}
