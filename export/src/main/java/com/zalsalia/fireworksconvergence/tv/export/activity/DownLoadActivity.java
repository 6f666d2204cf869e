/*
 * Drives the one-time offline sync of a store's catalogue onto local storage. The presenter's
 * callbacks run in a fixed chain: category list, then store info, then brand publicity, and the
 * list is shown only at the end of that chain. Pressing the start button runs three download
 * phases in order. The first phase goes through each top-level category: it fetches that
 * category's goods, records local file paths, stores each item in SQLite and queues any missing
 * image or video. The second phase handles the store's own media and the third handles the brand
 * images. The phases share one pair of progress counters and one list of rows, and the last phase
 * closes every DB helper and moves on to MainActivity.
 */
package com.zalsalia.fireworksconvergence.tv.export.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.zalsalia.fireworksconvergence.tv.export.R;
import com.zalsalia.fireworksconvergence.tv.export.adapter.DownloadListAdapter;
import com.zalsalia.fireworksconvergence.tv.export.contract.DownloadProductContract;
import com.zalsalia.fireworksconvergence.tv.export.db.BrandPublicityDBHelper;
import com.zalsalia.fireworksconvergence.tv.export.db.CategoryListDBHelper;
import com.zalsalia.fireworksconvergence.tv.export.db.LocalGoodsInfoDBHelper;
import com.zalsalia.fireworksconvergence.tv.export.db.StoreDownloadInfoDBHelper;
import com.zalsalia.fireworksconvergence.tv.export.fragment.LoadingDialogFragment;
import com.zalsalia.fireworksconvergence.tv.export.manager.AccountManager;
import com.zalsalia.fireworksconvergence.tv.export.model.BrandPublicity;
import com.zalsalia.fireworksconvergence.tv.export.model.CategoryInfo;
import com.zalsalia.fireworksconvergence.tv.export.model.DownloadDetails;
import com.zalsalia.fireworksconvergence.tv.export.model.GoodsInfo;
import com.zalsalia.fireworksconvergence.tv.export.model.PublicParameters;
import com.zalsalia.fireworksconvergence.tv.export.model.StoreDownloadInfo;
import com.zalsalia.fireworksconvergence.tv.export.presenter.DownloadProductPresenter;
import com.zalsalia.fireworksconvergence.tv.export.utils.FileUtil;
import com.zalsalia.fireworksconvergence.tv.export.utils.MD5Util;
import com.zalsalia.fireworksconvergence.tv.export.utils.ToastUtil;
import com.zalsalia.fireworksconvergence.tv.export.view.NoScrollRecyclerView;

import java.io.File;
import java.util.ArrayList;

/**
 * 下载商品界面
 */
public class DownLoadActivity extends BaseActivity implements DownloadProductContract.View, View.OnClickListener {

    private Button bt_start;
    private DownloadProductContract.Presenter presenter;
    private CategoryListDBHelper categoryListDBHelper;
    private LocalGoodsInfoDBHelper localGoodsInfoDBHelper;
    private StoreDownloadInfoDBHelper storeDownloadInfoDBHelper;
    private BrandPublicityDBHelper brandPublicityDBHelper;
    /**
     * Flattened category tree: each top-level category is followed by its children. This full list
     * is what gets saved to SQLite when the download starts.
     */
    private ArrayList<CategoryInfo> totals = new ArrayList<>();
    /**
     * Goods of the category being synced, replaced on each showProductsByCategoryId call.
     */
    private ArrayList<GoodsInfo> goodsInfos;
    /**
     * Rows shown by the adapter: one per top-level category in server order, then the company
     * introduction row, then the brand publicity row. currentCateIndex, size()-2 and size()-1 all
     * depend on this order.
     */
    private ArrayList<DownloadDetails> downloadDetails = new ArrayList<>();
    /**
     * Index of the top-level category being synced; it is also the index of that category's row in
     * downloadDetails.
     */
    private int currentCateIndex = 0;
    /**
     * Count of top-level categories only, excluding children.
     */
    private int totalCateSize;
    private ArrayList<CategoryInfo> categoryInfos;
    /**
     * Files finished in the current phase, counting both successes and failures. All three phases
     * reuse this counter and reset it when they begin.
     */
    int curretIndexInCategory = 0;
    /**
     * Files queued in the current phase; a phase is done when curretIndexInCategory reaches it.
     */
    int totalInCategory = 0;
    private DownloadListAdapter downloadListAdapter;
    private NoScrollRecyclerView recyclerView;
    /**
     * Non-null whenever the start button stays enabled, because showStoreDownloadInfo disables the
     * button on null.
     */
    private StoreDownloadInfo storeDownloadInfo;
    private ArrayList<BrandPublicity> brandPublicities;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        bt_start = findViewById(R.id.bt_start);
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter holds the same list object, so rows added later appear after the next
        // notifyDataSetChanged.
        downloadListAdapter = new DownloadListAdapter(this, downloadDetails);
        categoryListDBHelper = new CategoryListDBHelper(this);
        localGoodsInfoDBHelper = new LocalGoodsInfoDBHelper(this);
        storeDownloadInfoDBHelper = new StoreDownloadInfoDBHelper(this);
        brandPublicityDBHelper = new BrandPublicityDBHelper(this);

        bt_start.setOnClickListener(this);
        // Starts the setup chain; each show* callback below requests the next piece of data.
        presenter = new DownloadProductPresenter(this, getSupportFragmentManager());
        presenter.getCategoryList(AccountManager.getInstance().getStoreId());

    }


    @Override
    public void showCategoryList(ArrayList<CategoryInfo> categoryInfos) {
        // An empty result stops the chain here, so the store info and brand data are never
        // requested.
        int size = categoryInfos.size();
        if (size != 0) {
            this.categoryInfos = categoryInfos;
            CategoryInfo categoryInfo;
            // For example, two categories where the first has three children give five entries in
            // totals, two rows in downloadDetails and a totalCateSize of 2.
            for (int i = 0; i < size; i++) {
                categoryInfo = categoryInfos.get(i);
                totals.add(categoryInfo);
                DownloadDetails downloadDetails = new DownloadDetails();
                downloadDetails.setTitle(categoryInfo.getStcName());
                this.downloadDetails.add(downloadDetails);
                ArrayList<CategoryInfo> childrens = categoryInfo.getChildren();
                int childSize;
                // getChildren() must not return null, because size() is called on it with no
                // check.
                if ((childSize = childrens.size()) != 0) {
                    categoryInfo.setIsHaveChild(1);//有子集商品
                    for (int j = 0; j < childSize; j++) {
                        totals.add(childrens.get(j));
                    }
                } else {
                    //无子集商品
                    categoryInfo.setIsHaveChild(0);
                }
            }
            totalCateSize = categoryInfos.size();
            // The second link in the chain; its answer arrives in showStoreDownloadInfo.
            presenter.getStoreDownloadInfo(AccountManager.getInstance().getStoreId());
        } else {
            // The presenter keeps its dialog up on success, so it is closed here.
            LoadingDialogFragment.staticDismiss();
            //禁用按钮、显示提示
            bt_start.setClickable(false);
            // Disabling the button blocks any sync when nothing could be fetched.
            bt_start.setEnabled(false);
            ToastUtil.showToast(getString(R.string.obtain_failure));
        }


    }

    @Override
    public void showProductsByCategoryId(ArrayList<GoodsInfo> goodsInfos) {
        // Each reply for one category starts that category's download phase straight away.
        this.goodsInfos = goodsInfos;
        startDownload();

    }

    @Override
    public void showStoreDownloadInfo(StoreDownloadInfo storeDownloadInfo) {
        if (null != storeDownloadInfo) {
            // Added after every category row, so in the final list it sits second from last.
            DownloadDetails downloadDetails = new DownloadDetails();
            downloadDetails.setTitle(getString(R.string.company_introduction));
            this.downloadDetails.add(downloadDetails);
            this.storeDownloadInfo = storeDownloadInfo;
            // The third link; the brand publicity row and the list itself follow in
            // showBrabdPublicity.
            presenter.getBrabdPublicity(AccountManager.getInstance().getStoreId());
        } else {
            //禁用按钮、显示提示
            bt_start.setClickable(false);
            bt_start.setEnabled(false);
            ToastUtil.showToast(getString(R.string.obtain_failure));
        }

    }

    @Override
    public void showBrabdPublicity(ArrayList<BrandPublicity> brandPublicities) {
        // Stored for the final phase, which loops over this list without a null check.
        this.brandPublicities = brandPublicities;
        DownloadDetails downloadDetails = new DownloadDetails();
        downloadDetails.setTitle(getString(R.string.brand_publicity));
        this.downloadDetails.add(downloadDetails);
        // The adapter is attached only here, once every row is in the list.
        recyclerView.setAdapter(downloadListAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_start:
                // totals stays empty unless showCategoryList received categories.
                if (totals.size() != 0) {
                    bt_start.setText(getString(R.string.downloading));
                    bt_start.setClickable(false);
                    // Disabling the button stops a second click from starting a second chain over
                    // the same shared counters.
                    bt_start.setEnabled(false);
                    // The category tree is persisted before any goods are fetched.
                    categoryListDBHelper.saveCategoryList(totals);//保存分类数据到sqlite
                    // FileDownloader must be set up before any phase creates tasks.
                    FileDownloader.setup(this);//初始化文件下载器
                    // This dialog stays up until the first category's background pass dismisses
                    // it.
                    LoadingDialogFragment.staticShow(getSupportFragmentManager(), false, getString(R.string.pulling_data));
                    if (totalCateSize != 0 && currentCateIndex < categoryInfos.size()) {//防止索引越界
                        // Requests only the first category; every later category is requested from
                        // the listener or thread of the phase before it.
                        presenter.getProductsByCategoryId(AccountManager.getInstance().getStoreId(), categoryInfos.get(currentCateIndex).getStcId());
                    }
                } else {
                    ToastUtil.showToast(getString(R.string.no_downloadable_products));
                }
                break;
        }
    }


    /**
     * Syncs one category: checks each item's files, enqueues only the ones missing on disk, and
     * then runs them as a serial queue. When the queue drains, it requests the next category or,
     * after the last one, moves to the store-info phase.
     */
    private void startDownload() {
        curretIndexInCategory = 0;
        totalInCategory = 0;
        // The row is captured once, so callbacks that fire later still update this category's row
        // after currentCateIndex has moved on.
        final DownloadDetails downloadDetails = this.downloadDetails.get(currentCateIndex);
        FileDownloadListener queueTarget = new FileDownloadListener() {

            // The counter advances only while this flag is false, and it is reset after every
            // callback.
            boolean isPending = false;

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Completed runs its bookkeeping on the callback thread, while error posts its
                // bookkeeping to the UI thread.
                if (!isPending) {
                    curretIndexInCategory++;
                    downloadDetails.setCurrentIndex(curretIndexInCategory);
                }
                isPending = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadListAdapter.notifyDataSetChanged();
                    }
                });
                // The equality check ends the phase after the last file, whether that file
                // succeeded or failed. With 4 queued files, the fourth completed or error call
                // moves on.
                if (curretIndexInCategory == totalInCategory) {
                    // With 3 categories, indexes 0 and 1 request the next category and index 2
                    // starts the store phase.
                    if (currentCateIndex < totalCateSize - 1) {
                        currentCateIndex++;
                        // Runs before each new category, whose goods list and queue replace the
                        // old ones.
                        System.gc();
                        presenter.getProductsByCategoryId(AccountManager.getInstance().getStoreId(), categoryInfos.get(currentCateIndex).getStcId());
                    } else if (currentCateIndex == totalCateSize - 1) {
                        //所有分类下载完成，开始下载店铺信息
                        startDownloadStoreInfo();
                    }
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // A failed file still counts as finished, so one bad URL cannot stop the chain.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isPending) {
                            curretIndexInCategory++;
                            downloadDetails.setCurrentIndex(curretIndexInCategory);
                        }
                        isPending = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                downloadListAdapter.notifyDataSetChanged();
                            }
                        });
                        if (curretIndexInCategory == totalInCategory) {
                            if (currentCateIndex < totalCateSize - 1) {
                                currentCateIndex++;
                                System.gc();
                                presenter.getProductsByCategoryId(AccountManager.getInstance().getStoreId(), categoryInfos.get(currentCateIndex).getStcId());
                            } else if (currentCateIndex == totalCateSize - 1) {
                                //所有分类下载完成，开始下载店铺信息
                                startDownloadStoreInfo();
                            }
                        }
                    }
                });
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
            }

            @Override
            protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                super.retry(task, ex, retryingTimes, soFarBytes);
            }
        };
        /**
         * 校验商品数据
         */
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop below runs on a worker thread, while the dialog can only be shown from
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogFragment.staticShow(getSupportFragmentManager(), false, getString(R.string.comparing_data));
                    }
                });
                for (GoodsInfo goodsInfo : goodsInfos) {
                    // A missing image URL is taken as empty, so it stores an empty local path.
                    String goods_image = TextUtils.isEmpty(goodsInfo.getGoods_image()) ? "" : goodsInfo.getGoods_image();
                    String video_url_super = goodsInfo.getVideo_url_super();
                    String fileName;
                    // The file name is the MD5 of the URL, so the same URL always maps to the same
                    // file and files already saved are skipped on later runs. Extensions other
                    // than jpg or png are saved as .jpg.
                    if (goods_image.endsWith("jpg")) {
                        fileName = MD5Util.getMD5(goods_image) + ".jpg";
                    } else if (goods_image.endsWith("png")) {
                        fileName = MD5Util.getMD5(goods_image) + ".png";
                    } else {
                        fileName = MD5Util.getMD5(goods_image) + ".jpg";
                    }
                    String fileSaveDir = FileUtil.getSDCardPath() + PublicParameters.LOCAL_PICTURE_PATH;
                    // The name is computed even for an empty URL, but it is only used when the URL
                    // is non-empty.
                    if (!TextUtils.isEmpty(goods_image)) {
                        // The local path is recorded even when the file already exists, so the DB
                        // row still points at the cached copy.
                        goodsInfo.setImageLocalPath(fileSaveDir + fileName);
                        File file = new File(fileSaveDir + fileName);
                        if (!file.exists()) {
                            FileDownloader.getImpl()
                                    .create(goods_image)
                                    .setPath(fileSaveDir + fileName)
                                    .setCallbackProgressTimes(0)
                                    .setListener(queueTarget)
                                    .asInQueueTask()
                                    .enqueue();
                            // Counted as the task is enqueued. Because the queue starts only after
                            // the loop, no completion can be compared against a partial total.
                            totalInCategory++;
                        }
                    } else {
                        // An empty string rather than null marks an item with no image.
                        goodsInfo.setImageLocalPath("");
                    }
                    // Videos always get the .mp4 extension, whatever the URL ends with.
                    fileName = MD5Util.getMD5(video_url_super) + ".mp4";
                    fileSaveDir = FileUtil.getSDCardPath() + PublicParameters.LOCAL_VIDEO_PATH;
                    if (!TextUtils.isEmpty(video_url_super)) {
                        goodsInfo.setVideoLocalPath(fileSaveDir + fileName);
                        File file = new File(fileSaveDir + fileName);
                        if (!file.exists()) {
                            FileDownloader.getImpl()
                                    .create(video_url_super)
                                    .setPath(fileSaveDir + fileName)
                                    .setCallbackProgressTimes(0)
                                    .setListener(queueTarget)
                                    .asInQueueTask()
                                    .enqueue();
                            totalInCategory++;
                        }
                    } else {
                        goodsInfo.setVideoLocalPath("");
                    }
                    // Saved after both paths are set, so the DB row carries the local paths.
                    localGoodsInfoDBHelper.saveGoodsInfo(goodsInfo);
                }
                // When every file is already cached, the row is shown as 0 of 0 and the chain
                // moves on without starting a queue. That call happens here on the worker thread.
                if (totalInCategory == 0) {
                    downloadDetails.setCurrentIndex(curretIndexInCategory);
                    downloadDetails.setTotalCount(totalInCategory);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogFragment.staticDismiss();
                            downloadListAdapter.notifyDataSetChanged();
                        }
                    });
                    // Same move-on rule as in the listener, except the last category reaches the
                    // else branch directly.
                    if (currentCateIndex < totalCateSize - 1) {
                        currentCateIndex++;
                        presenter.getProductsByCategoryId(AccountManager.getInstance().getStoreId(), categoryInfos.get(currentCateIndex).getStcId());
                    } else {
                        //所有分类下载完成，开始下载店铺信息
                        startDownloadStoreInfo();
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogFragment.staticDismiss();
                            // The total is set on the UI thread before the queue starts, and the
                            // adapter redraws with it.
                            downloadDetails.setTotalCount(totalInCategory);
                            downloadListAdapter.notifyDataSetChanged();
                        }
                    });
                    // The true argument runs the queued tasks one at a time, in the order they
                    // were enqueued, all reporting to queueTarget.
                    FileDownloader.getImpl().start(queueTarget, true);
                }
            }
        }).start();
    }

    /**
     * Downloads the store's label, introduction picture, gzh image and introduction video, then
     * moves on to the brand phase. It runs on whichever thread finished the previous phase, which
     * is either a listener callback or the worker thread.
     */
    private void startDownloadStoreInfo() {
        curretIndexInCategory = 0;
        totalInCategory = 0;
        //倒数第二项为公司介绍
        final DownloadDetails downloadDetails = this.downloadDetails.get(this.downloadDetails.size() - 2);
        // In this listener both completed and error post their bookkeeping to the UI thread.
        FileDownloadListener queueTarget = new FileDownloadListener() {

            boolean isPending = false;

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isPending) {
                            curretIndexInCategory++;
                            downloadDetails.setCurrentIndex(curretIndexInCategory);
                        }
                        isPending = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                downloadListAdapter.notifyDataSetChanged();
                            }
                        });
                        // The final store file, whether it succeeded or failed, hands control to
                        // the brand phase.
                        if (curretIndexInCategory == totalInCategory) {
                            startDownloadBrandPublicity();
                        }
                    }
                });
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isPending) {
                            curretIndexInCategory++;
                            downloadDetails.setCurrentIndex(curretIndexInCategory);
                        }
                        isPending = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                downloadListAdapter.notifyDataSetChanged();
                            }
                        });
                        if (curretIndexInCategory == totalInCategory) {
                            startDownloadBrandPublicity();
                        }
                    }
                });
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
            }

            @Override
            protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                super.retry(task, ex, retryingTimes, soFarBytes);
            }
        };
        String store_label = storeDownloadInfo.getStore_label();
        String store_introduce_video = storeDownloadInfo.getStore_introduce_video();
        String store_introduce_pic = storeDownloadInfo.getStore_introduce_pic();
        String store_introduce_gzh = storeDownloadInfo.getStore_introduce_gzh();
        String fileName;
        // Unlike goods files, store files are not checked on disk, so every non-empty URL is
        // downloaded again on each run.
        if (!TextUtils.isEmpty(store_label)) {
            if (store_label.endsWith("jpg")) {
                fileName = MD5Util.getMD5(store_label) + ".jpg";
            } else {
                // Here any name not ending in jpg is saved as .png, so a name ending in gif
                // becomes a .png.
                fileName = MD5Util.getMD5(store_label) + ".png";
            }
            String fileSaveDir = FileUtil.getSDCardPath() + PublicParameters.LOCAL_STORE_INFO_PATH;
            // Each path is set on storeDownloadInfo before the save below, which persists all of
            // them at once.
            storeDownloadInfo.setAvatarPath(fileSaveDir + fileName);
            FileDownloader.getImpl()
                    .create(store_label)
                    .setPath(fileSaveDir + fileName)
                    .setCallbackProgressTimes(0)
                    .setListener(queueTarget)
                    .asInQueueTask()
                    .enqueue();
            totalInCategory++;
        }
        if (!TextUtils.isEmpty(store_introduce_pic)) {
            if (store_introduce_pic.endsWith("jpg")) {
                fileName = MD5Util.getMD5(store_introduce_pic) + ".jpg";
            } else {
                fileName = MD5Util.getMD5(store_introduce_pic) + ".png";
            }
            String fileSaveDir = FileUtil.getSDCardPath() + PublicParameters.LOCAL_STORE_INFO_PATH;
            storeDownloadInfo.setPicPath(fileSaveDir + fileName);
            FileDownloader.getImpl()
                    .create(store_introduce_pic)
                    .setPath(fileSaveDir + fileName)
                    .setCallbackProgressTimes(0)
                    .setListener(queueTarget)
                    .asInQueueTask()
                    .enqueue();
            totalInCategory++;
        }
        if (!TextUtils.isEmpty(store_introduce_gzh)) {
            if (store_introduce_gzh.endsWith("jpg")) {
                fileName = MD5Util.getMD5(store_introduce_gzh) + ".jpg";
            } else {
                fileName = MD5Util.getMD5(store_introduce_gzh) + ".png";
            }
            String fileSaveDir = FileUtil.getSDCardPath() + PublicParameters.LOCAL_STORE_INFO_PATH;
            //保存图片本地路径
            storeDownloadInfo.setGzhPath(fileSaveDir + fileName);
            FileDownloader.getImpl()
                    .create(store_introduce_gzh)
                    .setPath(fileSaveDir + fileName)
                    .setCallbackProgressTimes(0)
                    .setListener(queueTarget)
                    .asInQueueTask()
                    .enqueue();
            totalInCategory++;
        }
        if (!TextUtils.isEmpty(store_introduce_video)) {
            fileName = MD5Util.getMD5(store_introduce_video) + ".mp4";
            String fileSaveDir = FileUtil.getSDCardPath() + PublicParameters.LOCAL_STORE_INFO_PATH;
            //保存视频本地路径
            storeDownloadInfo.setVideoPath(fileSaveDir + fileName);
            FileDownloader.getImpl()
                    .create(store_introduce_video)
                    .setPath(fileSaveDir + fileName)
                    .setCallbackProgressTimes(0)
                    .setListener(queueTarget)
                    .asInQueueTask()
                    .enqueue();
            totalInCategory++;
        }

        //保存店铺下载信息
        storeDownloadInfoDBHelper.saveStoreDownloadInfo(storeDownloadInfo);

        // With no store media, the row is shown as 0 of 0 and the brand phase starts at once.
        if (totalInCategory == 0) {
            downloadDetails.setCurrentIndex(curretIndexInCategory);
            downloadDetails.setTotalCount(totalInCategory);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downloadListAdapter.notifyDataSetChanged();
                }
            });

            startDownloadBrandPublicity();
        } else {
            // Set before starting the queue, so the first callback already sees the final total.
            downloadDetails.setTotalCount(totalInCategory);
            FileDownloader.getImpl().start(queueTarget, true);
        }
    }

    /**
     * 同步品牌数据
     */
    private void startDownloadBrandPublicity() {
        // The shared counters are reset here because the store phase has just finished with them.
        curretIndexInCategory = 0;
        totalInCategory = 0;
        // The last row is always brand publicity, since showBrabdPublicity added it after every
        // other row.
        final DownloadDetails downloadDetails = this.downloadDetails.get(this.downloadDetails.size() - 1);
        FileDownloadListener queueTarget = new FileDownloadListener() {

            boolean isPending = false;

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // This listener updates the counter on the callback thread for both completed and
                // error.
                if (!isPending) {
                    curretIndexInCategory++;
                    downloadDetails.setCurrentIndex(curretIndexInCategory);
                }
                isPending = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadListAdapter.notifyDataSetChanged();
                    }
                });
                // downloadOver runs once the last brand file finishes, whether it succeeded or
                // failed.
                if (curretIndexInCategory == totalInCategory) {
                    downloadOver();
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                if (!isPending) {
                    curretIndexInCategory++;
                    downloadDetails.setCurrentIndex(curretIndexInCategory);
                }
                isPending = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadListAdapter.notifyDataSetChanged();
                    }
                });
                if (curretIndexInCategory == totalInCategory) {
                    downloadOver();
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
            }

            @Override
            protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                super.retry(task, ex, retryingTimes, soFarBytes);
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogFragment.staticShow(getSupportFragmentManager(), false, getString(R.string.comparing_data));
                    }
                });
                // Every image is queued whether or not a copy already exists on disk, as in the
                // store phase.
                for (int i = 0; i < brandPublicities.size(); i++) {
                    BrandPublicity brandPublicity = brandPublicities.get(i);
                    String url = brandPublicity.getUrl();
                    String fileName;
                    if (!TextUtils.isEmpty(url)) {
                        // A name not ending in jpg is saved as .png.
                        if (url.endsWith("jpg")) {
                            fileName = MD5Util.getMD5(url) + ".jpg";
                        } else {
                            fileName = MD5Util.getMD5(url) + ".png";
                        }
                        String fileSaveDir = FileUtil.getSDCardPath() + PublicParameters.LOCAL_STORE_BRAND_PUBLICITY;
                        brandPublicity.setImagePath(fileSaveDir + fileName);
                        FileDownloader.getImpl()
                                .create(url)
                                .setPath(fileSaveDir + fileName)
                                .setCallbackProgressTimes(0)
                                .setListener(queueTarget)
                                .asInQueueTask()
                                .enqueue();
                        totalInCategory++;
                    } else {
                        brandPublicity.setImagePath("");
                    }
                    // Each entry is saved after its image path is set; an entry with no URL is
                    // saved with an empty path.
                    brandPublicityDBHelper.saveBrandPublicity(brandPublicity);
                }
                if (totalInCategory == 0) {
                    downloadDetails.setCurrentIndex(curretIndexInCategory);
                    downloadDetails.setTotalCount(totalInCategory);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadListAdapter.notifyDataSetChanged();
                            LoadingDialogFragment.staticDismiss();
                        }
                    });
                    // With no brand images, the sync ends right here on the worker thread.
                    downloadOver();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadDetails.setTotalCount(totalInCategory);
                            downloadListAdapter.notifyDataSetChanged();
                            LoadingDialogFragment.staticDismiss();
                        }
                    });
                    // Starts the serial brand queue; the listener above calls downloadOver when
                    // the count is reached.
                    FileDownloader.getImpl().start(queueTarget, true);
                }
            }
        }).start();
    }

    /**
     * Ends the sync: closes all four DB helpers, shows a toast, opens MainActivity and finishes
     * this screen. It must run only once and last, because no helper is used again after it
     * closes.
     */
    private void downloadOver() {
        categoryListDBHelper.closeDB();
        localGoodsInfoDBHelper.closeDB();
        storeDownloadInfoDBHelper.closeDB();
        brandPublicityDBHelper.closeDB();
        ToastUtil.showToast(getString(R.string.download_completed));
        Intent intent = new Intent(DownLoadActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so pressing back from MainActivity
        // cannot return to a sync whose DB helpers are closed.
        finish();
    }


}
