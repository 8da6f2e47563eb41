/*
 * Shows the pictures of a topic discussion as cropped cells and passes the position of a tapped
 * picture to an optional listener. Each cell is a bare ImageView built in code, so no layout file
 * is inflated.
 */
package com.raltetix.news.changchunrb.topicPlus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.util.DensityUtils;

import java.util.ArrayList;

/**
 * The pictures of a topic discussion in a grid; a tap reports the picture's position.
 */
public class DetailTopicImagesDiscussRVAdapter extends RecyclerView.Adapter<DetailTopicImagesDiscussRVAdapter.ImageHolder> {

    public interface OnImageClickListener {
        void onImageClick(int position);
    }

    private final Context context;
    private final ArrayList<String> urls;
    private OnImageClickListener onImageClickListener;

    public DetailTopicImagesDiscussRVAdapter(Context context, ArrayList<String> urls) {
        this.context = context;
        // The caller's list itself is kept, so the caller must notify the adapter after changing
        // it.
        this.urls = urls;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.onImageClickListener = listener;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each cell takes the full width of its column and a fixed height of
        // DensityUtils.dip2px(context, 100).
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 100)));
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        // The placeholder shows until Glide has loaded the URL.
        Glide.with(context).load(urls.get(position)).centerCrop().placeholder(R.drawable.ic_topic_discuss_image11).into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it follows later inserts and removals. It
                // may be RecyclerView.NO_POSITION while a change is pending.
                if (onImageClickListener != null) onImageClickListener.onImageClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageHolder(View itemView) {
            super(itemView);
        }
    }
}
