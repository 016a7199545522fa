/*
 * Edits a list of images handed in through an OtherModel. It shows them in a drag-sortable
 * three-column grid with a trailing add cell, and lets the user delete, reorder or add photos from
 * the camera or gallery. Picked photos go to the presenter's upload, and upSucc appends the
 * entries that come back. imageModels is the only list behind the adapter, so each change is
 * followed by notifyDataSetChanged. Back first leaves sort mode; otherwise it returns the list
 * under "image" and finishes.
 */
package com.store.devin.mvp.view;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.quavanex.mvp.base.BaseActivity;
import com.store.devin.DevinApp;
import com.store.devin.R;
import com.store.devin.contract.Contract;
import com.store.devin.entity.OtherImage;
import com.store.devin.entity.OtherModel;
import com.store.devin.listener.GlideImageLoader;
import com.store.devin.listener.GlidePauseOnScrollListener;
import com.store.devin.mvp.model.UploadOtherModel;
import com.store.devin.mvp.presenter.UploadOtherPresenter;
import com.store.devin.wight.DragAdapter;
import com.store.devin.wight.DragSortGridView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class UploadOtherActivity extends BaseActivity<UploadOtherPresenter, UploadOtherModel> implements Contract.UploadOtherView {

    /**
     * The ordered images shown in the grid and returned on back. They are seeded from the model,
     * grown by upSucc, shrunk by delete and reordered by drag.
     */
    private ArrayList<OtherImage> imageModels = new ArrayList<>();

    private DragSortGridView mGridView;
    /**
     * Supplies the title, whether sorting is offered, the maximum image count and the initial
     * images.
     */
    private OtherModel model;
    private TextView rank, title, txtMsg;


    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_other;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // With no extras a blank OtherModel is used. Otherwise the model is read under the key
        // "model".
        if (getIntent().getExtras() == null) {
            model = new OtherModel();
        } else {
            model = getIntent().getExtras().getParcelable("model");
        }

        bindView();

    }

    /**
     * Reinitializes GalleryFinal each time the picker opens, so the limit reflects the current
     * count. The multi-select limit is what remains under max; for example, max 9 with 4 images
     * allows 5 more.
     */
    private FunctionConfig initFunctionConfig(int max) {

        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(max - imageModels.size())
                .setEnableCamera(true)
                .setEnableEdit(false)
                .setEnableCrop(false)
                .setEnableRotate(false)
                .setEnablePreview(true)
                .build();
        
        CoreConfig coreConfig = new CoreConfig.Builder(mContext, new GlideImageLoader(), DevinApp.getInstance().getThemeConfig())
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(new GlidePauseOnScrollListener(false, true))
                .build();

        // GalleryFinal.init runs before openCamera and openGalleryMuti because this method is
        // evaluated as an argument of those calls.
        GalleryFinal.init(coreConfig);

        return functionConfig;
    }

    /**
     * Holds the subscription of the most recent permission request, and each add tap replaces it.
     */
    private Disposable mDisposable;

    private MyAdapter adapter;

    private void bindView() {

        // The back arrow goes through onBackPressed, so leaving sort mode and setting the result
        // apply to it too.
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());

        title = findViewById(R.id.title);

        title.setText(model.getTitle());

        rank = findViewById(R.id.rank);
        // The sort button appears only when the model allows ranking.
        rank.setVisibility(model.isRank() ? View.VISIBLE : View.GONE);

        rank.setOnClickListener(v -> onRank());

        txtMsg = findViewById(R.id.txtMsg);

        // Tapping the message simply hides it.
        txtMsg.setOnClickListener(view -> view.setVisibility(View.GONE));

        // Copies the initial images so that edits change this list, not the model's.
        if (model.getImage() != null && !model.getImage().isEmpty())
            imageModels.addAll(model.getImage());

        mGridView = findViewById(R.id.mRecyclerView);
        mGridView.setFootNoPositionChangeItemCount(0);
        // Three columns per row, with the add cell after the last image.
        mGridView.setNumColumns(3);
        adapter = new MyAdapter();
        mGridView.setAdapter(adapter);


    }


    /**
     * Changes the grid's drag mode and labels the button from the resulting isDragable state. The
     * full redraw lets cells switch their styling, and lets getCount add or drop the add cell.
     */
    private void onRank() {


        mGridView.setDragModel();

        rank.setText(mGridView.isDragable() ? "完成" : "排序");

        adapter.notifyDataSetChanged();
    }


    /**
     * Caches a cell's views in the view's tag so recycled cells skip findViewById.
     */
    private class ViewHolder {
        ImageView image, btnColse;
        FrameLayout frameLayout;
    }


    /**
     * Binds imageModels to the grid, where any position at or past imageModels.size() is the add
     * cell.
     */
    public class MyAdapter extends DragAdapter {

        @Override
        public void onDataModelMove(int from, int to) {
            // Keeps the data order in step with a drag by removing and then inserting. For
            // example, [A,B,C] moved from 0 to 2 gives [B,C,A].
            OtherImage mo = imageModels.remove(from);
            imageModels.add(to, mo);
        }

        @Override
        public int getCount() {
            // In drag mode only images are counted. Otherwise one add cell is appended until the
            // model's max is reached; for example, 3 images with max 9 gives 4 cells, and 9 images
            // gives 9.
            return mGridView.isDragable() ? imageModels.size() :
                    imageModels.size() >= model.getMaxAmount() ? imageModels.size() : imageModels.size() + 1;

        }

        @Override
        public OtherImage getItem(int position) {
            // Valid only for image positions, and getView checks the position before calling it.
            return imageModels.get(position);
        }


        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new cell is inflated only when there is no recycled view to reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(UploadOtherActivity.this).inflate(R.layout.adapter_upload_other, null);
                holder.frameLayout = convertView.findViewById(R.id.frameLayout);
                holder.image = convertView.findViewById(R.id.image);
                holder.btnColse = convertView.findViewById(R.id.close);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // Image cells and the add cell share one layout, so every visibility and listener is
            // set in both branches.
            if (position < imageModels.size()) {
                Glide.with(mContext)
                        .load(getItem(position).getUrl())
                        .centerCrop()
                        .into(holder.image);

                // Delete buttons are hidden while sorting.
                holder.btnColse.setVisibility(mGridView.isDragable() ? View.GONE : View.VISIBLE);
                holder.image.setVisibility(View.VISIBLE);
                // Clears a listener left by the add cell on a recycled view.
                convertView.setOnClickListener(null);

                // Elevation exists only from API 21, so older devices get only the padding change.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mGridView.isDragable()) {
                        holder.frameLayout.setElevation(20f);
                    } else {
                        holder.frameLayout.setElevation(0);
                    }
                }

                if (mGridView.isDragable()) {
                    // setPadding takes raw pixels, so the drag inset is 7 pixels on every side.
                    holder.frameLayout.setPadding(7, 7, 7, 7);
                } else {
                    holder.frameLayout.setPadding(0, 0, 0, 0);
                }

                // The listener captures the position this cell was bound with.
                holder.btnColse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        new AlertDialog.Builder(mContext)
                                .setTitle("提示")
                                .setMessage("删除选中图片")
                                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // After a removal getCount falls below max again, so the
                                        // redraw brings back the add cell.
                                        imageModels.remove(position);
                                        MyAdapter.this.notifyDataSetChanged();
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .setCancelable(false)
                                .create().show();


                    }
                });

            } else {
                // The add cell shows neither image nor close button, only its click target.
                holder.image.setVisibility(View.GONE);
                holder.btnColse.setVisibility(View.GONE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String[] strings = {"拍照", "相册"};

                        new AlertDialog.Builder(mContext)
                                .setTitle("添加图片")
                                .setItems(strings, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {


                                        // Both permissions are requested for either choice, and
                                        // aBoolean is true only if all were granted.
                                        mDisposable = new RxPermissions((FragmentActivity) mContext)
                                                .request(Manifest.permission.CAMERA,
                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                .subscribe(aBoolean -> {
                                                    if (aBoolean) {
                                                        // which 0 is the first item, the camera; any other
                                                        // choice opens the gallery with multi-select.
                                                        if (which == 0) {

                                                            GalleryFinal.openCamera(65536, initFunctionConfig(model.getMaxAmount()), new OnHanlderResultCallback());

                                                        } else {
                                                            GalleryFinal.openGalleryMuti(65538, initFunctionConfig(model.getMaxAmount()), new OnHanlderResultCallback());

                                                        }
                                                    } else {

                                                        ToastUtils.showShort("获取权限失败");
                                                    }

                                                });
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .setCancelable(false)
                                .create().show();

                    }
                });
            }


            return convertView;
        }
    }


    /**
     * On success the photos go to the presenter. The uploaded entries come back later through
     * upSucc.
     */
    private class OnHanlderResultCallback implements GalleryFinal.OnHanlderResultCallback {

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {

            mPresenter.upload(resultList);

        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            ToastUtils.showShort(errorMsg);
        }
    }

    /**
     * Returns the activity itself as the view's Context.
     */
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showShort(msg);
    }


    /**
     * A null or empty result is ignored, and otherwise the entries are appended after the existing
     * images.
     */
    @Override
    public void upSucc(List<OtherImage> listUrl) {
        if (listUrl != null && !listUrl.isEmpty()) {
            imageModels.addAll(listUrl);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // In sort mode, back asks for confirmation and calls onRank to leave sorting instead of
        // finishing.
        if (mGridView.isDragable()) {
            new AlertDialog.Builder(mContext)
                    .setTitle("提示")
                    .setMessage("退出排序")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            onRank();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create()
                    .show();
            return;
        }

        // The caller gets the current list in its dragged order, under the key "image" with
        // RESULT_OK.
        Intent callback = new Intent();
        callback.putParcelableArrayListExtra("image", imageModels);

        setResult(RESULT_OK, callback);
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume is paired with MobclickAgent.onPause in onPause, so the analytics
        // session covers only the time this screen is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
