// Stand-in for CoolRefreshView's default header: a spinner with a line of text.
package com.shizhefei.view.coolrefreshview.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.shizhefei.view.coolrefreshview.CoolRefreshView;
import com.shizhefei.view.coolrefreshview.PullHeader;

public class DefaultHeader implements PullHeader {

    @Override
    public View createHeaderView(CoolRefreshView refreshView) {
        Context context = refreshView.getContext();
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView text = new TextView(context);
        text.setText("正在刷新...");
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        return layout;
    }
}
