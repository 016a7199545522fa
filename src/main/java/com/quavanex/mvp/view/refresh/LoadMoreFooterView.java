/*
 * Footer for SwipeToLoadLayout's load-more gesture that shows the loading state as text. Both
 * constructors inflate the same layout into this view and keep its loadView; onPrepare, onLoadMore
 * and onComplete set the pull, loading and finished captions, while the move, release and reset
 * callbacks leave the text as it is.
 */
package com.quavanex.mvp.view.refresh;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.quavanex.mvp.R;
import com.zyao89.view.zloading.ZLoadingTextView;

/**
 * 加载更多
 **/

public class LoadMoreFooterView extends LinearLayout implements SwipeLoadMoreTrigger, SwipeTrigger {

    private ZLoadingTextView loadView;

    public LoadMoreFooterView(Context context) {
        super(context);
        // Passing this as the root attaches the inflated children directly, so findViewById finds
        // loadView right after.
        LayoutInflater.from(context).inflate(R.layout.layout_more_footer, this);
        loadView=findViewById(R.id.loadView);
    }

    public LoadMoreFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_more_footer, this);
        loadView=findViewById(R.id.loadView);
    }


    @Override
    public void onLoadMore() {
        loadView.setText("加载中..");
    }

    @Override
    public void onPrepare() {
        loadView.setText("上拉加载");
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {
        loadView.setText("加载完成");
    }

    @Override
    public void onReset() {

    }


}
