/*
 * Builds a route-preference popup of four switches and a confirm button once, in the constructor,
 * and shows it below an anchor view on demand. The switches are partly exclusive: turning high
 * priority on clears the no-high and less-charge switches, and turning either of those on clears
 * high priority. The confirm button reads all four switch states at that moment, passes them to
 * the CheckListner if one is set, then closes the popup. setStatus can preset the switches before
 * showing, and the same exclusion rules apply to it.
 */
package net.peldavia.widget.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.Switch;

import net.peldavia.R;

/**
 * 偏好弹窗
 */

public class PopPreference {
    /**
     * Created by initPop during construction, so it is non-null afterwards; dismiss and isShowing
     * still guard against null.
     */
    public PopupWindow popupWindow = null;
    private Context context;
    private CheckListner checkListner;
    private Switch swAvoidCongestion;
    private Switch swHighPriority;
    private Switch swNoHigh;
    private Switch swLessCharge;
    private Button btEnsure;

    public PopPreference(Context context, CheckListner listner) {
        this.context = context;
        this.checkListner = listner;
        // init runs initPop before the dismiss listener is attached, and initView before
        // setListener, because setListener dereferences the switch and button fields, which stay
        // null until initView fills them.
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_preference, null, true);
        initPop(view);
        initView(view);
        setListener();
        //设置pop关闭监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * 显示
     *
     * @param view
     */
    public void showPopupWindow(View view) {
        popupWindow.showAsDropDown(view, 0, 0);
    }

    private void setListener() {
        swAvoidCongestion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });
        // Clearing the other two switches fires their listeners with b false, so nothing cascades
        // back to this switch.
        swHighPriority.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    swNoHigh.setChecked(false);
                    swLessCharge.setChecked(false);
                }

            }
        });
        // Only high priority is cleared here, so no-high and less-charge can both be on at the
        // same time.
        swNoHigh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    swHighPriority.setChecked(false);
                }
            }
        });
        swLessCharge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    swHighPriority.setChecked(false);
                }
            }
        });
        btEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (checkListner != null) {
                    // With no listener set, pressing confirm only closes the popup.
                    checkListner.onCheck(
                            swAvoidCongestion.isChecked(), swHighPriority.isChecked(),
                            swNoHigh.isChecked(), swLessCharge.isChecked());
                }
                dismiss();
            }
        });

    }


    public interface CheckListner {
        void onCheck(boolean avoidCongestion, boolean highPriority, boolean noHigh, boolean lessCharge);
    }

    /**
     * Each setChecked fires the exclusion listeners in this order, so later arguments win:
     * setStatus(false, true, true, false) first turns high priority on, which clears no-high and
     * less-charge, then turns no-high on, which clears high priority, leaving only no-high
     * checked.
     */
    public void setStatus(boolean avoidCongestion, boolean highPriority, boolean noHigh, boolean lessCharge) {
        swAvoidCongestion.setChecked(avoidCongestion);
        swHighPriority.setChecked(highPriority);
        swNoHigh.setChecked(noHigh);
        swLessCharge.setChecked(lessCharge);
    }

    private void initView(View view) {
        swAvoidCongestion = (Switch) view.findViewById(R.id.switch_avoid_congestion);
        swHighPriority = (Switch) view.findViewById(R.id.switch_high_priority);
        swNoHigh = (Switch) view.findViewById(R.id.switch_no_high);
        swLessCharge = (Switch) view.findViewById(R.id.switch_less_charge);
        btEnsure = (Button) view.findViewById(R.id.bt_ensure);
    }

    /**
     * 初始化pop设置
     *
     * @param view
     */
    private void initPop(View view) {
        popupWindow = new PopupWindow(context);
        // A non-null background is set together with outside-touchable and focusable so touches
        // outside the popup can close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //进入退出动画
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        // Full-width popup whose height follows the inflated layout.
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);//设置点击外部收取或收起键盘
        popupWindow.setFocusable(true);
        //设置内容view
        popupWindow.setContentView(view);
    }


    /**
     * 关闭弹窗
     */
    public void dismiss() {
        // Safe to call when the popup is already closed; it does nothing then.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * 判断窗口是否显示
     *
     * @return true 显示，false不显示
     */
    public Boolean isShowing() {
        // Returns a boxed Boolean that is never null, false when no window exists.
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }
}
