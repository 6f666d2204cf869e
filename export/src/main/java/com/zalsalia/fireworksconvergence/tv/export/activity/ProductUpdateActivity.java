/*
 * Runs a four-phase catalogue update for the store whose id is held by AccountManager, and shows
 * each phase's progress in a RecyclerView row. The phases are chained through the presenter: the
 * category list is saved, then store media are downloaded, then product images and videos, then
 * brand publicity images. Each phase starts the next request only when its last queued
 * FileDownloader task has reported completed or error. The phases share one pair of counters and
 * the fixed-order downloadDetails list, so they must run one after another. After the final phase
 * the user is asked to restart, and confirming sends the app home and ends the process.
 */
package com.zalsalia.fireworksconvergence.tv.export.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.zalsalia.fireworksconvergence.tv.export.R;
import com.zalsalia.fireworksconvergence.tv.export.adapter.UpdateListAdapter;
import com.zalsalia.fireworksconvergence.tv.export.contract.ProductUpdateContract;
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
import com.zalsalia.fireworksconvergence.tv.export.presenter.ProductUpdatePresenter;
import com.zalsalia.fireworksconvergence.tv.export.utils.FileUtil;
import com.zalsalia.fireworksconvergence.tv.export.utils.MD5Util;
import com.zalsalia.fireworksconvergence.tv.export.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 产品更新页面
 */
public class ProductUpdateActivity extends BaseActivity implements ProductUpdateContract.View {

    //页面上展示的 类别信息等的列表
    private RecyclerView recyclerView;
    //开始更新按钮
    private Button bt_start;
    //列表适配器
    private UpdateListAdapter updateListAdapter;
    //数据源
    private ArrayList<DownloadDetails> downloadDetails = new ArrayList<>();

    //负责发起请求
    private ProductUpdateContract.Presenter presenter;


    //类别库操作类
    private CategoryListDBHelper categoryListDBHelper;
    //产品库操作类
    private LocalGoodsInfoDBHelper localGoodsInfoDBHelper;

    /**
     * Created in the start button's click handler together with the other DB helpers, so it is
     * null until the first click and the show* callbacks assume that click has happened.
     */
    private StoreDownloadInfoDBHelper storeDownloadInfoDBHelper;

    //店铺介绍等信息
    private StoreDownloadInfo storeDownloadInfo;

    /**
     * Reads and writes locally stored brand publicity rows; startDownloadBrandPublicity uses
     * selectById to tell new brands from changed ones.
     */
    private BrandPublicityDBHelper brandPublicityDBHelper;

    /**
     * Set by showProductList and then read on the background thread started by startDownload, so
     * it must be assigned before that thread starts.
     */
    private ArrayList<GoodsInfo> goodsList;
    /**
     * Set by showBrabdPublicity before startDownloadBrandPublicity iterates it on a background
     * thread.
     */
    private ArrayList<BrandPublicity> brandPublicities;

    /**
     * Builds an explicit intent for this screen with no extras; the screen needs no input because
     * the store id comes from AccountManager.
     */
    public static Intent buildIntent(Context ctx) {
        return new Intent(ctx, ProductUpdateActivity.class);
    }

    /**
     * Progress counters shared by every phase: totalInCategory counts the download tasks a phase
     * enqueued, and curretIndexInCategory counts the tasks that have finished. Each phase resets
     * both to zero, and it ends when they become equal. This works only because a phase starts
     * after the previous one has finished.
     */
    int curretIndexInCategory = 0;
    int totalInCategory = 0;

    /**
     * Builds the progress list and the presenter, but no network work starts until the start
     * button is clicked.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_update);

        recyclerView = findViewById(R.id.recyclerView);
        bt_start = findViewById(R.id.bt_start);

        // The handler disables the button before starting the chain, so a second click cannot
        // start a parallel run that would share the same counters.
        bt_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_start.setText(getString(R.string.updating));
                bt_start.setClickable(false);
                bt_start.setEnabled(false);
                // The helpers are built here and not in onCreate, so every later phase depends on
                // this click having run first.
                categoryListDBHelper = new CategoryListDBHelper(ProductUpdateActivity.this);
                localGoodsInfoDBHelper = new LocalGoodsInfoDBHelper(ProductUpdateActivity.this);
                storeDownloadInfoDBHelper = new StoreDownloadInfoDBHelper(ProductUpdateActivity.this);
                brandPublicityDBHelper = new BrandPublicityDBHelper(ProductUpdateActivity.this);
                //请求类别列表，成功后依次更新店铺信息、产品和品牌宣传
                FileDownloader.setup(ProductUpdateActivity.this);
                // Only the first request is sent here; each later request is sent by the previous
                // phase's callback or by its completion check.
                presenter.getCategoryList(AccountManager.getInstance().getStoreId());
            }
        });

        //加入 类别下载等条目到列表中
        downloadDetails.add(new DownloadDetails(getResources().getString(R.string.category_information)));
        // Insertion order fixes the row indices the phases use: 0 category, 1 company
        // introduction, 2 product, 3 brand publicity. Reordering these lines would make phases
        // update the wrong rows.
        downloadDetails.add(new DownloadDetails(getResources().getString(R.string.company_introduction)));
        downloadDetails.add(new DownloadDetails(getResources().getString(R.string.product_info)));
        downloadDetails.add(new DownloadDetails(getResources().getString(R.string.brand_publicity)));

        // The adapter holds this same list, so phases change DownloadDetails objects in place and
        // then only call notifyDataSetChanged.
        updateListAdapter = new UpdateListAdapter(this, downloadDetails);
        recyclerView.setAdapter(updateListAdapter);
        // The presenter receives this activity as its view, so the show* methods below are how its
        // results return.
        presenter = new ProductUpdatePresenter(this, getSupportFragmentManager(), this);
    }

    /**
     * 类别下载原理：
     * 把后台返回的一级类别和它们的子类别放在同一个list里。
     * 有子类别的一级类别标记为1，没有子类别的标记为0。
     * 然后保存到本地数据库。
     */
    public void showCategoryList(ArrayList<CategoryInfo> categoryInfos) {
        // An empty list only shows a toast, and none of the later phases is requested.
        int size = categoryInfos.size();
        if (size == 0) {
            ToastUtil.showToast(getResources().getString(R.string.obtain_failure));
        } else {
            // Flattens the tree into one list for saving. For example, A with children A1 and A2
            // followed by B with no children gives [A, A1, A2, B], with A flagged 1 and B flagged
            // 0. Children keep whatever flag they already had.
            ArrayList<CategoryInfo> totals = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                CategoryInfo info = categoryInfos.get(i);
                totals.add(info);
                ArrayList<CategoryInfo> childrens = info.getChildren();
                // getChildren must return a list, which is empty for a category with no children.
                int childrenSize = childrens.size();
                if (childrenSize == 0) {
                    info.setIsHaveChild(0);
                } else {
                    info.setIsHaveChild(1);
                    for (int j = 0; j < childrenSize; j++) {
                        totals.add(childrens.get(j));
                    }
                }
            }
            // The whole flattened list is passed in one call, and only after every parent has its
            // flag set.
            categoryListDBHelper.saveCategoryList(totals);

            //类别信息更新完成
            DownloadDetails downloadDetail = downloadDetails.get(0);
            downloadDetail.setTotalCount(0);
            downloadDetail.setCurrentIndex(0);

            // The refresh is posted through runOnUiThread, so it is correct whichever thread the
            // presenter calls this method on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateListAdapter.notifyDataSetChanged();
                }
            });
            //弹出加载中dialog
            LoadingDialogFragment.staticShow(getSupportFragmentManager(),
                    false, getString(R.string.pulling_data));
            //请求店铺其他信息
            presenter.getStoreDownloadInfo(AccountManager.getInstance().getStoreId());
        }
    }

    /****************************************产品下载信息*********************************************/

    /**
     * 显示产品列表
     *
     * @param goodsInfos
     */
    public void showProductList(ArrayList<GoodsInfo> goodsInfos) {
        // With no products the chain stops here: the presenter's dialog is closed, no brand request
        // is made and no local products are deleted.
        int size = goodsInfos.size();
        if (size == 0) {
            LoadingDialogFragment.staticDismiss();
            ToastUtil.showToast(getResources().getString(R.string.no_data));
        } else {
            // The list must be stored before startDownload, whose background thread reads this
            // field.
            goodsList = goodsInfos;
            startDownload();
        }
    }

    /**
     * 产品下载思想：
     * 下载时机：产品列表拿到后开始下载，下载量为0或者全部下载完成之后删除多余产品并进行下一步品牌下载
     * 产品下载实质是下载产品的图片和视频。
     * 首先判断本地数据库是否存在该产品id。如果存在的话比较图片url、大小以及本地文件是否存在，不同的话重新下载图片。
     * 视频同样比较url、大小以及本地文件，不同的话重新下载视频。
     * 不存在的产品直接下载图片和视频并保存到数据库。
     */
    private void startDownload() {
        // Resets the shared counters left by the store-info phase. Without the reset, the equality
        // check would compare counts from two different phases.
        curretIndexInCategory = 0;
        totalInCategory = 0;
        // Row 2 is the product row, as fixed by the order of adds in onCreate.
        final DownloadDetails downloadDetail = downloadDetails.get(2);
        // One listener serves every product image and video task, so the completion check runs
        // once per task and fires on the last one.
        final FileDownloadListener queueTarget = new FileDownloadListener() {

            // Counting gate: a callback advances the counter only while this is false, and each
            // callback sets it back to false afterwards.
            boolean isPending = false;

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Each finished task adds one and moves the product row's progress forward.
                if (!isPending) {
                    curretIndexInCategory++;
                    downloadDetail.setCurrentIndex(curretIndexInCategory);
                }
                isPending = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateListAdapter.notifyDataSetChanged();
                    }
                });
                // When the finished count reaches the enqueued count, stale products are removed
                // and the brand phase is requested. This happens exactly once per phase because
                // the counter only grows.
                if (curretIndexInCategory == totalInCategory) {
                    //                    下载完毕。进行替换
                    deleteLocalGoods();
                    presenter.getBrabdPublicity(AccountManager.getInstance().getStoreId());
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // A failed task is counted the same as a successful one. Without this the counts
                // would never match after a failure and the chain would stall before the brand
                // phase.
                if (!isPending) {
                    curretIndexInCategory++;
                    downloadDetail.setCurrentIndex(curretIndexInCategory);
                }
                isPending = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateListAdapter.notifyDataSetChanged();
                    }
                });
                if (curretIndexInCategory == totalInCategory) {
                    deleteLocalGoods();
                    presenter.getBrabdPublicity(AccountManager.getInstance().getStoreId());
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes,
                                 final int soFarBytes) {
                // Leaves retries to the library; a retry is not counted because neither completed
                // nor error has fired yet.
                super.retry(task, ex, retryingTimes, soFarBytes);
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes,
                                     int totalBytes) {
            }
        };
        // Per-product database lookups and file checks run off the main thread. The results that
        // touch UI are posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
//                每次开启更新时。先把表中的所有状态设为0。如果本次更新的话更新为1
                localGoodsInfoDBHelper.updateAllTag();
                for (GoodsInfo goodsInfo : goodsList) {
                    // The local record is read before updateTagById changes the row, so later
                    // comparisons see the values stored before this run.
                    GoodsInfo localGoodsInfo = localGoodsInfoDBHelper.getGoodsById(goodsInfo.getGoods_id());
                    // Tags every server product, new or existing, so deleteLocalGoods keeps it and
                    // removes only the rows left untagged by updateAllTag.
                    localGoodsInfoDBHelper.updateTagById(goodsInfo);
                    // New product: the local paths are chosen, any missing file is downloaded, and
                    // the record is inserted.
                    if (localGoodsInfo == null) {
                        // A missing image URL is taken as empty, as for stored products below.
                        String imagePath = TextUtils.isEmpty(goodsInfo.getGoods_image()) ? "" : goodsInfo.getGoods_image();
                        String videoPath = goodsInfo.getVideo_url_super();
                        String IfileName;
                        // The extension comes from the URL's ending: "jpg" gives .jpg, "png" gives
                        // .png, and anything else falls back to .jpg. The file name is getMD5 of
                        // the URL, so the same URL always maps to the same file.
                        if (imagePath.endsWith("jpg")) {
                            IfileName = MD5Util.getMD5(imagePath) + ".jpg";
                        } else if (imagePath.endsWith("png")) {
                            IfileName = MD5Util.getMD5(imagePath) + ".png";
                        } else {
                            IfileName = MD5Util.getMD5(imagePath) + ".jpg";
                        }
                        // All product images share this folder, so products that use the same
                        // image URL reuse one file.
                        String IlocalDir = FileUtil.getSDCardPath() + PublicParameters.LOCAL_PICTURE_PATH;
                        if (!TextUtils.isEmpty(imagePath)) {
                            goodsInfo.setImageLocalPath(IlocalDir + IfileName);
                            File imagePathFile = new File(IlocalDir + IfileName);
                            // An existing file is reused without a download, and totalInCategory
                            // counts only the tasks actually enqueued.
                            if (!imagePathFile.exists()) {
                                FileDownloader.getImpl().create(imagePath)
                                        .setPath(IlocalDir + IfileName)
                                        .setCallbackProgressTimes(0)
                                        .setListener(queueTarget)
                                        .asInQueueTask()
                                        .enqueue();

                                // asInQueueTask tasks wait for start(), so this count is final
                                // before any completed or error callback can compare against it.
                                totalInCategory++;
                            }
                        } else {
                            // An empty image URL stores an empty local path and queues nothing.
                            goodsInfo.setImageLocalPath("");
                        }
                        // Videos always get .mp4, and the name again comes from getMD5 of the URL.
                        String VfileName = MD5Util.getMD5(videoPath) + ".mp4";
                        String VlocalDir = FileUtil.getSDCardPath() + PublicParameters.LOCAL_VIDEO_PATH;
                        if (!TextUtils.isEmpty(videoPath)) {
                            goodsInfo.setVideoLocalPath(VlocalDir + VfileName);
                            File imageFile = new File(VlocalDir + VfileName);
                            // Reuse rule as for images: a missing file is downloaded and counted,
                            // and an existing one is kept.
                            if (!imageFile.exists()) {
//                                下载并存在本地
                                FileDownloader.getImpl().create(videoPath)
                                        .setPath(VlocalDir + VfileName)
                                        .setCallbackProgressTimes(0)
                                        .setListener(queueTarget)
                                        .asInQueueTask()
                                        .enqueue();

                                totalInCategory++;
                            }
                        } else {
                            goodsInfo.setVideoLocalPath("");
                        }
                        // Inserted after both local paths are set, even while downloads are still
                        // pending, so the row points to where the files will be.
                        localGoodsInfoDBHelper.saveGoodsInfo(goodsInfo);
                    } else {
                        // Null and empty values are both turned into "", so equals treats them as
                        // the same, and the comparisons below cannot hit a null receiver for these
                        // fields.
                        String serverGoodsImageUrl = TextUtils.isEmpty(goodsInfo.getGoods_image()) ? "" : goodsInfo.getGoods_image();
                        String localGoodsImageUrl = TextUtils.isEmpty(localGoodsInfo.getGoods_image()) ? "" : localGoodsInfo.getGoods_image();
                        String serverGoodsImageSize = TextUtils.isEmpty(goodsInfo.getGoods_image_size()) ? "" : goodsInfo.getGoods_image_size();
                        String localGoodsImageSize = TextUtils.isEmpty(localGoodsInfo.getGoods_image_size()) ? "" : localGoodsInfo.getGoods_image_size();
                        String serverGoodsVideoUrl = TextUtils.isEmpty(goodsInfo.getVideo_url_super()) ? "" : goodsInfo.getVideo_url_super();
                        String localGoodsVideoUrl = TextUtils.isEmpty(localGoodsInfo.getVideo_url_super()) ? "" : localGoodsInfo.getVideo_url_super();
                        String serverGoodsVideoSize = TextUtils.isEmpty(goodsInfo.getVideo_url_super_size()) ? "" : goodsInfo.getVideo_url_super_size();
                        String localGoodsVideoSize = TextUtils.isEmpty(localGoodsInfo.getVideo_url_super_size()) ? "" : localGoodsInfo.getVideo_url_super_size();
                        String localGoodsImagePath = TextUtils.isEmpty(localGoodsInfo.getImageLocalPath()) ? "" : localGoodsInfo.getImageLocalPath();
                        String localGoodsVideoPath = TextUtils.isEmpty(localGoodsInfo.getVideoLocalPath()) ? "" : localGoodsInfo.getVideoLocalPath();
                        // The stored video path goes with every image update below, so an image
                        // change alone keeps it.
                        goodsInfo.setVideoLocalPath(localGoodsVideoPath);
                        // An empty stored path gives File(""), which never exists, so a product
                        // with no local image always enters the branch below.
                        File imagePath = new File(localGoodsImagePath);
                        // The image is reconsidered when the server URL changed, the server size
                        // changed, or the local file is gone.
                        if (!serverGoodsImageUrl.equals(localGoodsImageUrl) || !serverGoodsImageSize.equals(localGoodsImageSize) || !imagePath.exists()) {
                            // The server dropped the image: the stored path is cleared and the
                            // record updated without any download.
                            if (TextUtils.isEmpty(serverGoodsImageUrl)) {
                                localGoodsImagePath = "";
                                goodsInfo.setImageLocalPath("");
                                localGoodsInfoDBHelper.updateGoodsById(goodsInfo);
                            } else {
                                String fileName;
                                if (serverGoodsImageUrl.endsWith("jpg")) {
                                    fileName = MD5Util.getMD5(serverGoodsImageUrl) + ".jpg";
                                } else if (serverGoodsImageUrl.endsWith("png")) {
                                    fileName = MD5Util.getMD5(serverGoodsImageUrl) + ".png";
                                } else {
                                    fileName = MD5Util.getMD5(serverGoodsImageUrl) + ".jpg";
                                }
                                String localDir = FileUtil.getSDCardPath() + PublicParameters.LOCAL_PICTURE_PATH;
                                File imageFile = new File(localDir + fileName);
                                // A file is queued only when the target is missing, and the new
                                // path is recorded either way.
                                if (!imageFile.exists()) {
//                                下载并存在本地
                                    FileDownloader.getImpl().create(serverGoodsImageUrl)
                                            .setPath(localDir + fileName)
                                            .setCallbackProgressTimes(0)
                                            .setListener(queueTarget)
                                            .asInQueueTask()
                                            .enqueue();

                                    totalInCategory++;
                                }
                                goodsInfo.setImageLocalPath(localDir + fileName);
                                // The local variable carries the new image path forward, so later
                                // updates in this iteration keep it.
                                localGoodsImagePath = localDir + fileName;
                                localGoodsInfoDBHelper.updateGoodsById(goodsInfo);
                            }
                        }

                        // Same check for the video: changed URL, changed size, or missing local
                        // file.
                        File videoFile = new File(localGoodsVideoPath);
                        if (!serverGoodsVideoUrl.equals(localGoodsVideoUrl) || !serverGoodsVideoSize.equals(localGoodsVideoSize) || !videoFile.exists()) {
                            if (TextUtils.isEmpty(serverGoodsVideoUrl)) {
                                goodsInfo.setVideoLocalPath("");
                                // The image path decided above is set again before updating, so
                                // clearing the video does not drop the image path from the row.
                                goodsInfo.setImageLocalPath(localGoodsImagePath);
                                localGoodsVideoPath = "";
                                localGoodsInfoDBHelper.updateGoodsById(goodsInfo);
                            } else {
                                // The video name depends only on the URL, so an unchanged URL maps
                                // to the existing file name.
                                String fileName = MD5Util.getMD5(serverGoodsVideoUrl) + ".mp4";
                                String localDir = FileUtil.getSDCardPath() + PublicParameters.LOCAL_VIDEO_PATH;
                                goodsInfo.setVideoLocalPath(localDir + fileName);
                                File imageFile = new File(localDir + fileName);
                                // Missing file: one download is queued and counted.
                                if (!imageFile.exists()) {
//                                本地不存在该视频便下载新的视频
                                    FileDownloader.getImpl().create(serverGoodsVideoUrl)
                                            .setPath(localDir + fileName)
                                            .setCallbackProgressTimes(0)
                                            .setListener(queueTarget)
                                            .asInQueueTask()
                                            .enqueue();

                                    totalInCategory++;
                                } else {
//                                    虽然url没变。但是size不同的话就需要将mp4删除重新拉取下载
                                    if (serverGoodsVideoUrl.equals(localGoodsVideoUrl) && !serverGoodsVideoSize.equals(localGoodsVideoSize)) {
//                                        此时需要重新下载新的mp4文件。。需要删除原来的。
                                        try {
                                            // Any exception from delete is ignored, and the
                                            // download to the same path is still queued.
                                            imageFile.delete();
                                        } catch (Exception e) {

                                        }
//                                        下载并存在本地
                                        FileDownloader.getImpl().create(serverGoodsVideoUrl)
                                                .setPath(localDir + fileName)
                                                .setCallbackProgressTimes(0)
                                                .setListener(queueTarget)
                                                .asInQueueTask()
                                                .enqueue();

                                        totalInCategory++;
                                    }
                                }
                                // The image path is kept when the video row is updated, and the
                                // new video path is recorded for the final update below.
                                goodsInfo.setImageLocalPath(localGoodsImagePath);
                                localGoodsVideoPath = localDir + fileName;
                                localGoodsInfoDBHelper.updateGoodsById(goodsInfo);
                            }
                        }

                        // Compares descriptive fields one by one; a change in any of them leads to
                        // one more updateGoodsById for this product.
                        String serverGoodsName = TextUtils.isEmpty(goodsInfo.getGoods_name()) ? "" : goodsInfo.getGoods_name();
                        String localGoodsName = TextUtils.isEmpty(localGoodsInfo.getGoods_name()) ? "" : localGoodsInfo.getGoods_name();
                        float serverGoodsPrice = goodsInfo.getGoods_price();
                        float localGoodsPrice = localGoodsInfo.getGoods_price();
                        float serverGoodsChang = goodsInfo.getGoods_volume_chang();
                        float localGoodsChang = localGoodsInfo.getGoods_volume_chang();
                        float serverGoodsKuan = goodsInfo.getGoods_volume_kuan();
                        float localGoodsKuan = localGoodsInfo.getGoods_volume_kuan();
                        float serverGoodsGao = goodsInfo.getGoods_volume_gao();
                        float localGoodsGao = localGoodsInfo.getGoods_volume_gao();
                        float serverGoodsVolume = goodsInfo.getGoods_volume();
                        float localGoodsVolume = localGoodsInfo.getGoods_volume();
                        float serverWeight = goodsInfo.getWeight();
                        float localWeight = localGoodsInfo.getWeight();
                        String serverGoodsSerial = TextUtils.isEmpty(goodsInfo.getGoods_serial()) ? "" : goodsInfo.getGoods_serial();
                        String localGoodsSerial = TextUtils.isEmpty(localGoodsInfo.getGoods_serial()) ? "" : localGoodsInfo.getGoods_serial();
                        String serverGoodsHanliang = TextUtils.isEmpty(goodsInfo.getHanliang()) ? "" : goodsInfo.getHanliang();
                        String localGoodsHanliang = TextUtils.isEmpty(localGoodsInfo.getHanliang()) ? "" : localGoodsInfo.getHanliang();
                        String serverGoodsStcids = TextUtils.isEmpty(goodsInfo.getGoods_stcids()) ? "" : goodsInfo.getGoods_stcids();
                        String localGoodsStcids = TextUtils.isEmpty(localGoodsInfo.getGoods_stcids()) ? "" : localGoodsInfo.getGoods_stcids();
                        String serverPackageId = TextUtils.isEmpty(goodsInfo.getPackage_id()) ? "" : goodsInfo.getPackage_id();
                        String localPackageId = TextUtils.isEmpty(localGoodsInfo.getPackage_id()) ? "" : localGoodsInfo.getPackage_id();
                        String serverTonggui = TextUtils.isEmpty(goodsInfo.getTonggui()) ? "" : goodsInfo.getTonggui();
                        String localTonggui = TextUtils.isEmpty(localGoodsInfo.getTonggui()) ? "" : localGoodsInfo.getTonggui();
                        String serverCustomItem = TextUtils.isEmpty(goodsInfo.getCustom_item()) ? "" : goodsInfo.getCustom_item();
                        String localCustomItem = TextUtils.isEmpty(localGoodsInfo.getCustom_item()) ? "" : localGoodsInfo.getCustom_item();
                        String serverGoodsEffect = TextUtils.isEmpty(goodsInfo.getGoods_effect()) ? "" : goodsInfo.getGoods_effect();
                        String localGoodsEffect = TextUtils.isEmpty(localGoodsInfo.getGoods_effect()) ? "" : localGoodsInfo.getGoods_effect();

                        // Sort values are compared as ints, and the float fields above are
                        // compared with exact ==.
                        int serverSortValues = goodsInfo.getOrder_values();
                        int localSortValues = localGoodsInfo.getOrder_values();

                        String serverGoods_jingle = TextUtils.isEmpty(goodsInfo.getGoods_jingle()) ? "" : goodsInfo.getGoods_jingle();
                        String localGoods_jingle = TextUtils.isEmpty(localGoodsInfo.getGoods_jingle()) ? "" : localGoodsInfo.getGoods_jingle();

                        // Attribute objects are compared through their serializeGoodsAttributes string
                        // forms. If that throws IOException, the values still equal "" are
                        // compared instead.
                        String serverGoodsAttr = "";
                        String localGoodsAttr = "";
                        try {
                            serverGoodsAttr = AccountManager.getInstance().serializeGoodsAttributes(goodsInfo.getGoods_attr());
                            localGoodsAttr = AccountManager.getInstance().serializeGoodsAttributes(localGoodsInfo.getGoods_attr());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The paths chosen above are copied into the server object, so an update
                        // caused by a metadata change does not overwrite them with the server's
                        // own values.
                        goodsInfo.setImageLocalPath(localGoodsImagePath);
                        goodsInfo.setVideoLocalPath(localGoodsVideoPath);

                        // When every field matches, nothing is written; otherwise the whole server
                        // record, with the local paths merged in, replaces the row.
                        if (serverGoodsName.equals(localGoodsName)
                                && serverGoodsPrice == localGoodsPrice
                                && serverGoodsChang == localGoodsChang
                                && serverGoodsKuan == localGoodsKuan
                                && serverGoodsGao == localGoodsGao
                                && serverGoodsVolume == localGoodsVolume
                                && serverGoodsSerial.equals(localGoodsSerial)
                                && serverGoodsHanliang.equals(localGoodsHanliang)
                                && serverGoodsStcids.equals(localGoodsStcids)
                                && serverGoodsAttr.equals(localGoodsAttr)
                                && serverPackageId.equals(localPackageId)
                                && serverTonggui.equals(localTonggui)
                                && serverCustomItem.equals(localCustomItem)
                                && serverGoodsEffect.equals(localGoodsEffect)
                                && serverSortValues == localSortValues
                                && serverGoods_jingle.equals(localGoods_jingle)
                                && serverWeight == localWeight) {
                        } else {
                            localGoodsInfoDBHelper.updateGoodsById(goodsInfo);
                        }
                    }
                }
                // Nothing was queued, so no listener callback will ever fire. The phase is
                // finished here: the row shows 0 of 0, stale products are deleted, and brands are
                // requested.
                if (totalInCategory == 0) {
                    downloadDetail.setCurrentIndex(curretIndexInCategory);
                    downloadDetail.setTotalCount(totalInCategory);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogFragment.staticDismiss();
                            updateListAdapter.notifyDataSetChanged();
//                        删除本地已经不存在的产品
                            deleteLocalGoods();
                            presenter.getBrabdPublicity(AccountManager.getInstance().getStoreId());
                        }
                    });
                } else {
                    // The total is set and the queue started on the main thread.
                    // start(queueTarget, true) runs the queued tasks one at a time, in serial
                    // mode.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogFragment.staticDismiss();
                            downloadDetail.setTotalCount(totalInCategory);
                            FileDownloader.getImpl().start(queueTarget, true);
                        }
                    });

                }
            }
        }).start();


    }

    //    店铺介绍信息下载
    public void showStoreDownloadInfo(StoreDownloadInfo storeDownloadInfo) {
        // Stored in the field because startDownloadStoreInfo reads it from there. A null result
        // only shows a toast and stops the chain.
        this.storeDownloadInfo = storeDownloadInfo;
        if (storeDownloadInfo == null) {
            ToastUtil.showToast(getResources().getString(R.string.no_data));
        } else {
            startDownloadStoreInfo();
        }
    }


    /**
     * Runs on the calling thread, with no background thread, because it only does up to four file
     * checks and one save.
     */
    private void startDownloadStoreInfo() {
        curretIndexInCategory = 0;
        totalInCategory = 0;
        // Row 1 is the company introduction row.
        DownloadDetails downloadDetail = downloadDetails.get(1);
        // Unlike the other phases' listeners, this one has no counting gate: every completed or
        // error callback counts one.
        FileDownloadListener queueTarget = new FileDownloadListener() {

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {

                // Each finished store file moves the row forward; the last one requests the
                // product list.
                curretIndexInCategory++;
                downloadDetail.setCurrentIndex(curretIndexInCategory);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateListAdapter.notifyDataSetChanged();
                    }
                });
                // The equality check fires once, on the last of the enqueued tasks, and starts the
                // product phase.
                if (curretIndexInCategory == totalInCategory) {
                    presenter.getProductList(AccountManager.getInstance().getStoreId());
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // Failures count as finished as well, so a failed store file does not stop the
                // chain before products.
                curretIndexInCategory++;
                downloadDetail.setCurrentIndex(curretIndexInCategory);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateListAdapter.notifyDataSetChanged();
                    }
                });
                if (curretIndexInCategory == totalInCategory) {
                    presenter.getProductList(AccountManager.getInstance().getStoreId());
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes,
                                 final int soFarBytes) {
                // Retries are left to the library and not counted.
                super.retry(task, ex, retryingTimes, soFarBytes);
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes,
                                     int totalBytes) {


            }
        };

        // The store label, introduction picture, QR-style picture and video each go into the
        // storeInfo folder. Image names end in .jpg only when the URL ends in "jpg", and in .png
        // otherwise.
        String store_avatar = storeDownloadInfo.getStore_label();
        String store_introduce_video = storeDownloadInfo.getStore_introduce_video();
        String store_introduce_pic = storeDownloadInfo.getStore_introduce_pic();
        String store_introduce_gzh = storeDownloadInfo.getStore_introduce_gzh();
        if (!TextUtils.isEmpty(store_avatar)) {
            String fileName;
            if (store_avatar.endsWith("jpg")) {
                fileName = MD5Util.getMD5(store_avatar) + ".jpg";
            } else {
                fileName = MD5Util.getMD5(store_avatar) + ".png";
            }
            String localDir = FileUtil.getSDCardPath() + PublicParameters.LOCAL_STORE_INFO_PATH;
            File imageFile = new File(localDir + fileName);
            // The local path is set before the existence check, so the saved record points to the
            // file whether it is downloaded now or already present.
            storeDownloadInfo.setAvatarPath(localDir + fileName);
            if (!imageFile.exists()) {
                //                下载并存在本地
                FileDownloader.getImpl().create(store_avatar)
                        .setPath(localDir + fileName)
                        .setCallbackProgressTimes(0)
                        .setListener(queueTarget)
                        .asInQueueTask()
                        .enqueue();
                totalInCategory++;
            }
        } else {
            // An empty URL stores an empty path, and nothing is queued for it.
            storeDownloadInfo.setAvatarPath("");
        }

        if (!TextUtils.isEmpty(store_introduce_pic)) {
            String fileName;
            if (store_introduce_pic.endsWith("jpg")) {
                fileName = MD5Util.getMD5(store_introduce_pic) + ".jpg";
            } else {
                fileName = MD5Util.getMD5(store_introduce_pic) + ".png";
            }
            String localDir = FileUtil.getSDCardPath() + PublicParameters.LOCAL_STORE_INFO_PATH;
            // The rule is the same as for the label: the path is always recorded, and only a
            // missing file is downloaded and counted.
            storeDownloadInfo.setPicPath(localDir + fileName);
            File imageFile = new File(localDir + fileName);
            if (!imageFile.exists()) {
                //                下载并存在本地
                FileDownloader.getImpl().create(store_introduce_pic)
                        .setPath(localDir + fileName)
                        .setCallbackProgressTimes(0)
                        .setListener(queueTarget)
                        .asInQueueTask()
                        .enqueue();
                totalInCategory++;
            }
        } else {
            storeDownloadInfo.setPicPath("");
        }


        if (!TextUtils.isEmpty(store_introduce_gzh)) {
            String fileName;
            if (store_introduce_gzh.endsWith("jpg")) {
                fileName = MD5Util.getMD5(store_introduce_gzh) + ".jpg";
            } else {
                fileName = MD5Util.getMD5(store_introduce_gzh) + ".png";
            }
            String localDir = FileUtil.getSDCardPath() + PublicParameters.LOCAL_STORE_INFO_PATH;
            // The rule is again the same: the path is always set, and only a missing file is
            // downloaded and counted.
            storeDownloadInfo.setGzhPath(localDir + fileName);
            File imageFile = new File(localDir + fileName);
            if (!imageFile.exists()) {
                //                下载并存在本地
                FileDownloader.getImpl().create(store_introduce_gzh)
                        .setPath(localDir + fileName)
                        .setCallbackProgressTimes(0)
                        .setListener(queueTarget)
                        .asInQueueTask()
                        .enqueue();
                totalInCategory++;
            }
        } else {
            storeDownloadInfo.setGzhPath("");
        }


        if (!TextUtils.isEmpty(store_introduce_video)) {
            // The video always gets .mp4 in the same storeInfo folder.
            String fileName = MD5Util.getMD5(store_introduce_video) + ".mp4";
            String localDir = FileUtil.getSDCardPath() + PublicParameters.LOCAL_STORE_INFO_PATH;
            storeDownloadInfo.setVideoPath(localDir + fileName);
            File imageFile = new File(localDir + fileName);
            if (!imageFile.exists()) {
                //                下载并存在本地
                FileDownloader.getImpl().create(store_introduce_video)
                        .setPath(localDir + fileName)
                        .setCallbackProgressTimes(0)
                        .setListener(queueTarget)
                        .asInQueueTask()
                        .enqueue();
                totalInCategory++;
            }
        } else {
            // An empty video URL stores an empty path.
            storeDownloadInfo.setVideoPath("");
        }
        // The record is saved before any queued download finishes, with paths naming where the
        // files will appear.
        storeDownloadInfoDBHelper.saveStoreDownloadInfo(storeDownloadInfo);

        // When nothing was queued, no callback will advance the chain, so the product list is
        // requested directly.
        if (totalInCategory == 0) {
            downloadDetail.setCurrentIndex(curretIndexInCategory);
            downloadDetail.setTotalCount(totalInCategory);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateListAdapter.notifyDataSetChanged();
                }
            });
            presenter.getProductList(AccountManager.getInstance().getStoreId());
        } else {
            // The total is set before start(); the tasks run serially, and the listener requests
            // products after the last one.
            downloadDetail.setTotalCount(totalInCategory);
            FileDownloader.getImpl().start(queueTarget, true);
        }
    }

    /**
     * Stored in the field because startDownloadBrandPublicity's thread iterates it.
     */
    public void showBrabdPublicity(ArrayList<BrandPublicity> brandPublicities) {
        this.brandPublicities = brandPublicities;
        // No brands: the row is shown as 100 of 100 so it reads as complete, and the restart
        // prompt ends the update. No local brand rows are checked or removed in this case.
        if (brandPublicities.size() == 0) {
            DownloadDetails downloadDetail = downloadDetails.get(3);
            downloadDetail.setCurrentIndex(100);
            downloadDetail.setTotalCount(100);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateListAdapter.notifyDataSetChanged();
                    LoadingDialogFragment.staticDismiss();
                    restartAPP();
                }
            });
            ToastUtil.showToast(getString(R.string.update_completed));
        } else {
            startDownloadBrandPublicity();
        }
    }

    /**
     * 开始下载品牌宣传图片
     */
    private void startDownloadBrandPublicity() {
        // Resets the counters left by the product phase before counting brand downloads.
        curretIndexInCategory = 0;
        totalInCategory = 0;
        // Row 3 is the brand publicity row.
        final DownloadDetails downloadDetail = downloadDetails.get(3);
        final FileDownloadListener queueTarget = new FileDownloadListener() {

            // Counting gate, the same as in the product listener: a callback counts only while
            // this is false.
            boolean isPending = false;

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Each finished brand image adds one to the shared counter.
                if (!isPending) {
                    curretIndexInCategory++;
                    downloadDetail.setCurrentIndex(curretIndexInCategory);
                }
                isPending = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateListAdapter.notifyDataSetChanged();
                    }
                });
                // The last brand download ends the whole update: on the main thread the button
                // shows the completed text and the restart dialog opens.
                if (curretIndexInCategory == totalInCategory) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bt_start.setText(getString(R.string.update_completed));
                            restartAPP();
                        }
                    });
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // Failed brand downloads also count, so the restart prompt still appears after
                // errors.
                if (!isPending) {
                    curretIndexInCategory++;
                    downloadDetail.setCurrentIndex(curretIndexInCategory);
                }
                isPending = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateListAdapter.notifyDataSetChanged();
                    }
                });
                // Same finish as for completed, so the update ends whether the last task succeeds
                // or fails.
                if (curretIndexInCategory == totalInCategory) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bt_start.setText(getString(R.string.update_completed));
                            restartAPP();
                        }
                    });
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes,
                                 final int soFarBytes) {
                // Retries are left to the library and not counted.
                super.retry(task, ex, retryingTimes, soFarBytes);
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes,
                                     int totalBytes) {
            }
        };
        // Brand lookups and file deletion run on a background thread, while the dialog is shown
        // and dismissed through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogFragment.staticShow(getSupportFragmentManager(),
                                false, getString(R.string.comparing_data));
                    }
                });
                // Each server brand is matched to a local row by id: unknown ids are inserted, and
                // known ids are updated only when the URL changed.
                for (int i = 0; i < brandPublicities.size(); i++) {
                    BrandPublicity brandPublicity = brandPublicities.get(i);
                    BrandPublicity localBrand = brandPublicityDBHelper.selectById(brandPublicity.getId());
                    if (localBrand != null) {

                        // Null and empty URLs are both turned into "", so a brand whose URL stays
                        // empty is treated as unchanged.
                        String serverUrl =
                                TextUtils.isEmpty(brandPublicity.getUrl()) ? "" : brandPublicity.getUrl();
                        String localUrl =
                                TextUtils.isEmpty(localBrand.getUrl()) ? "" : localBrand.getUrl();
                        // A changed URL removes the old image file before the new one is queued,
                        // so the brandPublicity folder does not keep the old image.
                        if (!localUrl.equals(serverUrl)) {
                            try {
                                // The catch also absorbs the NullPointerException that new File
                                // throws when the stored path is null, so the update still goes
                                // ahead.
                                File file = new File(localBrand.getImagePath());
                                if (file.exists()) {
                                    file.delete();
                                }
                            } catch (Exception e) {

                            }
                            // Name rule: .jpg when the URL ends in "jpg", .png otherwise. There is
                            // no existence check here, so a changed URL is always downloaded and
                            // counted.
                            if (!TextUtils.isEmpty(serverUrl)) {
                                String fileName;
                                if (serverUrl.endsWith("jpg")) {
                                    fileName = MD5Util.getMD5(serverUrl) + ".jpg";
                                } else {
                                    fileName = MD5Util.getMD5(serverUrl) + ".png";
                                }
                                String localDir = FileUtil.getSDCardPath() + PublicParameters.LOCAL_STORE_BRAND_PUBLICITY;
                                brandPublicity.setImagePath(localDir + fileName);
                                FileDownloader.getImpl().create(serverUrl)
                                        .setPath(localDir + fileName)
                                        .setCallbackProgressTimes(0)
                                        .setListener(queueTarget)
                                        .asInQueueTask()
                                        .enqueue();

                                totalInCategory++;
                            } else {
                                // The server dropped the image, so the row keeps an empty path and
                                // nothing is queued.
                                brandPublicity.setImagePath("");
                            }
                            // The row is updated with the new path right away, before the download
                            // finishes.
                            brandPublicityDBHelper.updateGoodsById(brandPublicity);
                        }
                    } else {
                        // New brand: a non-empty URL is always downloaded, even when a file with
                        // that name already exists, and then the row is inserted.
                        String url = brandPublicity.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            String fileName;
                            if (url.endsWith("jpg")) {
                                fileName = MD5Util.getMD5(url) + ".jpg";
                            } else {
                                fileName = MD5Util.getMD5(url) + ".png";
                            }
                            String localDir = FileUtil.getSDCardPath() + PublicParameters.LOCAL_STORE_BRAND_PUBLICITY;
                            brandPublicity.setImagePath(localDir + fileName);
                            FileDownloader.getImpl().create(url)
                                    .setPath(localDir + fileName)
                                    .setCallbackProgressTimes(0)
                                    .setListener(queueTarget)
                                    .asInQueueTask()
                                    .enqueue();

                            totalInCategory++;
                        } else {
                            brandPublicity.setImagePath("");
                        }
                        // Inserted whether or not an image was queued; an empty URL is stored with
                        // an empty path.
                        brandPublicityDBHelper.saveBrandPublicity(brandPublicity);
                    }

                }
                // Nothing queued means no callback will end the phase, so the restart prompt is
                // shown here directly.
                if (totalInCategory == 0) {
                    downloadDetail.setCurrentIndex(curretIndexInCategory);
                    downloadDetail.setTotalCount(totalInCategory);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateListAdapter.notifyDataSetChanged();
                            LoadingDialogFragment.staticDismiss();
                            bt_start.setText(getString(R.string.update_completed));
                            restartAPP();
                        }
                    });
                } else {
                    // The UI runnable only updates the display. The completion check reads the
                    // totalInCategory field, which is already final because queued tasks wait for
                    // the start call below.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadDetail.setTotalCount(totalInCategory);
                            updateListAdapter.notifyDataSetChanged();
                            LoadingDialogFragment.staticDismiss();
                        }
                    });

                    // Called on the background thread; the tasks run serially and the listener's
                    // last callback triggers the restart prompt.
                    FileDownloader.getImpl().start(queueTarget, true);
                }
            }
        }).start();
    }

    /**
     * 删除本地已经不存在的产品。
     */
    private void deleteLocalGoods() {
        // Depends on the tagging in startDownload: rows not tagged in this run are the ones
        // treated as no longer on the server. It must therefore run only after every product has
        // been tagged.
        localGoodsInfoDBHelper.deleteGoodsMore();
    }

    /**
     * 显示重启App提示，确认后回到桌面并结束进程
     */
    private void restartAPP() {
        // The dialog's positive action is the only way this screen ends the update. The negative
        // action leaves the screen open with the button still disabled.
        showPositiveDiaog(getResources().getString(R.string.please_restart_app),
                getResources().getString(R.string.confirm), new DialogActionListener() {
                    @Override
                    public void handlerPositive() {
                        // Brings up the home screen first, and then ends this process. The next
                        // launch starts fresh and reads the updated database and files.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // Kills only this app's own process, found by its pid.
                        int myPid = android.os.Process.myPid();
                        android.os.Process.killProcess(myPid);
                    }

                    @Override
                    public void handlerNegative() {

                    }
                });
    }

}
