/*
 * Base class for background loads that show an optional modal progress dialog and route the
 * outcome back on the UI thread. onPreExecute shows the dialog and the subclass's doInBackground
 * produces the result. onPostExecute then closes the dialog and either handles an ended session,
 * calls onSuccess, or shows an error toast for a null result. Exceptions passed to publishProgress
 * show their message and close the dialog. Cancellation also closes the dialog and shows the error
 * text.
 */
package com.soldetix.grand.parse;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.w2088636909.era.R;
import com.soldetix.grand.AppContext;
import com.soldetix.grand.http.ApiException;
import com.soldetix.grand.model.Base;

public abstract class BaseLoadTask<Input, Result> extends AsyncTask<Input, ApiException, Result> {

    /**
     * Created only when showProgress is true; otherwise it stays null.
     */
    private ProgressDialog progressDialog;
    private int messageResId;
    private int errorResId;
    private boolean showProgress = true;
    private boolean cancelable = true;
    /**
     * Affects only showError; onProgress still toasts exception messages.
     */
    private boolean suppressError = false;//是否不显示错误
    protected Context context;

    public BaseLoadTask(Context context, int messageResId, int errorResId, boolean showProgress) {
        this.context = context;
        this.messageResId = messageResId;
        this.errorResId = errorResId;
        this.showProgress = showProgress;
    }

    public BaseLoadTask(Context context, int messageResId, int errorResId, boolean showProgress, boolean cancelable) {
        this.context = context;
        this.messageResId = messageResId;
        this.errorResId = errorResId;
        this.showProgress = showProgress;
        this.cancelable = cancelable;
    }

    /**
     * Uses the default loading and load-failure strings instead of caller-supplied ones.
     */
    public BaseLoadTask(Context context, boolean showProgress, boolean suppressError) {
        this.context = context;
        this.messageResId = R.string.loading;
        this.errorResId = R.string.load_fail;
        this.showProgress = showProgress;
        this.suppressError = suppressError;
    }

    protected void showError() {
        if (!suppressError)
            CommonHelper.INSTANCE.showToast(context.getString(errorResId));
    }

    protected void onProgress(ApiException... e) {
        // Only the first exception's message is shown.
        CommonHelper.INSTANCE.showToast(e[0].getMessage());
        if (progressDialog != null)
            progressDialog.dismiss();
        super.onProgressUpdate(e);
    }

    @Override
    protected void onProgressUpdate(ApiException... values) {
        onProgress(values);
    }

    @Override
    public void onCancelled() {
        if (progressDialog != null)
            progressDialog.dismiss();
        showError();
        super.onCancelled();
    }

    public abstract Result doInBackground(Input... params);

    public void onSuccess(Result result) {
    }

    @Override
    public void onPostExecute(Result result) {
        super.onPostExecute(result);
        // Relies on the dialog created in onPreExecute; showProgress is fixed at construction, so
        // both checks agree.
        if (showProgress)
            progressDialog.dismiss();
        // A null result is treated as failure and shows the error toast unless suppressError is
        // set.
        if (result != null) {
            if (result instanceof Base) {
                Base base = (Base) result;
                // A Base result with status 1004 ends the session: the auth token is blanked, a
                // toast is shown, the stored account is cleared, and onSuccess is skipped.
                if (base.getStatus() == 1004) {
                    if (CommonHelper.INSTANCE.getUserInfo()!=null){
                        CommonHelper.INSTANCE.getUserInfo().setAuthToken("");
                    }
                    CommonHelper.INSTANCE.showToast(context.getString(R.string.err_tip));
                    AppPrefs appPrefs = new AppPrefs(AppContext.getInstance());
                    appPrefs.setCurrentAccount("");
                    return;
                }
            }
            onSuccess(result);
        }
        else
            showError();
    }

    @Override
    public void onPreExecute() {
        if (showProgress) {
            String message = context.getString(messageResId);
            // Starts indeterminate and cancelable, then setCancelable applies the field, so a task
            // built with cancelable false cannot be dismissed with back.
            progressDialog = ProgressDialog.show(context, "", message, true, true, null);
            progressDialog.setCancelable(cancelable);
        }
        super.onPreExecute();
    }
}
