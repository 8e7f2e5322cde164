/*
 * Shows a title-less dialog from the dialog_rating layout with a rate-now button and a later
 * button, and reports the choice to the listener given at construction.
 */
package co.galdevex.donhiptim.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;

import co.galdevex.donhiptim.R;
import co.galdevex.donhiptim.utils.AndroidUtils;

public class DialogRating {
    private Context context;
    private AlertDialog.Builder mBuilder;
    private AlertDialog mAlertDialog;
    private IOnRatingListenner listenner;

    /**
     * The listener may be null, in which case each button just closes the dialog.
     */
    public DialogRating(Context context, IOnRatingListenner listenner) {
        this.context = context;
        this.mBuilder = new AlertDialog.Builder(context);
        this.listenner = listenner;
    }

    public void show () {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_rating, null, false);
        // The layout is inflated and bound anew on every call, even though the dialog itself is
        // built only once.
        ButterKnife.bind(this, layout);
        mBuilder.setView(layout);
        // Cancelling with the back key closes the dialog without calling either listener method.
        mBuilder.setCancelable(true)
                .setPositiveButton(AndroidUtils.toString(context, R.string.rating_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (listenner != null) {
                            listenner.onclickRating();
                        }
                    }
                })
                .setNegativeButton(AndroidUtils.toString(context, R.string.later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (listenner != null) {
                            listenner.onClickExit();
                        }
                    }
                });
        // The dialog is built once per instance, so later calls reuse the first view and buttons,
        // and the builder setters above no longer affect what is shown.
        if (null == mAlertDialog) {
            this.mAlertDialog = mBuilder.create();
            // Must come before the first show, because the window content is set while the dialog
            // is being shown.
            mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Calling show while the dialog is already visible does nothing.
        if (mAlertDialog != null && !mAlertDialog.isShowing()) {
            mAlertDialog.show();
        }
    }

    public interface IOnRatingListenner {

        void onclickRating();

        void onClickExit();
    }
}
