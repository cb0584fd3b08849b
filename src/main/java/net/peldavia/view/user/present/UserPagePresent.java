/*
 * Runs the user page. loadingData shows the cache size and the user, either reading a saved user
 * and session or logging in to get and save them. Those fields are what updateUser needs: tapping
 * an image in the portrait grid sends the new head, and a failure with code 11 logs in again and
 * resends the remembered choice. onClick routes the page's rows to the collection and history
 * lists, feedback, about, cache clearing and the version check, which hands a newer version to
 * LoadManager. setPortraitAdapter has to run before loadingData's login callback, which sets the
 * selected id on that adapter.
 */
package net.peldavia.view.user.present;

import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import net.peldavia.R;
import net.peldavia.adapter.recycleradaper.BaseRecylerAdapter;
import net.peldavia.common.UmengManager;
import net.peldavia.model.UserInfo;
import net.peldavia.open.android.lib.callback.LoginCallBack;
import net.peldavia.open.android.lib.callback.UpdateUserCallBack;
import net.peldavia.open.android.lib.callback.VersionCallBack;
import net.peldavia.open.android.lib.model.User;
import net.peldavia.open.android.lib.model.Version;
import net.peldavia.open.android.lib.util.L;
import net.peldavia.util.FileUtil;
import net.peldavia.util.LoadManager;
import net.peldavia.util.ResUtil;
import net.peldavia.view.BasePresent;
import net.peldavia.view.BaseView;
import net.peldavia.view.user.AboutUsActivity;
import net.peldavia.view.user.AdviceFeedBackActivity;
import net.peldavia.view.user.MyCollectionActivity;
import net.peldavia.view.user.PortraitAdapter;
import net.peldavia.view.user.model.UserPageModel;

public class UserPagePresent extends BasePresent {

    private UserPageModel userPageModel;
    private UserPageView userPageView;

    private PortraitAdapter portraitAdapter;

    /**
     * Last portrait resource id tapped, kept so the resend after a re-login can use it.
     */
    private int itemSelect;

    /**
     * User and session filled by loadingData or a login; updateUser sends nothing while either is
     * null.
     */
    private User user;
    private String session;

    public static final String INTENT_LOGIN_USER = "loginUser";
    public static final String INTENT_LOGIN_SESSION = "loginSession";

    public UserPagePresent(UserPageView userPageView) {
        super(userPageView);
        this.userPageView = userPageView;
        this.userPageModel = new UserPageModel(mContext);
    }

    public interface UserPageView extends BaseView {

        void setUserNameText(String str);

        void setCacheLengthText(String str);

        void loadPortrait(int resourceId);

        boolean showPortraitDialog();

        void startActivityNormal(Intent intent);

        void startActivityWithAnim(Intent intent);

        void setPortraitAdapter(PortraitAdapter adapter);

        void hidePortraitDialog();

        void setPbLoadingVisibility(int visibility);

        void setRlvPortraitClickable(boolean b);

        void startAcService(Intent intent);

        void showClearDialog();
    }

    public void setPortraitAdapter() {
        // Each portrait cell is a quarter of the screen width minus margin_8. For example, 1080 px
        // width and a 16 px margin give (1080 - 16) / 4 = 266 px.
        int imgHeight = (mContext.getResources().getDisplayMetrics().widthPixels
                - mContext.getResources().getDimensionPixelSize(R.dimen.margin_8)) / 4;
        portraitAdapter = new PortraitAdapter(mContext, R.layout.item_portrait, imgHeight, 0);
        userPageView.setPortraitAdapter(portraitAdapter);
        portraitAdapter.addAll(userPageModel.initPortraitRes());
        portraitAdapter.setItemClickListener(new BaseRecylerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                UmengManager.sendToUMeng(mContext, "user_click_change_portrait");
                // Adapter items are drawable resource ids, so the tapped id is both remembered in
                // itemSelect and sent as the new head.
                Integer item = portraitAdapter.getItem(pos);
                itemSelect = item;
                updateUser(item);
            }
        });
    }

    public void setPortraitDialogWindow(Window dialogWindow) {
        // Shows the portrait dialog centred with the menu animation style, and stretches it to
        // full screen width below.
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = d.widthPixels; // 宽度为屏幕宽度
        dialogWindow.setAttributes(lp);
    }

    private void updateUser(final Integer item) {
        // With no user or session, no request is made and a toast asks the user to log in again.
        if(user==null||session==null){
            userPageView.showToast(mContext.getString(R.string.login_again));
            return;
        }
        userPageModel.updateUser(user, session, item, new UpdateUserCallBack() {
            @Override
            public void onPreReq() {
                super.onPreReq();
                // Grid taps are blocked while the request runs. onSuccess and onFailure both
                // re-enable them; onPostReq only hides the progress bar.
                userPageView.setPbLoadingVisibility(View.VISIBLE);
                userPageView.setRlvPortraitClickable(false);
            }

            @Override
            public void onSuccess() {
                userPageView.setRlvPortraitClickable(true);
                // The head is stored as the resource name for the id and the user is saved under
                // "user". The next loadingData strips ".png" from that name and looks it back up
                // as an id.
                user.setHead(ResUtil.getResName(mContext, item));
                userPageModel.saveObject("user", user);
                portraitAdapter.setSelectId(item);
                userPageView.loadPortrait(item);
                userPageView.hidePortraitDialog();
            }

            @Override
            public void onFailure(int code, String msg) {
                L.e(msg);
                userPageView.setRlvPortraitClickable(true);
                // Code 11 starts a new login. If it returns a user, the new session is saved, put
                // in UserInfo and the fields, and updateUser runs again with itemSelect. Any other
                // code only shows a network-error toast.
                if (code == 11) {
                    userPageModel.login(new LoginCallBack() {
                        @Override
                        public void onReceiveUser(User user, String session) {
                            if (user != null) {
                                userPageModel.saveObject("session", session);
                                UserInfo.session = session;
                                UserPagePresent.this.user = user;
                                UserPagePresent.this.session = session;
                                updateUser(itemSelect);
                            } else {
                                // A login that returns no user ends the retry with a login-failed
                                // toast.
                                userPageView.showToast(R.string.login_failed);
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            userPageView.showToast(mContext.getString(R.string.net_error));
                        }
                    });
                } else {
                    userPageView.showToast(mContext.getString(R.string.net_error));
                }
            }

            @Override
            public void onPostReq() {
                super.onPostReq();
                userPageView.setPbLoadingVisibility(View.GONE);
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_portrait:
                // The grid is refreshed only when the view reports that the dialog was shown, so
                // it draws the current selection.
                if (userPageView.showPortraitDialog())
                    portraitAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_my_collection:
                Intent intent = new Intent(mContext, MyCollectionActivity.class);
                // Both extras set to -1 match MyCollectionPresent's defaults: no start type and
                // the unfiltered collection query.
                intent.putExtra(MyCollectionPresent.INTENT_START_TYPE, -1);
                intent.putExtra(MyCollectionPresent.INTENT_INSIDE, -1);
                userPageView.startActivityNormal(intent);
                break;
            case R.id.ll_my_foot:
                Intent footIntent = new Intent(mContext, MyCollectionActivity.class);
                footIntent.putExtra(MyCollectionPresent.INTENT_START_TYPE, -1);
                footIntent.putExtra(MyCollectionPresent.INTENT_INSIDE, -1);
                // The footprint flag switches the same list screen to the visit history.
                footIntent.putExtra(MyCollectionPresent.INTENT_FOOTPRINT, true);
                userPageView.startActivityNormal(footIntent);
                break;
            case R.id.ll_advice_feed_back:
                Intent adviceIntent = new Intent(mContext, AdviceFeedBackActivity.class);
                userPageView.startActivityWithAnim(adviceIntent);
                break;
            case R.id.ll_about_us:
                Intent aboutIntent = new Intent(mContext, AboutUsActivity.class);
                userPageView.startActivityWithAnim(aboutIntent);
                break;
            case R.id.ll_clear:
                userPageView.showClearDialog();
                break;
            case R.id.ll_check_update:
                checkUpdate();
                break;
        }
    }

    public void clearCache() {
        userPageModel.clearCache();
    }

    private void checkUpdate() {
        userPageModel.reqVersion(new VersionCallBack() {
            @Override
            public void onPreReq() {
                super.onPreReq();
                userPageView.showLoading(R.string.loading);
            }

            @Override
            public void onReceiveVersion(Version version) {
                // A null version means there is no newer release, so the user is told the current
                // version is up to date.
                if (version == null) {
                    userPageView.showToast(mContext.getString(R.string.current_version_is_new));
                } else {
                    LoadManager loadManager = LoadManager.getInstance();
                    // The title and the apk file name both append the version string. For example,
                    // version "2.1" gives a file name ending in "_v2.1.apk".
                    loadManager.setData(mContext, version.getUrl(), "迈傲室界v" + version.getVersion(),
                            "MapoutApp_v" + version.getVersion() + ".apk");
                    loadManager.checkUpdate();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                userPageView.showToast(mContext.getString(R.string.check_version_fail));
            }

            @Override
            public void onPostReq() {
                super.onPostReq();
                userPageView.hideLoading();
            }
        });
    }

    @Override
    public void loadingData() {
        // The cache size is shown first, whether or not a user is available.
        userPageView.setCacheLengthText(FileUtil.getCacheLength());
        user = (User) userPageModel.readObject("user");
        session = (String) userPageModel.readObject("session");
        // Login is skipped only when a saved user and a non-empty session both exist. The saved
        // head name, with ".png" removed, is resolved to a drawable id.
        if (user != null && !TextUtils.isEmpty(session)) {
            userPageView.setUserNameText(user.getName());
            String defHead = user.getHead().replace(".png", "");
            int defResId = ResUtil.getResId(defHead);
            userPageView.loadPortrait(defResId);
        } else {
            userPageModel.login(new LoginCallBack() {
                @Override
                public void onPreReq() {
                    super.onPreReq();
                    userPageView.setPbLoadingVisibility(View.VISIBLE);
                }

                @Override
                public void onReceiveUser(User user, String session) {
                    if (user != null) {
                        // A successful login fills the static UserInfo, this presenter's fields
                        // and saved storage, so later portrait updates pass the null check in
                        // updateUser.
                        UserInfo.user = user;
                        UserInfo.session = session;
                        UserPagePresent.this.user = user;
                        UserPagePresent.this.session = session;
                        userPageModel.saveObject("user", user);
                        userPageModel.saveObject("session", session);
                        userPageView.setUserNameText(user.getName());
                        String head = user.getHead().replace(".png", "");
                        int resId = ResUtil.getResId(head);
                        // portraitAdapter must already exist here, because the new user's portrait
                        // is marked as selected in the grid.
                        portraitAdapter.setSelectId(resId);
                        userPageView.loadPortrait(resId);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // A failed login is only logged, so the page shows no name or portrait.
                    L.e(msg);
                }

                @Override
                public void onPostReq() {
                    super.onPostReq();
                    userPageView.setPbLoadingVisibility(View.GONE);
                }
            });
        }
    }

}
