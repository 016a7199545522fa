/*
 * Uploads photos chosen in the gallery as "other" pictures. It first compresses them with Tiny
 * while a spinner dialog is shown, then passes the compressed files to the model. A lazily created
 * horizontal dialog tracks upload progress through the callback. On success, the view receives the
 * new other-picture URLs; a compression failure shows a toast and closes the spinner.
 */
package com.store.devin.mvp.presenter;

import android.app.Dialog;
import android.app.ProgressDialog;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.store.devin.contract.Contract;
import com.store.devin.entity.ImageEntity;
import com.zhouyou.http.body.UIProgressResponseCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.IProgressDialog;
import com.zhouyou.http.subsciber.ProgressSubscriber;
import com.zhouyou.http.utils.HttpLog;
import com.zxy.tiny.Tiny;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadOtherPresenter extends Contract.UploadOtherPresenter {
    /**
     * Created on the first getDialog call and reused afterwards; creating it needs mView's
     * context.
     */
    private ProgressDialog dialog;
    private IProgressDialog mProgressDialog = new IProgressDialog() {
        @Override
        public Dialog getDialog() {
            if (dialog == null) {
                dialog = new ProgressDialog(mView.getContext());
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setMessage("正在上传...");
                dialog.setTitle("文件上传");
                dialog.setMax(100);
            }
            return dialog;
        }
    };

    /**
     * 上传进度监听
     *
     */
    private UIProgressResponseCallBack mUIProgressResponseCallBack = new UIProgressResponseCallBack() {
        @Override
        public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
            // The multiplication by 100 is done in long before dividing, so integer precision
            // holds. For example, 512 of 2048 bytes gives 25, and 1 of 3 gives 33.
            int progress = (int) ((bytesRead * 100) / contentLength);
            HttpLog.i("progress=" + progress);
            ((ProgressDialog) mProgressDialog.getDialog()).setProgress(progress);
            // Once the upload is done, the same dialog switches its message to report completion.
            if (done) {
                ((ProgressDialog) mProgressDialog.getDialog()).setMessage("上传完整");
            }
        }
    };

    @Override
    public void onStart() {

    }

    @Override
    public void upload(List<PhotoInfo> list) {

        // The photo paths are collected in list order for the batch compression.
        String[] compressPath = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            compressPath[i] = list.get(i).getPhotoPath();
        }
        // This spinner is separate from the upload dialog and cannot be cancelled, so it stays up
        // until compression reports back.
        ProgressDialog progressDialog = new ProgressDialog(mView.getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("图片压缩中");
        progressDialog.setCancelable(false);
        progressDialog.show();
        lubanImageList(compressPath, new MainPresenter.OnLubanFinishListener() {
            @Override
            public void finish(List<File> compressPath) {
                progressDialog.dismiss();
                // Only the compressed files are uploaded, with the shared callback updating the
                // progress dialog.
                mModel.upload(compressPath, mUIProgressResponseCallBack)
                        .subscribe(new ProgressSubscriber<ImageEntity>(mView.getContext(), mProgressDialog, true, AppUtils.isAppDebug()) {
                            @Override
                            public void onError(ApiException e) {
                                super.onError(e);
                                ToastUtils.showShort("" + e.getMessage());
                            }

                            @Override
                            public void onNext(ImageEntity imageEntity) {
                                super.onNext(imageEntity);
                                // Passes the other-picture URLs from the response to the view.
                                mView.upSucc(imageEntity.getNewOtherPicUrls());
                            }
                        });
            }

            @Override
            public void error() {
                ToastUtils.showShort("压缩失败");
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Compresses every path in one batch with the size option set to 100. The listener receives a
     * single result: on success, the output paths as Files in the order returned; on failure,
     * error().
     */
    private void lubanImageList(String[] compressPath, MainPresenter.OnLubanFinishListener listener) {
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        options.size = 100;
        Tiny.getInstance().source(compressPath).batchAsFile().withOptions(options).batchCompress((isSuccess, outfile) -> {

            List<File> files = new ArrayList<>();
            if (isSuccess) {
                for (String pa : outfile) {
                    files.add(new File(pa));
                }
                listener.finish(files);

            } else {
                listener.error();
            }
        });
    }

}
