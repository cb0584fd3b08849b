/*
 * Sends user feedback. onClickToolBarRight checks that a message was entered, then passes the
 * message and phone to the model's suggest request. The callback moves the view through its
 * loading, success and failure states.
 */
package net.peldavia.view.user.present;

import android.text.TextUtils;

import net.peldavia.R;
import net.peldavia.open.android.lib.callback.SuggestCallBack;
import net.peldavia.open.android.lib.util.L;
import net.peldavia.view.BasePresent;
import net.peldavia.view.BaseView;
import net.peldavia.view.user.model.AdviceFeedBackModel;

public class AdviceFeedBackPresent extends BasePresent {

    private AdviceFeedBackModel adviceFeedBackModel;
    private AdviceFeedBackView adviceFeedBackView;

    public AdviceFeedBackPresent(AdviceFeedBackView adviceFeedBackView) {
        super(adviceFeedBackView);
        this.adviceFeedBackView = adviceFeedBackView;
        this.adviceFeedBackModel = new AdviceFeedBackModel(mContext);
    }

    public void onClickToolBarRight(String msg, String phone) {
        // TextUtils.isEmpty treats null and "" alike, so a missing message ends here with a prompt
        // toast, no request is sent, and the phone value is never looked at.
        if (TextUtils.isEmpty(msg)) {
            adviceFeedBackView.showToast(R.string.advice);
        } else {
            // The soft keyboard is hidden before the request begins, ahead of the loading dialog
            // that onPreReq shows.
            adviceFeedBackView.hideSoft();
            adviceFeedBackModel.reqSuggest(msg, phone, new SuggestCallBack() {
                @Override
                public void onPreReq() {
                    super.onPreReq();
                    adviceFeedBackView.showLoading(R.string.committing);
                }

                @Override
                public void onReceiveSuggest() {
                    adviceFeedBackView.showToast(mContext.getString(R.string.feed_back_success));
                    // Both fields are cleared only on success, so after a failed send the typed
                    // message and phone stay in place for another attempt.
                    adviceFeedBackView.setContentText("");
                    adviceFeedBackView.setPhoneText("");
                }

                @Override
                public void onFailure(int code, String msg) {
                    adviceFeedBackView.showToast(mContext.getString(R.string.send_fail));
                    // The failure code and message go only to the log; the user sees a generic
                    // send-failed toast.
                    L.e(code + "  " + msg);
                }

                @Override
                public void onPostReq() {
                    super.onPostReq();
                    // onPostReq closes the loading dialog after either outcome, pairing with the
                    // showLoading call in onPreReq.
                    adviceFeedBackView.hideLoading();
                }
            });
        }

    }

    public interface AdviceFeedBackView extends BaseView {

        void setPhoneText(String s);

        void setContentText(String s);

        void hideSoft();

    }

}
