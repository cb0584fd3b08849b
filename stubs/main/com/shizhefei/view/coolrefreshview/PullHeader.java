// Stand-in for CoolRefreshView's header contract: the view shown above the list while refreshing.
package com.shizhefei.view.coolrefreshview;

import android.view.View;

public interface PullHeader {
    View createHeaderView(CoolRefreshView refreshView);
}
