// Stand-in for MVCHelper's CoolRefreshView helper: it drives a data source into a data adapter.
// setAdapter puts the adapter, with one footer row after its items, into the CoolRefreshView's
// list. refresh() (also on a pull) loads the first page; reaching the footer while the source
// has more loads the next. The footer shows loading, no more, or failed (a tap retries).
package com.shizhefei.view.coolrefreshview;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;

import java.util.Collections;
import java.util.List;

/**
 * Feeds a data source's first and later pages into the adapter, and drops answers to replaced
 * requests by their id. Progress shows in one footer row placed after the list's items. Unlike
 * MVCHelper, this stub takes no load-view factory, so the footer is a plain TextView with fixed
 * texts. A refresh that is loading, empty or failed puts no view over the content; only the pull
 * header and the footer show its state.
 */
public class MVCCoolHelper<DATA> {
    private static final int FOOTER_TYPE = -0x4d5643;
    private static final int IDLE = 0;
    private static final int LOADING = 1;
    private static final int NO_MORE = 2;
    private static final int FAILED = 3;

    private final CoolRefreshView refreshView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IAsyncDataSource<DATA> dataSource;
    private IDataAdapter<DATA> dataAdapter;
    private FooterAdapter footerAdapter;
    private RequestHandle requestHandle;
    /** Counts requests, so that an answer to a request that was replaced is dropped. */
    private int requestId;
    private boolean loading;
    private int footerState = IDLE;
    private boolean failedRefresh;

    public MVCCoolHelper(CoolRefreshView refreshView) {
        this.refreshView = refreshView;
        refreshView.setOnRefreshingListener(new CoolRefreshView.OnRefreshingListener() {
            @Override
            public void onRefreshing() {
                refresh();
            }
        });
    }

    public void setDataSource(IAsyncDataSource<DATA> dataSource) {
        this.dataSource = dataSource;
    }

    /** The adapter must also be the list's RecyclerView.Adapter. */
    public void setAdapter(IDataAdapter<DATA> adapter) {
        dataAdapter = adapter;
        footerAdapter = new FooterAdapter((RecyclerView.Adapter) adapter);
        RecyclerView list = findList(refreshView);
        list.setAdapter(footerAdapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager
                        && ((LinearLayoutManager) manager).findLastVisibleItemPosition() == footerAdapter.getItemCount() - 1) {
                    loadMore();
                }
            }
        });
    }

    public void refresh() {
        if (dataSource == null || dataAdapter == null) {
            return;
        }
        if (requestHandle != null && requestHandle.isRunning()) {
            requestHandle.cancel();
        }
        refreshView.setRefreshing(true);
        setFooter(IDLE);
        request(true);
    }

    private void loadMore() {
        if (loading || refreshView.isRefreshing() || dataSource == null || !dataSource.hasMore()) {
            return;
        }
        setFooter(LOADING);
        request(false);
    }

    private void request(boolean isRefresh) {
        loading = true;
        Sender sender = new Sender(++requestId, isRefresh);
        try {
            requestHandle = isRefresh ? dataSource.refresh(sender) : dataSource.loadMore(sender);
        } catch (Exception e) {
            sender.sendError(e);
        }
    }

    private void setFooter(int state) {
        footerState = state;
        if (footerAdapter != null) {
            footerAdapter.notifyItemChanged(footerAdapter.getItemCount() - 1);
        }
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView list = findList(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** Answers may come from any thread; they are handled on the main thread. */
    private class Sender implements ResponseSender<DATA> {
        private final int id;
        private final boolean isRefresh;

        Sender(int id, boolean isRefresh) {
            this.id = id;
            this.isRefresh = isRefresh;
        }

        @Override
        public void sendData(final DATA data) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (id != requestId) {
                        return;
                    }
                    loading = false;
                    dataAdapter.notifyDataChanged(data, isRefresh);
                    if (isRefresh) {
                        refreshView.setRefreshing(false);
                    }
                    setFooter(dataSource.hasMore() ? IDLE : NO_MORE);
                }
            });
        }

        @Override
        public void sendError(Exception exception) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (id != requestId) {
                        return;
                    }
                    loading = false;
                    failedRefresh = isRefresh;
                    if (isRefresh) {
                        refreshView.setRefreshing(false);
                    }
                    setFooter(FAILED);
                }
            });
        }

        private void onMain(Runnable task) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                mainHandler.post(task);
            }
        }
    }

    /** The data adapter's rows, then one footer row. */
    private class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final RecyclerView.Adapter inner;

        FooterAdapter(RecyclerView.Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start, count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < inner.getItemCount() ? inner.getItemViewType(position) : FOOTER_TYPE;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != FOOTER_TYPE) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            TextView text = new TextView(parent.getContext());
            int padding = Math.round(12 * parent.getResources().getDisplayMetrics().density);
            text.setPadding(padding, padding, padding, padding);
            text.setGravity(Gravity.CENTER);
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A failed first page is retried by refreshing, a later page by loading it again.
                    if (footerState == FAILED) {
                        if (failedRefresh) {
                            refresh();
                        } else {
                            loadMore();
                        }
                    }
                }
            });
            return new RecyclerView.ViewHolder(text) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            onBindViewHolder(holder, position, Collections.emptyList());
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position, payloads);
                return;
            }
            TextView text = (TextView) holder.itemView;
            switch (footerState) {
                case LOADING:
                    text.setText("正在加载...");
                    break;
                case NO_MORE:
                    text.setText("没有更多了");
                    break;
                case FAILED:
                    text.setText("加载失败，点击重试");
                    break;
                default:
                    text.setText("");
                    // The footer came into view: fetch the next page once this layout is done.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadMore();
                        }
                    });
                    break;
            }
        }
    }

}
