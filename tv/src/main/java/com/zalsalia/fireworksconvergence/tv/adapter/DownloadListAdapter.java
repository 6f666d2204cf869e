/*
 * Shows the progress of each download task as a title, a progress bar and a "current/total" text.
 * onBindViewHolder turns each DownloadDetails' current index and total count into a bar fraction
 * between 0 and 1. It treats -1 values as markers for tasks that are waiting or not started. The
 * list is the caller's own and is read on every bind.
 */
package com.zalsalia.fireworksconvergence.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsalia.fireworksconvergence.tv.R;
import com.zalsalia.fireworksconvergence.tv.model.DownloadDetails;
import com.zalsalia.fireworksconvergence.tv.view.DownLoadProgressbar;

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
        return new contentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_download_list, null, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        contentViewHolder contentViewHolder = (contentViewHolder) holder;
        DownloadDetails downloadDetail = downloadDetails.get(position);
        int total = downloadDetail.getTotalCount();
        int current = downloadDetail.getCurrentIndex();
        // The maximum is 1, so the fraction computed below is passed to the bar directly.
        contentViewHolder.downLoadProgressbar.setMaxValue(1f);
        // When both values are -1 the task is waiting: the waiting text is set and the bar is
        // emptied, whatever the recycled holder showed before.
        if (current == -1 && total == -1) {
            contentViewHolder.downLoadProgressbar.setCurrentValue(0f);
            contentViewHolder.tv_speed.setText(context.getResources().getString(R.string.waiting_download));
        } else {
            // A 0/0 task has nothing to fetch and is drawn as a full bar.
            if (total == 0 && current == 0) {
                contentViewHolder.downLoadProgressbar.setCurrentValue(1f);
            } else if (current == -1) {
                contentViewHolder.downLoadProgressbar.setCurrentValue(0f);
            } else {
                // Otherwise the bar shows the plain ratio, for example 3 of 12 gives 0.25 and the
                // text "3/12".
                contentViewHolder.downLoadProgressbar.setCurrentValue((float) current / (float) total);
            }
            if (current == -1) {
                contentViewHolder.tv_speed.setText("0/" + total);
            } else {
                contentViewHolder.tv_speed.setText(current + "/" + total);
            }
        }
        contentViewHolder.tv_title.setText(downloadDetail.getTitle());
    }

    @Override
    public int getItemCount() {
        return downloadDetails.size();
    }

    class contentViewHolder extends ViewHolder {
        DownLoadProgressbar downLoadProgressbar;
        TextView tv_title;
        TextView tv_speed;

        public contentViewHolder(View view) {
            super(view);
            downLoadProgressbar = findViewById(R.id.dp_game_progress);
            tv_title = findViewById(R.id.tv_title);
            tv_speed = findViewById(R.id.tv_speed);
        }
    }
}
