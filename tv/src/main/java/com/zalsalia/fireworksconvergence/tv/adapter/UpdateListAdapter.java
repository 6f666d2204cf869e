/*
 * Shows download tasks as rows with a title, a progress bar and a count text. Each row is drawn
 * from two numbers of its task, the total count and the current index. When both are -1 the task
 * is waiting: the row shows an empty bar and a waiting label. Otherwise the bar shows the fraction
 * done and the text reads current/total, with -1 for current treated as zero.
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

public class UpdateListAdapter extends BaseRecyclerViewAdapter {
    private Context context;
    private ArrayList<DownloadDetails> downloadDetails;

    public UpdateListAdapter(Context context, ArrayList<DownloadDetails> details) {
        this.context = context;
        this.downloadDetails = details;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, Android ignores the layout params set on the root of the item layout
        // when inflating.
        return new contentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_download_list, null, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        contentViewHolder viewHolder = (contentViewHolder) holder;
        DownloadDetails downloadDetail = downloadDetails.get(position);
        int total = downloadDetail.getTotalCount();
        int current = downloadDetail.getCurrentIndex();
        // The bar runs from 0 to 1 so fractions can be set directly; for example, current 3 of
        // total 12 sets 0.25.
        viewHolder.downLoadProgressbar.setMaxValue(1);
        // A waiting task empties the bar, whatever value the recycled holder last had.
        if (current == -1 && total == -1) {
            viewHolder.downLoadProgressbar.setCurrentValue(0);
            viewHolder.tv_speed.setText(context.getResources().getString(R.string.waiting_download));
        } else {
            // Zero of zero is drawn as a full bar, and the text reads 0/0.
            if (total == 0 && current == 0) {
                viewHolder.downLoadProgressbar.setCurrentValue(1);

            } else {
                // Current -1 with a known total, say 12, gives an empty bar and the text 0/12.
                if (current == -1) {
                    viewHolder.downLoadProgressbar.setCurrentValue(0);
                } else {
                    // The float cast avoids integer division, which would give 0 for every partial
                    // count.
                    viewHolder.downLoadProgressbar.setCurrentValue(current / (float) total);
                }
            }
            if (current == -1) {
                viewHolder.tv_speed.setText("0" + "/" + total);
            } else {
                viewHolder.tv_speed.setText(current + "/" + total);
            }
        }
        // The title is set on every path, including the waiting one.
        viewHolder.tv_title.setText(downloadDetail.getTitle());
    }


    @Override
    public int getItemCount() {
        return downloadDetails.size();
    }

    class contentViewHolder extends BaseRecyclerViewAdapter.ViewHolder {
        DownLoadProgressbar downLoadProgressbar = findViewById(R.id.dp_game_progress);
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_speed = findViewById(R.id.tv_speed);

        public contentViewHolder(View view) {
            super(view);
        }
    }
}
