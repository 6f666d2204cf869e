/*
 * Runs a one-time offline sync for the current store: it fetches the category tree, store info and
 * brand publicity through the presenter, shows one progress row per stage, and on button press
 * downloads every image and video with FileDownloader. The lookups form a chain: onCreate →
 * showCategoryList → showStoreDownloadInfo → showBrabdPublicity, which attaches the list. A click
 * saves the categories and asks for the first category's products. From there each stage's queue
 * listener starts the next one: startDownload per category, then startDownloadStoreInfo, then
 * startDownloadBrandPublicity, then downloadOver. All stages share the counters
 * curretIndexInCategory and totalInCategory, which each stage resets when it begins.
 */
package com.zalsalia.fireworksconvergence.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.zalsalia.fireworksconvergence.tv.R;
import com.zalsalia.fireworksconvergence.tv.adapter.DownloadListAdapter;
import com.zalsalia.fireworksconvergence.tv.contract.DownloadProductContract;
import com.zalsalia.fireworksconvergence.tv.db.BrandPublicityDBHelper;
import com.zalsalia.fireworksconvergence.tv.db.CategoryListDBHelper;
import com.zalsalia.fireworksconvergence.tv.db.LocalGoodsInfoDBHelper;
import com.zalsalia.fireworksconvergence.tv.db.StoreDownloadInfoDBHelper;
import com.zalsalia.fireworksconvergence.tv.fragment.LoadingDialogFragment;
import com.zalsalia.fireworksconvergence.tv.manager.AccountManager;
import com.zalsalia.fireworksconvergence.tv.model.BrandPublicity;
import com.zalsalia.fireworksconvergence.tv.model.CategoryInfo;
import com.zalsalia.fireworksconvergence.tv.model.DownloadDetails;
import com.zalsalia.fireworksconvergence.tv.model.GoodsInfo;
import com.zalsalia.fireworksconvergence.tv.model.PublicParameters;
import com.zalsalia.fireworksconvergence.tv.model.StoreDownloadInfo;
import com.zalsalia.fireworksconvergence.tv.presenter.DownloadProductPresenter;
import com.zalsalia.fireworksconvergence.tv.utils.FileUtil;
import com.zalsalia.fireworksconvergence.tv.utils.MD5Util;
import com.zalsalia.fireworksconvergence.tv.utils.ToastUtil;
import com.zalsalia.fireworksconvergence.tv.view.NoScrollRecyclerView;

import java.util.ArrayList;

/**
 * 商品图片saveGoodsInfo下载
 */
public class DownLoadActivity extends BaseActivity implements DownloadProductContract.View, View.OnClickListener {

    private Button bt_start;
    private NoScrollRecyclerView recyclerView;
    private DownloadListAdapter downloadListAdapter;
    private DownloadProductContract.Presenter presenter;

    private CategoryListDBHelper categoryListDBHelper;
    private LocalGoodsInfoDBHelper localGoodsInfoDBHelper;
    private StoreDownloadInfoDBHelper storeDownloadInfoDBHelper;
    private BrandPublicityDBHelper brandPublicityDBHelper;

    private ArrayList<CategoryInfo> categoryInfos;
    /**
     * Flat list of every top-level category, each followed directly by its children; it is saved
     * as a whole when the download starts.
     */
    private ArrayList<CategoryInfo> totals = new ArrayList<>();
    /**
     * Progress rows in a fixed order: one per top-level category in categoryInfos order, then the
     * store-info row, then the brand-publicity row. The later stages find their rows by counting
     * from the end.
     */
    private ArrayList<DownloadDetails> downloadDetails = new ArrayList<>();
    private ArrayList<GoodsInfo> goodsInfos;
    private ArrayList<BrandPublicity> brandPublicities;

    /**
     * Index into both categoryInfos and downloadDetails for the category whose files are
     * downloading. It only grows, from 0 up to totalCateSize - 1.
     */
    private int currentCateIndex = 0;   //  当前分类
    /**
     * Count of top-level categories. It stays 0 until showCategoryList gets a non-empty list.
     */
    private int totalCateSize;  //  所有分类
    private StoreDownloadInfo storeDownloadInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        bt_start = findViewById(R.id.bt_start);
        recyclerView = findViewById(R.id.recyclerView);

        // The adapter is given the same list object, so rows appended later show up after
        // notifyDataSetChanged.
        downloadListAdapter = new DownloadListAdapter(this, downloadDetails);

        categoryListDBHelper = new CategoryListDBHelper(this);
        localGoodsInfoDBHelper = new LocalGoodsInfoDBHelper(this);
        storeDownloadInfoDBHelper = new StoreDownloadInfoDBHelper(this);
        brandPublicityDBHelper = new BrandPublicityDBHelper(this);

        bt_start.setOnClickListener(this);

        presenter = new DownloadProductPresenter(this,getSupportFragmentManager());
        // Starts the lookup chain; each presenter result calls back into one of the show methods
        // below.
        presenter.getCategoryList(AccountManager.getInstance().getStoreId());

    }

    @Override
    public void showCategoryList(ArrayList<CategoryInfo> categoryInfos) {
        // Branch example: parents A (children a1, a2) and B (no children) give totals = [A, a1,
        // a2, B], two rows [A, B] and totalCateSize = 2.
        int size = categoryInfos.size();
        if (size != 0) {
            this.categoryInfos = categoryInfos;
            //  设置全部分类
            for (int i = 0; i < size; i++) {
                CategoryInfo info = categoryInfos.get(i);
                // A parent is added before its children, so totals keeps the tree order flattened.
                totals.add(info);
                // Only top-level categories get a row, so row i lines up with categoryInfos index
                // i, as startDownload expects.
                DownloadDetails downloadDetail = new DownloadDetails();
                downloadDetail.setTitle(info.getStcName());
                downloadDetails.add(downloadDetail);

                ArrayList<CategoryInfo> childrens = info.getChildren();
                int childrenSize = childrens.size();
                if (childrenSize != 0) {
                    // Records 1 or 0 on the parent, depending on whether it has children, before
                    // the list is saved on click.
                    info.setIsHaveChild(1);
                    for (int j = 0; j < childrenSize; j++) {
                        totals.add(childrens.get(j));
                    }
                } else {
                    info.setIsHaveChild(0);
                }
            }
            totalCateSize = categoryInfos.size();
            // Store info is asked for only after the category rows exist, so its row always comes
            // after them.
            presenter.getStoreDownloadInfo(AccountManager.getInstance().getStoreId());
        } else {
            // With no categories the button stays disabled, and store info and brand publicity are
            // never fetched. The presenter keeps its dialog up on success, so it is closed here.
            LoadingDialogFragment.staticDismiss();
            bt_start.setClickable(false);
            bt_start.setEnabled(false);
            ToastUtil.showToast(getString(R.string.obtain_failure));
        }
    }

    @Override
    public void showProductsByCategoryId(ArrayList<GoodsInfo> goodsInfos) {
        // Holds only the products of the category at currentCateIndex; startDownload reads this
        // list on its worker thread.
        this.goodsInfos = goodsInfos;
        startDownload();
    }

    @Override
    public void showStoreDownloadInfo(StoreDownloadInfo storeDownloadInfo) {
        if (storeDownloadInfo != null) {
            // This row ends up second to last once the brand row is appended, and
            // startDownloadStoreInfo reads it at size - 2.
            DownloadDetails downloadDetail = new DownloadDetails();
            downloadDetail.setTitle(getString(R.string.store_info));
            downloadDetails.add(downloadDetail);
            this.storeDownloadInfo = storeDownloadInfo;
            // Brand publicity is fetched only after store info succeeds, which keeps the row order
            // fixed.
            presenter.getBrabdPublicity(AccountManager.getInstance().getStoreId());
        } else {
            // On a null result the brand lookup never runs, so the adapter is never attached and
            // no download can start.
            bt_start.setClickable(false);
            bt_start.setEnabled(false);
            ToastUtil.showToast(getString(R.string.obtain_failure));
        }

    }

    @Override
    public void showBrabdPublicity(ArrayList<BrandPublicity> brandPublicities) {
        this.brandPublicities = brandPublicities;
        DownloadDetails downloadDetail = new DownloadDetails();
        downloadDetail.setTitle(getString(R.string.brand_publicity));
        downloadDetails.add(downloadDetail);
        // The adapter is attached only here, so the list appears once all three lookups have added
        // their rows.
        recyclerView.setAdapter(downloadListAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_start:
                // totals is non-empty only after showCategoryList got at least one category.
                if (totals.size() != 0) {
                    bt_start.setText(getString(R.string.downloading));
                    bt_start.setClickable(false);
                    bt_start.setEnabled(false);
                    // The category list is written before any download, so it is stored even if
                    // later stages stop.
                    categoryListDBHelper.saveCategoryList(totals);
                    //初始化downloader下载框架

                    FileDownloader.setup(this);

                    // This dialog stays up until startDownload dismisses it once the first
                    // category's tasks are queued.
                    LoadingDialogFragment.staticShow(getSupportFragmentManager(), false, getString(R.string.pulling_data));
                    if (totalCateSize != 0) {
                        if (currentCateIndex < categoryInfos.size()) {
                            // Requests category 0; its products come back through
                            // showProductsByCategoryId, which starts the per-category loop.
                            presenter.getProductsByCategoryId(AccountManager.getInstance().getStoreId(), categoryInfos.get(currentCateIndex).getStcId());
                        }
                    }

                } else {
                    ToastUtil.showToast(getString(R.string.no_downloadable_products));
                }
                break;
            default:
                break;
        }
    }


    int curretIndexInCategory = 0;
    int totalInCategory = 0;

    private void startDownload() {
        // Counters restart for each category, because the same fields serve every stage.
        curretIndexInCategory = 0;
        totalInCategory = 0;
        // The row at currentCateIndex belongs to the category whose products are in goodsInfos.
        final DownloadDetails downloadDetail = downloadDetails.get(currentCateIndex);


        // One listener serves every task queued for this category, so starting the queue with it
        // runs just this batch.
        final FileDownloadListener queueTarget = new FileDownloadListener() {


            // Checked before each count and reset afterwards; while it is false, each finished
            // task advances curretIndexInCategory by one.
            boolean isPending = false;

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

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
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                super.retry(task, ex, retryingTimes, soFarBytes);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // A finished task counts toward the row, and so does a failed one in error below,
                // so the chain goes on either way.
                if (!isPending) {
                    curretIndexInCategory++;
                    downloadDetail.setCurrentIndex(curretIndexInCategory);
                }
                isPending = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadListAdapter.notifyDataSetChanged();
                    }
                });

                // After the last file, the next category's products are requested, which re-enters
                // startDownload. Example with totalCateSize 3: indexes 0 and 1 request the next
                // category, and index 2 moves on to store info.
                if (curretIndexInCategory == totalInCategory) {
                    if (currentCateIndex < totalCateSize - 1) {
                        currentCateIndex++;
                        System.gc();
                        presenter.getProductsByCategoryId(AccountManager.getInstance().getStoreId(), categoryInfos.get(currentCateIndex).getStcId());
                    } else if (currentCateIndex == totalCateSize - 1) {
                        startDownloadStoreInfo();
                    }
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {


            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // Failures follow the same counting and advancing as completed, but on the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isPending) {
                            curretIndexInCategory++;
                            downloadDetail.setCurrentIndex(curretIndexInCategory);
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
                                startDownloadStoreInfo();
                            }
                        }
                    }
                });
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        };


        // The product loop hashes URLs and writes each product to the database, so it runs off the
        // UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogFragment.staticShow(getSupportFragmentManager(), false, getString(R.string.comparing_data));
                    }
                });
                for (GoodsInfo goodsInfo : goodsInfos) {
                    String IfileName = null;
                    final String IlocalDir;
                    // A missing image URL is taken as empty, so it reaches the empty-path branch
                    // below.
                    String imagePath = TextUtils.isEmpty(goodsInfo.getGoods_image()) ? "" : goodsInfo.getGoods_image();
                    String videoPath = goodsInfo.getVideo_url_super();

                    // The file extension comes from the URL suffix, and any other suffix gets
                    // .jpg. The name is the MD5 of the URL, so one URL always maps to one file.
                    if (imagePath.endsWith("jpg")) {
                        IfileName = MD5Util.getMD5(imagePath) + ".jpg";
                    } else if (imagePath.endsWith("png")) {
                        IfileName = MD5Util.getMD5(imagePath) + ".png";
                    } else {
                        IfileName = MD5Util.getMD5(imagePath) + ".jpg";
                    }
                    IlocalDir = FileUtil.getSDCardPath() + PublicParameters.LOCAL_PICTURE_PATH;

                    // A product with no image URL stores an empty local path instead of queueing a
                    // task.
                    if (!TextUtils.isEmpty(imagePath)) {
                        goodsInfo.setImageLocalPath(IlocalDir + IfileName);
                        // 丢进下载队列
                        FileDownloader.getImpl().create(imagePath)
                                .setPath(IlocalDir + IfileName)
                                .setCallbackProgressTimes(0)
                                .setListener(queueTarget).asInQueueTask().enqueue();
                        // Queued tasks don't run until start() below, so totalInCategory is
                        // complete before any callback compares against it.
                        totalInCategory++;
                    } else {
                        goodsInfo.setImageLocalPath("");
                    }


                    // 创建Task
                    String VfileName = MD5Util.getMD5(videoPath) + ".mp4";
                    final String VlocalDir = FileUtil.getSDCardPath() + PublicParameters.LOCAL_VIDEO_PATH;

                    // Videos always get .mp4 and go to a separate videos folder; each one adds to
                    // the same category total.
                    if (!TextUtils.isEmpty(videoPath)) {
                        goodsInfo.setVideoLocalPath(VlocalDir + VfileName);
                        // 丢进下载队列
                        FileDownloader.getImpl().create(videoPath)
                                .setPath(VlocalDir + VfileName)
                                .setCallbackProgressTimes(0)
                                .setListener(queueTarget).asInQueueTask().enqueue();
                        totalInCategory++;
                    } else {
                        goodsInfo.setVideoLocalPath("");
                    }

                    // Each product is saved with its local paths as soon as they are set, before
                    // its files have downloaded.
                    localGoodsInfoDBHelper.saveGoodsInfo(goodsInfo);
                }


                // A category with nothing to download shows 0 of 0 and moves straight on, either
                // to the next category or to store info.
                if (totalInCategory == 0) {
                    downloadDetail.setCurrentIndex(curretIndexInCategory);
                    downloadDetail.setTotalCount(totalInCategory);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogFragment.staticDismiss();
                            downloadListAdapter.notifyDataSetChanged();
                        }
                    });
                    if (currentCateIndex < totalCateSize - 1) {
                        currentCateIndex++;// 下一次的分类id
                        presenter.getProductsByCategoryId(AccountManager.getInstance().getStoreId(), categoryInfos.get(currentCateIndex).getStcId());
                    } else {
                        startDownloadStoreInfo();
                    }

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogFragment.staticDismiss();
                            // The total is set only now, after every task for this category has
                            // been counted.
                            downloadDetail.setTotalCount(totalInCategory);
                            downloadListAdapter.notifyDataSetChanged();
                        }
                    });
                    //开始任务
                    FileDownloader.getImpl().start(queueTarget, true);
                }
            }
        }).start();

    }

    private void startDownloadStoreInfo() {
        curretIndexInCategory = 0;
        totalInCategory = 0;
        // Index size - 2 is the store-info row, because the brand row is always last.
        final DownloadDetails downloadDetail = downloadDetails.get(downloadDetails.size() - 2);


        final FileDownloadListener queueTarget = new FileDownloadListener() {


            boolean isPending = false;

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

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
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                super.retry(task, ex, retryingTimes, soFarBytes);
            }

            @Override
            protected void completed(BaseDownloadTask task) {

                // Unlike the product stage, counting here happens on the UI thread for both
                // completion and failure.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isPending) {
                            curretIndexInCategory++;
                            downloadDetail.setCurrentIndex(curretIndexInCategory);
                        }
                        isPending = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                downloadListAdapter.notifyDataSetChanged();
                            }
                        });

                        // When every store file has finished, the brand-publicity stage starts.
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
                            downloadDetail.setCurrentIndex(curretIndexInCategory);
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
        };

        // The store label is downloaded as the avatar; the four URLs are each optional and all go
        // into the same storeInfo folder.
        String store_avatar = storeDownloadInfo.getStore_label();
        String store_introduce_video = storeDownloadInfo.getStore_introduce_video();
        String store_introduce_pic = storeDownloadInfo.getStore_introduce_pic();
        String store_introduce_gzh = storeDownloadInfo.getStore_introduce_gzh();


        if (!TextUtils.isEmpty(store_avatar)) {
            String avatarFileName = null;
            // Here any suffix other than jpg gets .png, unlike product images, which default to
            // .jpg.
            if (store_avatar.endsWith("jpg")) {
                avatarFileName = MD5Util.getMD5(store_avatar) + ".jpg";
            } else {
                avatarFileName = MD5Util.getMD5(store_avatar) + ".png";
            }
            String avatarFileDir = FileUtil.getSDCardPath() + PublicParameters.LOCAL_STORE_INFO_PATH;

            storeDownloadInfo.setAvatarPath(avatarFileDir + avatarFileName);
            FileDownloader.getImpl().create(store_avatar)
                    .setPath(avatarFileDir + avatarFileName)
                    .setCallbackProgressTimes(0)
                    .setListener(queueTarget).asInQueueTask().enqueue();
            totalInCategory++;
        }


        if (!TextUtils.isEmpty(store_introduce_pic)) {
            // 丢进下载队列
            String picFileName = null;
            if (store_introduce_pic.endsWith("jpg")) {
                picFileName = MD5Util.getMD5(store_introduce_pic) + ".jpg";
            } else {
                picFileName = MD5Util.getMD5(store_introduce_pic) + ".png";
            }
            String picFileDir = FileUtil.getSDCardPath() + PublicParameters.LOCAL_STORE_INFO_PATH;
            storeDownloadInfo.setPicPath(picFileDir + picFileName);
            FileDownloader.getImpl().create(store_introduce_pic)
                    .setPath(picFileDir + picFileName)
                    .setCallbackProgressTimes(0)
                    .setListener(queueTarget).asInQueueTask().enqueue();
            totalInCategory++;
        }


        if (!TextUtils.isEmpty(store_introduce_gzh)) {
            // 丢进下载队列

            String gzhFileName = null;
            if (store_introduce_gzh.endsWith("jpg")) {
                gzhFileName = MD5Util.getMD5(store_introduce_gzh) + ".jpg";
            } else {
                gzhFileName = MD5Util.getMD5(store_introduce_gzh) + ".png";
            }
            String gzhFileDir = FileUtil.getSDCardPath() + PublicParameters.LOCAL_STORE_INFO_PATH;
            storeDownloadInfo.setGzhPath(gzhFileDir + gzhFileName);
            FileDownloader.getImpl().create(store_introduce_gzh)
                    .setPath(gzhFileDir + gzhFileName)
                    .setCallbackProgressTimes(0)
                    .setListener(queueTarget).asInQueueTask().enqueue();
            totalInCategory++;
        }


        if (!TextUtils.isEmpty(store_introduce_video)) {
            // 丢进下载队列
            String videoFileName = MD5Util.getMD5(store_introduce_video) + ".mp4";
            String videoFileDir = FileUtil.getSDCardPath() + PublicParameters.LOCAL_STORE_INFO_PATH;

            storeDownloadInfo.setVideoPath(videoFileDir + videoFileName);

            FileDownloader.getImpl().create(store_introduce_video)
                    .setPath(videoFileDir + videoFileName)
                    .setCallbackProgressTimes(0)
                    .setListener(queueTarget).asInQueueTask().enqueue();
            totalInCategory++;
        }

        // Saved with a local path for every non-empty URL, before any of those files download.
        storeDownloadInfoDBHelper.saveStoreDownloadInfo(storeDownloadInfo);

        // When nothing needs downloading, the row is shown as 0 of 0 and the brand stage starts at
        // once.
        if (totalInCategory != 0) {
            downloadDetail.setTotalCount(totalInCategory);
            //开始任务
            FileDownloader.getImpl().start(queueTarget, true);

        } else {
            downloadDetail.setCurrentIndex(curretIndexInCategory);
            downloadDetail.setTotalCount(totalInCategory);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downloadListAdapter.notifyDataSetChanged();
                }
            });
            startDownloadBrandPublicity();

        }


    }

    private void startDownloadBrandPublicity() {
        curretIndexInCategory = 0;
        totalInCategory = 0;
        // Index size - 1 is the brand-publicity row, which showBrabdPublicity appended last.
        final DownloadDetails downloadDetail = downloadDetails.get(downloadDetails.size() - 1);


        final FileDownloadListener queueTarget = new FileDownloadListener() {


            boolean isPending = false;

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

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
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                super.retry(task, ex, retryingTimes, soFarBytes);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                if (!isPending) {
                    curretIndexInCategory++;
                    downloadDetail.setCurrentIndex(curretIndexInCategory);
                }
                isPending = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadListAdapter.notifyDataSetChanged();
                    }
                });

                // The last brand image, whether completed or failed, ends the whole sync.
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
                    downloadDetail.setCurrentIndex(curretIndexInCategory);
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
                // Every entry is saved, and an entry without a URL gets an empty image path.
                for (int i = 0; i < brandPublicities.size(); i++) {
                    BrandPublicity brandPublicity = brandPublicities.get(i);
                    String url = brandPublicity.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        String fileName = null;
                        if (url.endsWith("jpg")) {
                            fileName = MD5Util.getMD5(url) + ".jpg";
                        } else {
                            fileName = MD5Util.getMD5(url) + ".png";
                        }
                        String fileDir = FileUtil.getSDCardPath() + PublicParameters.LOCAL_STORE_BRAND_PUBLICITY;
                        brandPublicity.setImagePath(fileDir + fileName);
                        FileDownloader.getImpl().create(url)
                                .setPath(fileDir + fileName)
                                .setCallbackProgressTimes(0)
                                .setListener(queueTarget).asInQueueTask().enqueue();
                        totalInCategory++;

                    } else {
                        brandPublicity.setImagePath("");
                    }

                    brandPublicityDBHelper.saveBrandPublicity(brandPublicity);
                }
                // The total is published and the dialog closed before the serial queue starts.
                if (totalInCategory != 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadDetail.setTotalCount(totalInCategory);
                            downloadListAdapter.notifyDataSetChanged();
                            LoadingDialogFragment.staticDismiss();
                        }
                    });

                    FileDownloader.getImpl().start(queueTarget, true);
                } else {
                    downloadDetail.setCurrentIndex(curretIndexInCategory);
                    downloadDetail.setTotalCount(totalInCategory);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadListAdapter.notifyDataSetChanged();
                            LoadingDialogFragment.staticDismiss();
                        }
                    });
                    // With no brand images the sync ends right away.
                    downloadOver();
                }


            }
        }).start();

    }

    /**
     * Called only as the last step of the chain, so no database save follows the closing of all
     * four helpers.
     */
    private void downloadOver() {
        categoryListDBHelper.closeDB();
        localGoodsInfoDBHelper.closeDB();
        storeDownloadInfoDBHelper.closeDB();
        brandPublicityDBHelper.closeDB();
        ToastUtil.showToast(getString(R.string.download_completion));
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish removes this screen from the back stack, so going back from MainActivity does not
        // return here.
        finish();
    }

}
