/*
 * Shows order history in a RecyclerView, fetched page by page from the network and added to one
 * growing list. initData builds the list and its adapter and loads the first page. The adapter's
 * load-more callback asks for later pages only while the last page came back full. The response
 * handlers in initDataBean share page, mCurrentCounter and historyDataBean to decide whether the
 * footer, the empty view or the error view is shown.
 */
package com.obrolio.hxd.beisao;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrolio.hxd.R;
import com.obrolio.hxd.base.BaseActivity;
import com.obrolio.hxd.domain.OrderHistoryInfo;
import com.obrolio.hxd.net.Network;
import com.obrolio.hxd.net.ProgressSubscriber;
import com.obrolio.hxd.utils.UIUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @ViewInject(R.id.order_history_rv)
    RecyclerView historyView;

    private OrderHistoryAdapter historyAdapter;
    /**
     * Holds every item received so far, across all pages; each non-empty response is appended
     * here.
     */
    private List<OrderHistoryInfo.DataBean> historyDataBean = new ArrayList<>();
    /**
     * Pages start at 1 and only onLoadMoreRequested moves this forward; each request asks for
     * length items.
     */
    private int page = 1;
    private int length = 10;
    /**
     * Size of the most recent non-empty page; a value below length means the server has no more
     * items.
     */
    private int mCurrentCounter;

    @Override
    public int getContentView() {
        return R.layout.activity_order_history;
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
    }

    @Override
    public boolean havePopHint() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        tv_lefttitle.setText("订单明细");
        tv_lefttitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        historyView.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new OrderHistoryAdapter();
        // Registered before the adapter is attached, so reaching the footer calls
        // onLoadMoreRequested on this activity.
        historyAdapter.setOnLoadMoreListener(this);
        historyView.setAdapter(historyAdapter);
        initDataBean();
    }

    public void initDataBean() {
        Network.getInstance().getOrderHistoryInfo(page, length).subscribe(new ProgressSubscriber<List<OrderHistoryInfo.DataBean>>() {
            @Override
            public void onNext(List<OrderHistoryInfo.DataBean> dataBeen) {
                // An empty page keeps the shown list, sets the no-data view and ends the loading.
                if (dataBeen.size() != 0) {
                    historyDataBean.addAll(dataBeen);
                    // Records this page's size alone, not the running total, because
                    // onLoadMoreRequested compares it against the page length.
                    mCurrentCounter = dataBeen.size();
                    // Gives the adapter the whole accumulated list, not only the new page, so rows
                    // from earlier pages stay on screen.
                    historyAdapter.setNewData(historyDataBean);
                } else {
                    historyAdapter.setEmptyView(UIUtils.inflate(R.layout.page_nodata));
                    historyAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A later page that fails steps `page` back and lets the footer's tap ask for it
                // again. Tapping the error view retries the same page, because `page` is only
                // advanced in onLoadMoreRequested.
                if (page > 1) {
                    page--;
                    historyAdapter.loadMoreFail();
                }
                View view = UIUtils.inflate(R.layout.page_error);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initDataBean();
                    }
                });
                historyAdapter.setEmptyView(view);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // The check and any request run one second after the footer asks for more.
        historyView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: page 1 returns 10 items, so 10 >= 10 and page 2 is requested; if page 2
                // returns 4, the next call ends here with loadMoreEnd. If page 2 holds exactly 10
                // and page 3 is empty, the empty branch of onNext ends the loading instead.
                if (mCurrentCounter >= length) {
                    page++;
                    initDataBean();
                } else {
                    historyAdapter.loadMoreEnd();
                }
            }
        }, 1000);
    }
}
