/*
 * Feeds a grid with one thumbnail cell per VideoInfo in a list that the caller passes in and that
 * this adapter then changes directly. getView reuses a recycled cell when one is given and sets
 * only its image from the entry's thumbnail path. addItem and removeItem edit that same list and
 * then call notifyDataSetChanged so the grid redraws.
 */
package com.ez.video.locker.hide.movies.Adapters;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ez.video.locker.hide.movies.R;
import com.ez.video.locker.hide.movies.VideoInfo;

import java.util.List;

public class HiddenVideoAdapter extends BaseAdapter {

    Context mContext;
    List<VideoInfo> videoInfoList;

    public HiddenVideoAdapter(Context mContext, List<VideoInfo> videoInfoList) {
        this.mContext = mContext;
        this.videoInfoList = videoInfoList;
    }

    @Override
    public int getCount() {
        return videoInfoList.size();
    }

    @Override
    public VideoInfo getItem(int position) {
        return videoInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so after removeItem every later item's id moves down by one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoInfo vi = videoInfoList.get(position);
        if (convertView == null) {
            // The context must be an Activity or this cast throws; passing false gives the cell
            // the parent's layout params without attaching it.
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.list_item_gridview,
                    parent, false);
        }
        ImageView videoThumbnail = convertView.findViewById(R.id.imageViewVideo);
        videoThumbnail.setImageURI(Uri.parse(vi.getThumbnilPath()));
        return convertView;
    }

    public void addItem(VideoInfo videoInfo) {
        videoInfoList.add(videoInfo);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // This removes by index, so position must be from 0 to getCount() - 1.
        videoInfoList.remove(position);
        notifyDataSetChanged();
    }
}
