/*
 * Runs the user page: it binds the toolbar, menu rows, avatar, cache size and user name, and
 * forwards clicks from the menu rows and the avatar to UserPagePresent, which updates the screen
 * through the UserPageView methods implemented here. initView needs the presenter from
 * initInjector, because the avatar-picker dialog it builds already calls into it. loadingData
 * builds the clear-cache dialog before it asks the presenter to load data. The avatar is disabled
 * while the picker is open and is enabled again one second after the picker closes.
 */
package net.peldavia.view.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.peldavia.R;
import net.peldavia.util.AnimationActivityUtil;
import net.peldavia.view.BaseActivity;
import net.peldavia.view.user.present.UserPagePresent;
import net.peldavia.widget.CircleImageView;

/**
 * 用户页面Activity
 */
public class UserPageActivity extends BaseActivity implements View.OnClickListener, UserPagePresent.UserPageView {
    private Toolbar toolbar;
    private LinearLayout toolbarCenter;
    private TextView title;
    private LinearLayout mLLCollection;
    private LinearLayout mLLFoot;
    private LinearLayout mLLAdvice;
    private LinearLayout mLLAbout;
    private LinearLayout mLLClear;
    private LinearLayout mLLCheckUpdate;
    private TextView tvCacheLength;
    private TextView tvUserName;

    /**
     * Avatar image and the click target for the picker; it is disabled from the moment the picker
     * opens until shortly after it closes.
     */
    private CircleImageView portrait;

    private UserPagePresent userPagePresent;
    /**
     * Avatar-picker dialog built once in initDialog; showPortraitDialog and hidePortraitDialog
     * check whether it is showing, so repeated calls do nothing.
     */
    private Dialog portraitDialog;
    private RecyclerView rlvPortrait;
    /**
     * Confirmation dialog for clearing the cache, built in loadingData; its positive button does
     * the clearing.
     */
    private AlertDialog clearDialog;

    private ProgressBar pbLoading;


    @Override
    protected int setContentView() {
        return R.layout.ac_user_pager;
    }

    @Override
    protected void initInjector() {
        userPagePresent = new UserPagePresent(this);
        // The same presenter instance is also handed to the base class through basePresent.
        basePresent = userPagePresent;
    }

    @Override
    protected void handleIntent() {
    }

    @Override
    protected void initView() {
        initTab();
        initDialog();
        mLLCollection = (LinearLayout) findViewById(R.id.ll_my_collection);
        mLLFoot = (LinearLayout) findViewById(R.id.ll_my_foot);
        mLLAdvice = (LinearLayout) findViewById(R.id.ll_advice_feed_back);
        mLLAbout = (LinearLayout) findViewById(R.id.ll_about_us);
        mLLClear = (LinearLayout) findViewById(R.id.ll_clear);
        mLLCheckUpdate = (LinearLayout) findViewById(R.id.ll_check_update);
        portrait = (CircleImageView) findViewById(R.id.img_portrait);
        pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvCacheLength = (TextView) findViewById(R.id.tv_cache_length);
    }

    private void initTab() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarCenter = (LinearLayout) findViewById(R.id.toolbar_center);
        // Inflates the toolbar centre layout into toolbarCenter; toolbar_title is looked up only
        // after this, so the lookup must stay below the inflate.
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_main_toolbar_center, toolbarCenter);
        title = (TextView) findViewById(R.id.toolbar_title);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation button goes through onBackPressed, so the closing animation runs
                // there too.
                onBackPressed();
            }
        });

        title.setText(R.string.user);
    }

    private void initDialog() {
        // Inflated without a parent because it becomes the dialog's content, not part of the
        // activity layout.
        View view = getLayoutInflater().inflate(R.layout.view_choose_portrait, null);
        initRecyclerView(view);
        portraitDialog = new Dialog(this, R.style.processDialog);
        // The layout params make the dialog content full width and as tall as its content.
        portraitDialog.setContentView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = portraitDialog.getWindow();
        // The dialog window is passed to the presenter; apart from cancel-on-outside-touch, this
        // class sets nothing on it.
        userPagePresent.setPortraitDialogWindow(window);
        portraitDialog.setCanceledOnTouchOutside(true);
    }

    private void initRecyclerView(View view) {
        rlvPortrait = (RecyclerView) view.findViewById(R.id.rlv_portrait);
        // Four-column grid of avatar choices.
        RecyclerView.LayoutManager manager = new GridLayoutManager(this, 4);
        rlvPortrait.setLayoutManager(manager);
        // Must come after rlvPortrait is assigned: if the presenter responds by calling
        // setPortraitAdapter, that method needs a non-null list.
        userPagePresent.setPortraitAdapter();
    }

    @Override
    protected void setListener() {
        mLLCollection.setOnClickListener(this);
        mLLFoot.setOnClickListener(this);
        mLLAdvice.setOnClickListener(this);
        mLLAbout.setOnClickListener(this);
        mLLClear.setOnClickListener(this);
        mLLCheckUpdate.setOnClickListener(this);
        // All seven views share this listener, so onClick passes the clicked view to the
        // presenter, which has to tell them apart.
        portrait.setOnClickListener(this);
        portraitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Re-enables the avatar 1000 ms after the picker closes, so a tap right after
                // dismissal cannot reopen it at once; the Handler posts to the looper of the
                // thread running onDismiss.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        portrait.setEnabled(true);
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void loadingData() {
        // Built before data loads, so showClearDialog normally finds it ready.
        initClearDialog();
        userPagePresent.loadingData();
    }

    private void initClearDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tip);
        builder.setMessage(getString(R.string.sure_to_clear));
        // Cancel needs no action because AlertDialog buttons dismiss the dialog by default.
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton(getString(R.string.clear_right_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The cache label is set to the no-cache text as soon as clearCache returns,
                // without measuring the cache again.
                userPagePresent.clearCache();
                tvCacheLength.setText(R.string.no_cache);
                showToast(getString(R.string.clear_finish));
            }
        });
        clearDialog = builder.create();
    }

    @Override
    public void onClick(View v) { userPagePresent.onClick(v); }

    @Override
    public void onBackPressed() {
        // The exit animation is applied after super.onBackPressed has started finishing the
        // activity.
        super.onBackPressed();
        AnimationActivityUtil.endAcRinLoutAnim(this);
    }

    @Override
    public void setPortraitAdapter(PortraitAdapter adapter) {
        rlvPortrait.setAdapter(adapter);
    }

    @Override
    public void setRlvPortraitClickable(boolean clickable) {
        rlvPortrait.setClickable(clickable);
    }

    @Override
    public void loadPortrait(int resId) {
        // Glide gets the application context, so the request follows the application's lifecycle
        // rather than this activity's.
        Glide.with(getApplicationContext()).load(resId).into(portrait);
    }

    @Override
    public void startActivityWithAnim(Intent intent) {
        // Unlike startActivityNormal, this starts the activity with the transition from
        // AnimationActivityUtil.
        AnimationActivityUtil.startAcRinLoutAnim(this,intent);
    }

    @Override
    public void startActivityNormal(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void setCacheLengthText(String cacheLength) {
        tvCacheLength.setText(cacheLength);
    }

    @Override
    public boolean showPortraitDialog() {
        boolean result = false;
        // Shows the picker only if the dialog exists, is not already up and the activity is not
        // finishing; the return value tells the caller whether it actually opened. The avatar is
        // disabled first, so further taps cannot ask for it again while it is open.
        if (portraitDialog != null && !portraitDialog.isShowing() && !isFinishing()) {
            portrait.setEnabled(false);
            portraitDialog.show();
            result = true;
        }
        return result;
    }

    @Override
    public void hidePortraitDialog() {
        if (portraitDialog != null && portraitDialog.isShowing()) {
            // cancel also dismisses, so the dismiss listener still re-enables the avatar after its
            // one-second delay.
            portraitDialog.cancel();
        }
    }

    @Override
    public void setPbLoadingVisibility(int visibility) {
        pbLoading.setVisibility(visibility);
    }

    @Override
    public void setUserNameText(String userName) {
        tvUserName.setText(userName);
    }

    @Override
    public void showClearDialog() {
        if (clearDialog != null) {
            clearDialog.show();
        } else {
            initClearDialog();
        }
    }

    @Override
    public void startAcService(Intent intent) {
        // Starts a service rather than an activity with the given intent.
        startService(intent);
    }
}
