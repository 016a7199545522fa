/*
 * Checks the MVP base library. A screen declared with presenter and model type arguments gets both
 * created and linked to each other and to the view, and destroy clears those links. A screen
 * without type arguments gets no presenter. The test also checks the load-more footer's text in
 * each of its three states.
 */
package com.store.storec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.quavanex.mvp.view.refresh.LoadMoreFooterView;
import com.store.devin.mvp.model.UploadOtherModel;
import com.store.devin.mvp.presenter.UploadOtherPresenter;
import com.store.devin.mvp.view.LoginActivity;
import com.store.devin.mvp.view.UploadOtherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The MVP base library.
 */
public class MvpBaseTest extends AppTestBase {

    @Test
    public void presenterAndModelComeFromTheTypeArgumentsAndAreAttachedUntilDestroy() {
        ActivityController<UploadOtherActivity> controller = Robolectric.buildActivity(UploadOtherActivity.class).setup();
        UploadOtherActivity activity = controller.get();
        assertTrue(activity.mPresenter instanceof UploadOtherPresenter);
        assertTrue(activity.mModel instanceof UploadOtherModel);
        // The presenter holds the same view and model instances that the activity holds.
        assertSame(activity, activity.mPresenter.mView);
        assertSame(activity.mModel, activity.mPresenter.mModel);

        // After destroy the presenter drops its view and model, so it keeps no reference to the
        // finished activity.
        controller.destroy();
        assertNull(activity.mPresenter.mView);
        assertNull(activity.mPresenter.mModel);
    }

    @Test
    public void anActivityWithoutTypeArgumentsHasNoPresenter() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        assertNull(controller.get().mPresenter);
        controller.destroy();
    }

    @Test
    public void loadMoreFooterShowsItsThreeTexts() {
        LoadMoreFooterView footer = new LoadMoreFooterView(app);
        TextView text = footer.findViewById(com.quavanex.mvp.R.id.loadView);
        // Each footer callback replaces the text in the loadView TextView: prepare, loading, then
        // complete.
        footer.onPrepare();
        assertEquals("上拉加载", text.getText().toString());
        footer.onLoadMore();
        assertEquals("加载中..", text.getText().toString());
        footer.onComplete();
        assertEquals("加载完成", text.getText().toString());
    }
}
