/*
 * Shows a list of downloads, each row with a title, a progress bar and a count text.
 * onBindViewHolder reads the item's current index and total count and turns them into a bar
 * fraction and a "current/total" text. A value of -1 marks an unknown count: both at -1 shows the
 * waiting string, and -1 for the index alone shows an empty bar. Every state sets the bar, so a
 * recycled row never keeps the old progress.
 */
package com.zalsalia.fireworksconvergence.tv.export.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsalia.fireworksconvergence.tv.export.R;
import com.zalsalia.fireworksconvergence.tv.export.model.DownloadDetails;
import com.zalsalia.fireworksconvergence.tv.export.view.DownLoadProgressbar;

import java.util.ArrayList;

public class DownloadListAdapter extends BaseRecyclerViewAdapter {
    private Context context;
    private ArrayList<DownloadDetails> downloadDetails;

    public DownloadListAdapter(Context context, ArrayList<DownloadDetails> downloadDetails) {
        this.context = context;
        this.downloadDetails = downloadDetails;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_download_list, null, false);
        return new contentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        contentViewHolder viewHolder = (contentViewHolder) holder;
        DownloadDetails downloadDetail = downloadDetails.get(position);
        int totalCount = downloadDetail.getTotalCount();
        int currentIndex = downloadDetail.getCurrentIndex();
        // The maximum is 1, so every value set below is a fraction of the whole, e.g. 3 of 10 done
        // gives 0.3.
        viewHolder.downLoadProgressbar.setMaxValue(1);
        // Both counts at -1 means the item is still queued: the text shows the waiting string and
        // the bar is emptied, whatever the recycled holder showed before.
        if (currentIndex == -1 && totalCount == -1) {
            viewHolder.downLoadProgressbar.setCurrentValue(0);
            viewHolder.tv_speed.setText(context.getResources().getString(R.string.wait_for_download));
        } else {
            // A total of 0 with index 0 counts as complete, so the bar fills instead of dividing 0
            // by 0, which in float gives NaN; the text still reads "0/0".
            if (totalCount == 0 && currentIndex == 0) {
                viewHolder.downLoadProgressbar.setCurrentValue(1);
            } else {
                // An index of -1 with a known total, e.g. -1 and 20, gives an empty bar here and
                // the text "0/20" below.
                if (currentIndex == -1) {
                    viewHolder.downLoadProgressbar.setCurrentValue(0);
                } else {
                    // Float division is needed: 5 of 20 gives 0.25, while integer division would
                    // give 0 for every unfinished item.
                    viewHolder.downLoadProgressbar.setCurrentValue((float) currentIndex / (float) totalCount);
                }
            }
            if (currentIndex == -1) {
                viewHolder.tv_speed.setText("0" + "/" + totalCount);
            } else {
                viewHolder.tv_speed.setText(currentIndex + "/" + totalCount);
            }
        }

        viewHolder.tv_title.setText(downloadDetail.getTitle());
    }

    @Override
    public int getItemCount() {
        return downloadDetails.size();
    }

    /**
     * The bar and both texts come from R.layout.item_download_list, which must contain all three
     * ids.
     */
    class contentViewHolder extends ViewHolder {
        DownLoadProgressbar downLoadProgressbar = findViewById(R.id.dp_game_progress);
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_speed = findViewById(R.id.tv_speed);

        public contentViewHolder(View view) {
            super(view);
        }
    }
}
