/*
 * Runs the manual data refresh for the store: one button press starts a fixed chain of server
 * calls, each of which writes to a local database and downloads files to external storage. The
 * presenter reports results through the show* callbacks, and each callback starts the next step:
 * categories, then store info files, then goods, then brand publicity images, and finally a
 * restart prompt. Each download phase queues FileDownloader tasks against its own listener and
 * counts finished tasks in the shared counters curretIndexInCategory and totalInCategory. When the
 * count reaches the total, the next request is issued. A four-row list adapter shows each phase's
 * progress.
 */
package com.zalsalia.fireworksconvergence.tv.activity;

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
import com.zalsalia.fireworksconvergence.tv.R;
import com.zalsalia.fireworksconvergence.tv.adapter.UpdateListAdapter;
import com.zalsalia.fireworksconvergence.tv.contract.ProductUpdateContract;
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
import com.zalsalia.fireworksconvergence.tv.presenter.ProductUpdatePresenter;
import com.zalsalia.fireworksconvergence.tv.utils.FileUtil;
import com.zalsalia.fireworksconvergence.tv.utils.MD5Util;
import com.zalsalia.fireworksconvergence.tv.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Acts as the View side of ProductUpdateContract. The presenter calls back into the show* methods,
 * and this activity decides which request comes next, so the order of phases lives here rather
 * than in the presenter.
 */
public class ProductUpdateActivity extends BaseActivity implements ProductUpdateContract.View {
    private RecyclerView recyclerView;
    private UpdateListAdapter updateListAdapter;
    private Button bt_start;
    /**
     * Created at the end of onCreate, so it already exists before the button can be pressed.
     */
    private ProductUpdateContract.Presenter presenter;
    /**
     * The four database helpers stay null until the button is clicked, so every show* callback and
     * download phase depends on the click having happened first.
     */
    private CategoryListDBHelper categoryListDBHelper;
    private LocalGoodsInfoDBHelper localGoodsInfoDBHelper;
    private StoreDownloadInfoDBHelper storeDownloadInfoDBHelper;
    private BrandPublicityDBHelper brandPublicityDBHelper;
    /**
     * Holds one progress row per phase. Index 0 is categories, 1 is store info, 2 is goods and 3
     * is brand publicity, fixed by the order of the adds in onCreate; the phases read their row by
     * these hard-coded indexes.
     */
    private ArrayList<DownloadDetails> downloadDetails = new ArrayList<>();
    /**
     * Filled by showProductList and read from the background thread in startDownload.
     */
    private ArrayList<GoodsInfo> goodsList;
    /**
     * Set by showStoreDownloadInfo before its null check, then given local file paths and saved by
     * startDownloadStoreInfo.
     */
    private StoreDownloadInfo storeDownloadInfo;
    /**
     * Set by showBrabdPublicity, then iterated and given image paths on the background thread in
     * startDownloadBrandPublicity.
     */
    private ArrayList<BrandPublicity> brandPublicities;

    /**
     * Gives callers an explicit Intent for this activity with no extras, so no launch arguments
     * are needed.
     */
    public static Intent buildIntent(Context ctx) {
        return new Intent(ctx, ProductUpdateActivity.class);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_update);
        recyclerView = findViewById(R.id.recyclerView);
        bt_start = findViewById(R.id.bt_start);
        // One click starts the whole update chain; each later step is triggered by the previous
        // step's callback, not by the user.
        bt_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_start.setText(getString(R.string.updating));
                // The button is made unclickable and disabled so a second press cannot start a
                // second chain that would share the same counters. Nothing shown here enables it
                // again.
                bt_start.setClickable(false);
                bt_start.setEnabled(false);
                // The helpers are built here rather than in onCreate, so they exist only once an
                // update has been requested.
                categoryListDBHelper = new CategoryListDBHelper(ProductUpdateActivity.this);
                localGoodsInfoDBHelper = new LocalGoodsInfoDBHelper(ProductUpdateActivity.this);
                storeDownloadInfoDBHelper = new StoreDownloadInfoDBHelper(ProductUpdateActivity.this);
                brandPublicityDBHelper = new BrandPublicityDBHelper(ProductUpdateActivity.this);
                // FileDownloader is set up before any phase can call FileDownloader.getImpl() to
                // queue tasks.
                FileDownloader.setup(ProductUpdateActivity.this);
                // First request of the chain; the presenter answers through showCategoryList.
                presenter.getCategoryList(AccountManager.getInstance().getStoreId());
            }
        });
        // The order of these adds fixes the row indexes 0 to 3 that the phase methods use with
        // downloadDetails.get.
        downloadDetails.add(new DownloadDetails(getResources().getString(R.string.category_info)));
        downloadDetails.add(new DownloadDetails(getResources().getString(R.string.store_info)));
        downloadDetails.add(new DownloadDetails(getResources().getString(R.string.product_info)));
        downloadDetails.add(new DownloadDetails(getResources().getString(R.string.brand_publicity)));
        updateListAdapter = new UpdateListAdapter(this,downloadDetails);
        recyclerView.setAdapter(updateListAdapter);
        // The presenter gets this activity both as the context and as the contract View that
        // receives the show* callbacks.
        presenter = new ProductUpdatePresenter(this,getSupportFragmentManager(),this);
    }

    @Override
    public void showCategoryList(ArrayList<CategoryInfo> categoryInfos) {
        int size = categoryInfos.size();
        if(size != 0) {
            ArrayList<CategoryInfo> totals = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                CategoryInfo info = categoryInfos.get(i);
                totals.add(info);
                ArrayList<CategoryInfo> childrens = info.getChildren();
                // getChildren must return a non-null list, even when empty, because size() is
                // called on it with no null check.
                int childrenSize = childrens.size();
                if(childrenSize != 0){
                    info.setIsHaveChild(1);
                    for (int j = 0; j < childrenSize; j++) {
                        totals.add(childrens.get(j));
                    }
                }else{
                    info.setIsHaveChild(0);
                }
            }
            // The whole flattened list is saved in one call after the loop, so the database sees
            // parents and children together.
            categoryListDBHelper.saveCategoryList(totals);

            DownloadDetails downloadDetail = downloadDetails.get(0);
            // Categories have no files to download, so row 0 gets a total and index of zero.
            downloadDetail.setTotalCount(0);
            downloadDetail.setCurrentIndex(0);

            // The refresh is posted with runOnUiThread so the adapter is notified on the main
            // thread, whatever thread the presenter calls back on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateListAdapter.notifyDataSetChanged();
                }
            });

            // The loading dialog shown here is dismissed later by the goods or brand phase, not by
            // the store phase.
            LoadingDialogFragment.staticShow(getSupportFragmentManager(),false,
                    getString(R.string.pulling_data));
            presenter.getStoreDownloadInfo(AccountManager.getInstance().getStoreId());
        }else{
            // On an empty result the chain stops and no later phase runs.
            ToastUtil.showToast(getResources().getString(R.string.obtain_failure));
        }
    }

    @Override
    public void showProductList(ArrayList<GoodsInfo> goodsInfos) {
        int size = goodsInfos.size();
        if(size == 0){
            // The presenter keeps its dialog up on success, so it is closed here.
            LoadingDialogFragment.staticDismiss();
            ToastUtil.showToast(getResources().getString(R.string.no_data));
        }else{
            this.goodsList  = goodsInfos;
            startDownload();
        }
    }

    @Override
    public void showStoreDownloadInfo(StoreDownloadInfo storeDownloadInfo) {
        this.storeDownloadInfo = storeDownloadInfo;
        if(storeDownloadInfo == null) {
            ToastUtil.showToast(getResources().getString(R.string.no_data));
        }else{
            startDownloadStoreInfo();
        }
    }

    @Override
    public void showBrabdPublicity(ArrayList<BrandPublicity> brandPublicities) {
        this.brandPublicities = brandPublicities;
        if(brandPublicities.size() == 0){
            ToastUtil.showToast(getString(R.string.update_completion));
        }else {
            startDownloadBrandPublicity();
        }
    }

    /**
     * These two counters are shared by all three download phases. Each phase resets them on entry,
     * and only one phase runs at a time because the next phase starts only after the current one
     * reaches its total.
     */
    int curretIndexInCategory = 0;
    int totalInCategory = 0;
    /**
     * Compares each server goods item with its stored copy on a background thread, queues image
     * and video downloads for anything new or changed, and updates the database. When all queued
     * tasks have finished or failed (or none were queued), it calls deleteLocalGoods and requests
     * brand publicity.
     */
    private void startDownload() {
        curretIndexInCategory = 0;
        totalInCategory = 0;
        final DownloadDetails downloadDetail = downloadDetails.get(2);
        // One listener is shared by every goods task, so
        // FileDownloader.getImpl().start(queueTarget, true) can start exactly this phase's queue.
        final FileDownloadListener queueTarget = new FileDownloadListener() {
            // isPending starts false and every callback sets it back to false, so each completed
            // or failed task increases the count by one.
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
            protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                super.retry(task, ex, retryingTimes, soFarBytes);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // A completed task moves the shared index forward and the goods row (index 2)
                // shows the new count.
                if(!isPending){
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
                // The next phase starts only when the index equals the total set after the loop.
                // With 3 queued tasks, the third completed or error callback makes 3 == 3 and
                // triggers it.
                if(curretIndexInCategory == totalInCategory){
                    deleteLocalGoods();
                    presenter.getBrabdPublicity(AccountManager.getInstance().getStoreId());
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // A failed download is counted the same as a success, so one bad URL cannot stall
                // the chain; the database path set when it was queued is still kept.
                if(!isPending){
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
                // The same end check as in completed, so the phase ends on whichever callback
                // comes last.
                if(curretIndexInCategory == totalInCategory){
                    deleteLocalGoods();
                    presenter.getBrabdPublicity(AccountManager.getInstance().getStoreId());
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        };
        // Database reads and writes and MD5 naming run off the main thread, and the queue is
        // started afterwards on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // updateAllTag runs once before the loop, and updateTagById runs for every server
                // item inside it, so the tag calls follow this order on every pass.
                localGoodsInfoDBHelper.updateAllTag();
                for(GoodsInfo goodsInfo : goodsList){
                    // A null result means the goods id is not stored yet, so the else branch saves
                    // it as a new record.
                    GoodsInfo localGoodsInfo = localGoodsInfoDBHelper.getGoodsById(goodsInfo.getGoods_id());
                    localGoodsInfoDBHelper.updateTagById(goodsInfo);
                    String serverGoodsImageUrl;
                    String localGoodsImageUrl;
                    String serverGoodsImageSize;
                    String localGoodsImageSize;
                    String serverGoodsVideoUrl;
                    String localGoodsVideoUrl;
                    String serverGoodsVideoSize;
                    String localGoodsVideoSize;
                    String localGoodsImagePath;
                    String localGoodsVideoPath;
                    // For a stored item, each server and local field is turned from null or empty
                    // into "" so the equals comparisons below never call equals on null.
                    if(localGoodsInfo != null){
                        if(TextUtils.isEmpty(goodsInfo.getGoods_image())){
                            serverGoodsImageUrl = "";
                        }else{
                            serverGoodsImageUrl = goodsInfo.getGoods_image();
                        }

                        if(TextUtils.isEmpty(localGoodsInfo.getGoods_image())){
                            localGoodsImageUrl = "";
                        }else{
                            localGoodsImageUrl = localGoodsInfo.getGoods_image();
                        }

                        if(TextUtils.isEmpty(goodsInfo.getGoods_image_size())){
                            serverGoodsImageSize = "";
                        }else{
                            serverGoodsImageSize = goodsInfo.getGoods_image_size();
                        }
                        if(TextUtils.isEmpty(localGoodsInfo.getGoods_image_size())){
                            localGoodsImageSize = "";
                        }else{
                            localGoodsImageSize = localGoodsInfo.getGoods_image_size();
                        }

                        if(TextUtils.isEmpty(goodsInfo.getVideo_url_super())){
                            serverGoodsVideoUrl = "";
                        }else{
                            serverGoodsVideoUrl = goodsInfo.getVideo_url_super();
                        }
                        if(TextUtils.isEmpty(localGoodsInfo.getVideo_url_super())){
                            localGoodsVideoUrl = "";
                        }else{
                            localGoodsVideoUrl = localGoodsInfo.getVideo_url_super();
                        }

                        if(TextUtils.isEmpty(goodsInfo.getVideo_url_super_size())){
                            serverGoodsVideoSize = "";
                        }else{
                            serverGoodsVideoSize = goodsInfo.getVideo_url_super_size();
                        }
                        if(TextUtils.isEmpty(localGoodsInfo.getVideo_url_super_size())){
                            localGoodsVideoSize = "";
                        }else{
                            localGoodsVideoSize = localGoodsInfo.getVideo_url_super_size();
                        }

                        if(TextUtils.isEmpty(localGoodsInfo.getImageLocalPath())){
                            localGoodsImagePath = "";
                        }else{
                            localGoodsImagePath = localGoodsInfo.getImageLocalPath();
                        }
                        if(TextUtils.isEmpty(localGoodsInfo.getVideoLocalPath())){
                            localGoodsVideoPath = "";
                        }else{
                            localGoodsVideoPath = localGoodsInfo.getVideoLocalPath();
                        }
                        // The stored video path goes with every image update below, so an image
                        // change alone keeps it.
                        goodsInfo.setVideoLocalPath(localGoodsVideoPath);
                        // The image is fetched again if its URL or its size text differs, or if
                        // its file is missing, as after a failed download. Otherwise nothing is
                        // queued and the stored local path is kept in localGoodsImagePath.
                        if(!serverGoodsImageUrl.equals(localGoodsImageUrl) || !serverGoodsImageSize.equals(localGoodsImageSize) || !new File(localGoodsImagePath).exists()){
                            if(!TextUtils.isEmpty(serverGoodsImageUrl)){
                                String IfileName;
                                // The file name is the MD5 of the URL plus .png only for URLs
                                // ending in png, and .jpg otherwise, so a given URL always maps to
                                // the same file.
                                if(serverGoodsImageUrl.endsWith("jpg")){
                                    IfileName = MD5Util.getMD5(serverGoodsImageUrl)+".jpg";
                                }else if(serverGoodsImageUrl.endsWith("png")){
                                    IfileName = MD5Util.getMD5(serverGoodsImageUrl)+".png";
                                }else{
                                    IfileName = MD5Util.getMD5(serverGoodsImageUrl)+".jpg";
                                }

                                // Pictures, videos, store info and brand publicity each go to
                                // their own folder under FileUtil.getSDCardPath().
                                String IlocalDir = FileUtil.getSDCardPath()+PublicParameters.LOCAL_PICTURE_PATH;
                                // The task is only enqueued here. setCallbackProgressTimes(0)
                                // turns off progress callbacks, and nothing downloads until start
                                // is called with queueTarget after the loop.
                                FileDownloader.getImpl().create(serverGoodsImageUrl)
                                        .setPath(IlocalDir+IfileName)
                                        .setCallbackProgressTimes(0)
                                        .setListener(queueTarget).asInQueueTask().enqueue();

                                // The local path is written to the database right away, before the
                                // file exists, and totalInCategory counts the one extra task.
                                goodsInfo.setImageLocalPath(IlocalDir+IfileName);
                                localGoodsImagePath = IlocalDir+IfileName;
                                localGoodsInfoDBHelper.updateGoodsById(goodsInfo);
                                totalInCategory++;
                            }else{
                                // If the server no longer has an image, the local path is cleared
                                // in both the item and localGoodsImagePath.
                                goodsInfo.setImageLocalPath("");
                                localGoodsImagePath = "";
                                localGoodsInfoDBHelper.updateGoodsById(goodsInfo);
                            }
                        }

                        // Video follows the same rule as the image: a change in URL or size text,
                        // or a missing file, queues a new .mp4 download.
                        if(!serverGoodsVideoUrl.equals(localGoodsVideoUrl) || !serverGoodsVideoSize.equals(localGoodsVideoSize) || !new File(localGoodsVideoPath).exists()){
                            if(!TextUtils.isEmpty(serverGoodsVideoUrl)){
                                String VfileName = MD5Util.getMD5(serverGoodsVideoUrl)+".mp4";
                                String VlocalDir = FileUtil.getSDCardPath()+PublicParameters.LOCAL_VIDEO_PATH;

                                goodsInfo.setVideoLocalPath(VlocalDir+VfileName);

                                FileDownloader.getImpl().create(serverGoodsVideoUrl)
                                        .setPath(VlocalDir+VfileName)
                                        .setCallbackProgressTimes(0)
                                        .setListener(queueTarget).asInQueueTask().enqueue();

                                goodsInfo.setVideoLocalPath(VlocalDir+VfileName);
                                // The image path is set again before this update so the video
                                // write keeps the image path chosen above instead of the server
                                // item's value.
                                goodsInfo.setImageLocalPath(localGoodsImagePath);
                                localGoodsVideoPath = VlocalDir+VfileName;
                                localGoodsInfoDBHelper.updateGoodsById(goodsInfo);
                                totalInCategory++;
                            }else{
                                goodsInfo.setVideoLocalPath("");
                                goodsInfo.setImageLocalPath(localGoodsImagePath);

                                localGoodsVideoPath = "";
                                localGoodsInfoDBHelper.updateGoodsById(goodsInfo);
                            }
                        }

                        String serverGoodsName;
                        String localGoodsName;
                        float serverGoodsPrice;
                        float localGoodsPrice;
                        float serverGoodsChang;
                        float localGoodsChang;
                        float serverGoodsKuan;
                        float localGoodsKuan;
                        float serverGoodsGao;
                        float localGoodsGao;
                        float serverGoodsVolume;
                        float localGoodsVolume;
                        String serverGoodsSerial;
                        String localGoodsSerial;
                        String serverGoodsHanliang;
                        String localGoodsHanliang;
                        String serverGoodsStcids;
                        String localGoodsStcids;
                        String serverGoodsAttr;
                        String localGoodsAttr;
                        String serverPackageId;
                        String localPackageId;

                        // The remaining fields are compared only to decide whether a plain
                        // database update is needed; they never trigger a download.
                        if(TextUtils.isEmpty(goodsInfo.getGoods_name())){
                            serverGoodsName = "";
                        }else{
                            serverGoodsName = goodsInfo.getGoods_name();
                        }
                        if(TextUtils.isEmpty(localGoodsInfo.getGoods_name())){
                            localGoodsName = "";
                        }else{
                            localGoodsName = localGoodsInfo.getGoods_name();
                        }

                        // Prices and the dimension fields are compared as floats with !=, so any
                        // difference at all in the stored float counts as a change.
                        serverGoodsPrice = goodsInfo.getGoods_price();
                        localGoodsPrice = localGoodsInfo.getGoods_price();

                        serverGoodsChang = goodsInfo.getGoods_volume_chang();
                        localGoodsChang = localGoodsInfo.getGoods_volume_chang();

                        serverGoodsKuan = goodsInfo.getGoods_volume_kuan();
                        localGoodsKuan = localGoodsInfo.getGoods_volume_kuan();

                        serverGoodsGao = goodsInfo.getGoods_volume_gao();
                        localGoodsGao = localGoodsInfo.getGoods_volume_gao();

                        serverGoodsVolume = goodsInfo.getGoods_volume();
                        localGoodsVolume = localGoodsInfo.getGoods_volume();

                        if(TextUtils.isEmpty(goodsInfo.getGoods_serial())){
                            serverGoodsSerial = "";
                        }else{
                            serverGoodsSerial = goodsInfo.getGoods_serial();
                        }
                        if(TextUtils.isEmpty(localGoodsInfo.getGoods_serial())){
                            localGoodsSerial = "";
                        }else{
                            localGoodsSerial = localGoodsInfo.getGoods_serial();
                        }

                        if(TextUtils.isEmpty(goodsInfo.getHanliang())){
                            serverGoodsHanliang = "";
                        }else{
                            serverGoodsHanliang = goodsInfo.getHanliang();
                        }
                        if(TextUtils.isEmpty(localGoodsInfo.getHanliang())){
                            localGoodsHanliang = "";
                        }else{
                            localGoodsHanliang = localGoodsInfo.getHanliang();
                        }

                        if(TextUtils.isEmpty(goodsInfo.getGoods_stcids())){
                            serverGoodsStcids = "";
                        }else{
                            serverGoodsStcids = goodsInfo.getGoods_stcids();
                        }
                        if(TextUtils.isEmpty(localGoodsInfo.getGoods_stcids())){
                            localGoodsStcids = "";
                        }else{
                            localGoodsStcids = localGoodsInfo.getGoods_stcids();
                        }

                        if(TextUtils.isEmpty(goodsInfo.getPackage_id())){
                            serverPackageId = "";
                        }else{
                            serverPackageId = goodsInfo.getPackage_id();
                        }
                        if(TextUtils.isEmpty(localGoodsInfo.getPackage_id())){
                            localPackageId = "";
                        }else{
                            localPackageId = localGoodsInfo.getPackage_id();
                        }

                        // goods_attr is compared through its serializeGoodsAttributes string form. If the
                        // call throws, the strings keep their "" default, or only the server value
                        // is set if the second call throws.
                        serverGoodsAttr = "";
                        localGoodsAttr = "";

                        try {
                            serverGoodsAttr = AccountManager.getInstance().serializeGoodsAttributes(goodsInfo.getGoods_attr());
                            localGoodsAttr = AccountManager.getInstance().serializeGoodsAttributes(localGoodsInfo.getGoods_attr());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Both local paths are put on the server item before the possible update,
                        // so a field-only change does not overwrite the stored file paths.
                        goodsInfo.setImageLocalPath(localGoodsImagePath);
                        goodsInfo.setVideoLocalPath(localGoodsVideoPath);
                        // A single update is made if any tracked field differs; if all match, the
                        // database keeps the record as written above.
                        if(!serverGoodsName.equals(localGoodsName) ||
                                serverGoodsPrice != localGoodsPrice ||
                                serverGoodsChang != localGoodsChang ||
                                serverGoodsKuan != localGoodsKuan ||
                                serverGoodsGao != localGoodsGao ||
                                serverGoodsVolume != localGoodsVolume ||
                                !serverGoodsSerial.equals(localGoodsSerial) ||
                                !serverGoodsHanliang.equals(localGoodsHanliang) ||
                                !serverGoodsStcids.equals(localGoodsStcids) ||
                                !serverGoodsAttr.equals(localGoodsAttr) ||
                                !serverPackageId.equals(localPackageId)){
                            localGoodsInfoDBHelper.updateGoodsById(goodsInfo);
                        }
                    }else{
                        // The goods id has no stored copy, so its image and video are queued when
                        // their URLs are non-empty, and the item is saved as a new record.
                        String imagePath = goodsInfo.getGoods_image();
                        String videoPath = goodsInfo.getVideo_url_super();

                        String IfileName = "";
                        String VfileName = "";
                        String IlocalDir = "";
                        String VlocalDir = "";

                        IlocalDir = FileUtil.getSDCardPath()+PublicParameters.LOCAL_PICTURE_PATH;
                        if(!TextUtils.isEmpty(imagePath)){
                            if(imagePath.endsWith("jpg")){
                                IfileName = MD5Util.getMD5(imagePath)+".jpg";
                            }else if(imagePath.endsWith("png")){
                                IfileName = MD5Util.getMD5(imagePath)+".png";
                            }else{
                                IfileName = MD5Util.getMD5(imagePath)+".jpg";
                            }
                            // The image path uses the same MD5-plus-extension name and pictures
                            // folder as the changed-item branch.
                            goodsInfo.setImageLocalPath(IlocalDir+IfileName);
                            FileDownloader.getImpl().create(imagePath)
                                    .setPath(IlocalDir+IfileName)
                                    .setCallbackProgressTimes(0)
                                    .setListener(queueTarget).asInQueueTask().enqueue();

                            totalInCategory++;
                        }else{
                            goodsInfo.setImageLocalPath("");
                        }


                        // The video name is built before the empty check, but it is used only when
                        // videoPath is non-empty.
                        VfileName = MD5Util.getMD5(videoPath)+".mp4";
                        VlocalDir = FileUtil.getSDCardPath()+PublicParameters.LOCAL_VIDEO_PATH;
                        if(!TextUtils.isEmpty(videoPath)){
                            goodsInfo.setVideoLocalPath(VlocalDir+VfileName);
                            FileDownloader.getImpl().create(videoPath)
                                    .setPath(VlocalDir+VfileName)
                                    .setCallbackProgressTimes(0)
                                    .setListener(queueTarget).asInQueueTask().enqueue();
                            totalInCategory++;
                        }else{
                            goodsInfo.setVideoLocalPath("");
                        }
                        // The new item is saved after both paths are set, so the record already
                        // points at the files being queued.
                        localGoodsInfoDBHelper.saveGoodsInfo(goodsInfo);
                    }
                }
                // With nothing queued no callback will ever fire, so the phase finishes here: the
                // dialog is dismissed, row 2 shows 0 of 0, and the brand request is made directly.
                if(totalInCategory == 0){
                    downloadDetail.setCurrentIndex(curretIndexInCategory);
                    downloadDetail.setTotalCount(totalInCategory);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogFragment.staticDismiss();
                            updateListAdapter.notifyDataSetChanged();
                            deleteLocalGoods();
                            presenter.getBrabdPublicity(AccountManager.getInstance().getStoreId());
                        }
                    });
                }else{
                    // Posted to the UI thread after the loop, so totalInCategory is final when it
                    // is written to the row and the queue starts.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogFragment.staticDismiss();
                            downloadDetail.setTotalCount(totalInCategory);
                            // The true argument runs this listener's queued tasks one at a time in
                            // serial order.
                            FileDownloader.getImpl().start(queueTarget,true);
                        }
                    });

                }
            }
        }).start();
    }

    /**
     * Queues downloads for the store label, introduction picture, introduction gzh image and
     * introduction video, gives the info object local paths and saves it, then requests the goods
     * list once every queued file has finished or failed. Unlike the goods and brand phases, this
     * runs on the calling thread.
     */
    private void startDownloadStoreInfo() {
        curretIndexInCategory = 0;
        totalInCategory = 0;
        final DownloadDetails downloadDetail = downloadDetails.get(1);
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
            protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                super.retry(task, ex, retryingTimes, soFarBytes);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Counts both success and failure on row 1, the store info row.
                if(!isPending){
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
                // When the last store file is done, the chain moves on to the goods request. With
                // no store files queued, the call at the end of the method does this instead.
                if(curretIndexInCategory == totalInCategory){
                    presenter.getProductList(AccountManager.getInstance().getStoreId());
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                if(!isPending){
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

                if(curretIndexInCategory == totalInCategory){
                    presenter.getProductList(AccountManager.getInstance().getStoreId());
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        };

        // The label URL is treated as the avatar: it is saved to avatarPath.
        String store_avatar = storeDownloadInfo.getStore_label();
        String store_introduce_video = storeDownloadInfo.getStore_introduce_video();
        String store_introduce_pic = storeDownloadInfo.getStore_introduce_pic();
        String store_introduce_gzh = storeDownloadInfo.getStore_introduce_gzh();

        // An empty URL clears the matching path. A non-empty one always gets a local path, even if
        // no download is needed.
        if(!TextUtils.isEmpty(store_avatar)){
            String fileName;
            // Store images use .jpg only for URLs ending in jpg and .png for anything else, unlike
            // the goods images, which default to .jpg.
            if(store_avatar.endsWith("jpg")){
                fileName = MD5Util.getMD5(store_avatar)+".jpg";
            }else{
                fileName = MD5Util.getMD5(store_avatar)+".png";
            }
            String dir = FileUtil.getSDCardPath()+PublicParameters.LOCAL_STORE_INFO_PATH;
            // The file name comes from the URL, so a file that already exists on disk belongs to
            // the same URL.
            File file = new File(dir+fileName);
            storeDownloadInfo.setAvatarPath(dir+fileName);
            // A file already on disk is not downloaded again and not counted, so only missing
            // files add to totalInCategory.
            if(!file.exists()){
                FileDownloader.getImpl().create(store_avatar)
                        .setPath(dir+fileName)
                        .setCallbackProgressTimes(0)
                        .setListener(queueTarget).asInQueueTask().enqueue();
                totalInCategory++;
            }
        }else{
            storeDownloadInfo.setAvatarPath("");
        }

        if(!TextUtils.isEmpty(store_introduce_pic)){
            String fileName;
            if(store_introduce_pic.endsWith("jpg")){
                fileName = MD5Util.getMD5(store_introduce_pic)+".jpg";
            }else{
                fileName = MD5Util.getMD5(store_introduce_pic)+".png";
            }
            String dir = FileUtil.getSDCardPath()+PublicParameters.LOCAL_STORE_INFO_PATH;
            storeDownloadInfo.setPicPath(dir+fileName);
            File file = new File(dir+fileName);
            if(!file.exists()){
                FileDownloader.getImpl().create(store_introduce_pic)
                        .setPath(dir+fileName)
                        .setCallbackProgressTimes(0)
                        .setListener(queueTarget).asInQueueTask().enqueue();
                totalInCategory++;
            }
        }else{
            storeDownloadInfo.setPicPath("");
        }

        if(!TextUtils.isEmpty(store_introduce_gzh)){
            String fileName;
            if(store_introduce_gzh.endsWith("jpg")){
                fileName = MD5Util.getMD5(store_introduce_gzh)+".jpg";
            }else{
                fileName = MD5Util.getMD5(store_introduce_gzh)+".png";
            }
            String dir = FileUtil.getSDCardPath()+PublicParameters.LOCAL_STORE_INFO_PATH;
            storeDownloadInfo.setGzhPath(dir+fileName);
            File file = new File(dir+fileName);
            if(!file.exists()){
                FileDownloader.getImpl().create(store_introduce_gzh)
                        .setPath(dir+fileName)
                        .setCallbackProgressTimes(0)
                        .setListener(queueTarget).asInQueueTask().enqueue();
                totalInCategory++;
            }
        }else{
            storeDownloadInfo.setGzhPath("");
        }

        // The video is always named with .mp4, whatever the URL ends with.
        if(!TextUtils.isEmpty(store_introduce_video)){
            String fileName;
            fileName = MD5Util.getMD5(store_introduce_video)+".mp4";
            String dir = FileUtil.getSDCardPath()+PublicParameters.LOCAL_STORE_INFO_PATH;
            storeDownloadInfo.setVideoPath(dir+fileName);
            File file = new File(dir+fileName);
            if(!file.exists()){
                FileDownloader.getImpl().create(store_introduce_video)
                        .setPath(dir+fileName)
                        .setCallbackProgressTimes(0)
                        .setListener(queueTarget).asInQueueTask().enqueue();
                totalInCategory++;
            }
        }else{
            storeDownloadInfo.setVideoPath("");
        }

        // Saved after all four paths are set, and before any download finishes.
        storeDownloadInfoDBHelper.saveStoreDownloadInfo(storeDownloadInfo);
        // With nothing queued no listener callback will come, so row 1 shows 0 of 0 and the goods
        // request is made at once.
        if(totalInCategory == 0){
            downloadDetail.setCurrentIndex(curretIndexInCategory);
            downloadDetail.setTotalCount(totalInCategory);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateListAdapter.notifyDataSetChanged();
                }
            });
            presenter.getProductList(AccountManager.getInstance().getStoreId());
        }else{
            downloadDetail.setTotalCount(totalInCategory);
            // The total is set before start, so the callbacks compare against the final count.
            FileDownloader.getImpl().start(queueTarget,true);
        }
    }

    /**
     * Compares each server brand publicity entry with the stored one by id on a background thread.
     * It deletes the old image of a changed entry, queues downloads for new or changed URLs, and
     * saves or updates the records. When all queued images finish or fail, or none were queued, it
     * marks completion on the button and shows the restart prompt.
     */
    private void startDownloadBrandPublicity() {
        curretIndexInCategory = 0;
        totalInCategory = 0;
        final DownloadDetails downloadDetail = downloadDetails.get(3);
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
            protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                super.retry(task, ex, retryingTimes, soFarBytes);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Progress is recorded on row 3, the brand publicity row.
                if(!isPending){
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
                // Reaching the total ends the whole update. The button text and dialog must change
                // on the UI thread because this callback is not assumed to run there.
                if(curretIndexInCategory == totalInCategory){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bt_start.setText(getString(R.string.update_completion));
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
                if(!isPending){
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

                if(curretIndexInCategory == totalInCategory){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bt_start.setText(getString(R.string.update_completion));
                            restartAPP();
                        }
                    });
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        };

        // The comparison loop reads and writes the database, so it runs on a new thread, while the
        // dialog and adapter work is posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Shows the comparing-data dialog. It is dismissed in either branch after the
                // loop.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogFragment.staticShow(getSupportFragmentManager(),false,
                                getString(R.string.comparing_data));
                    }
                });
                for(int i = 0;i < brandPublicities.size();i++){
                    BrandPublicity brandPublicity = brandPublicities.get(i);
                    // A null result means the id is new, so the entry is saved instead of updated.
                    BrandPublicity localBrand = brandPublicityDBHelper.selectById(brandPublicity.getId());

                    String serverUrl;
                    String localUrl;

                    if(localBrand != null){
                        if(TextUtils.isEmpty(brandPublicity.getUrl())){
                            serverUrl = "";
                        }else{
                            serverUrl = brandPublicity.getUrl();
                        }
                        if(TextUtils.isEmpty(localBrand.getUrl())){
                            localUrl = "";
                        }else{
                            localUrl = localBrand.getUrl();
                        }

                        // Only a change in URL matters here. An unchanged entry is left untouched,
                        // and its image is not checked on disk.
                        if(!localUrl.equals(serverUrl)){
                            // Any exception while deleting the old file is ignored, so a missing
                            // or null old path does not stop the loop.
                            try {
                                File file = new File(localBrand.getImagePath());
                                if(file.exists()){
                                    file.delete();
                                }
                            }catch (Exception e){

                            }
                            // A changed entry with a non-empty URL gets a new MD5-named file in
                            // the brandPublicity folder. An empty URL just clears the path.
                            if(!TextUtils.isEmpty(serverUrl)){
                                String fileName;
                                if(serverUrl.endsWith("jpg")){
                                    fileName = MD5Util.getMD5(serverUrl)+".jpg";
                                }else{
                                    fileName = MD5Util.getMD5(serverUrl)+".png";
                                }

                                String dir = FileUtil.getSDCardPath()+PublicParameters.LOCAL_STORE_BRAND_PUBLICITY;
                                brandPublicity.setImagePath(dir+fileName);
                                FileDownloader.getImpl().create(serverUrl)
                                        .setPath(dir+fileName)
                                        .setCallbackProgressTimes(0)
                                        .setListener(queueTarget).asInQueueTask().enqueue();
                                totalInCategory++;
                            }else{
                                brandPublicity.setImagePath("");
                            }
                            // The update runs for every changed entry, whether or not a download
                            // was queued.
                            brandPublicityDBHelper.updateGoodsById(brandPublicity);
                        }
                    }else{
                        String url = brandPublicity.getUrl();
                        if(!TextUtils.isEmpty(url)){
                            String fileName;
                            if(url.endsWith("jpg")){
                                fileName = MD5Util.getMD5(url)+".jpg";
                            }else{
                                fileName = MD5Util.getMD5(url)+".png";
                            }
                            String dir = FileUtil.getSDCardPath()+PublicParameters.LOCAL_STORE_BRAND_PUBLICITY;
                            brandPublicity.setImagePath(dir+fileName);
                            FileDownloader.getImpl().create(url)
                                    .setPath(dir+fileName)
                                    .setCallbackProgressTimes(0)
                                    .setListener(queueTarget).asInQueueTask().enqueue();
                            totalInCategory++;
                        }else{
                            brandPublicity.setImagePath("");
                        }
                        // The new entry is saved with its path already set, before its image
                        // finishes downloading.
                        brandPublicityDBHelper.saveBrandPublicity(brandPublicity);
                    }

                }
                // With nothing queued the phase completes here: the UI shows 0 of 0, the dialog
                // closes and the restart prompt appears without any listener callback.
                if(totalInCategory == 0){
                    downloadDetail.setCurrentIndex(curretIndexInCategory);
                    downloadDetail.setTotalCount(totalInCategory);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateListAdapter.notifyDataSetChanged();
                            LoadingDialogFragment.staticDismiss();
                            bt_start.setText(getString(R.string.update_completion));
                            restartAPP();
                        }
                    });
                }else{
                    // Sets the total and dismisses the dialog on the UI thread, while start below
                    // is called right away from this background thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadDetail.setTotalCount(totalInCategory);
                            updateListAdapter.notifyDataSetChanged();
                            LoadingDialogFragment.staticDismiss();

                        }
                    });
                    // Starts this listener's queue in serial order; the last completed or error
                    // callback shows the restart prompt.
                    FileDownloader.getImpl().start(queueTarget,true);
                }
            }
        }).start();
    }

    /**
     * Called once the goods phase ends, after all goods downloads are done or none were queued,
     * and before the brand publicity request.
     */
    private void deleteLocalGoods(){
        localGoodsInfoDBHelper.deleteGoodsMore();
    }

    /**
     * Shows a one-button dialog. Confirming it opens the home screen and then kills this app's
     * process, so the next launch starts fresh and reads the updated data; the negative action
     * does nothing.
     */
    private void restartAPP(){
        showPositiveDiaog(getResources().getString(R.string.please_restart_app),
                getResources().getString(R.string.positive), new DialogActionListener() {
                    @Override
                    public void handlerPositive() {
                        // The home intent is started before killProcess, so the user lands on the
                        // launcher rather than on a closing screen.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // killProcess ends this app's own process at once, so no code after it in
                        // the handler would run.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                    @Override
                    public void handlerNegative() {

                    }
                });
    }
}
