/*
 * Adapts a list of NoticeInfo to a ListView. Each position reads that list entry directly, and the
 * position also serves as the row id. The adapter keeps the caller's list reference, so the
 * owner's later changes appear once the list is refreshed.
 */
package com.draribex.taptap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each notice as one row with its title, time and content.
 */
public class NoticeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<NoticeInfo> noticeInfoList;

    public NoticeAdapter(Context context, ArrayList<NoticeInfo> noticeInfoList) {
        this.context = context;
        this.noticeInfoList = noticeInfoList;
    }

    @Override
    public int getCount() {
        return noticeInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return noticeInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. All three texts are set again below, so none of its
        // old text remains.
        if (convertView == null) {
            // attachToRoot false lets the ListView add the row itself, while parent still supplies
            // the layout parameters.
            convertView = LayoutInflater.from(context).inflate(R.layout.notice_item, parent, false);
        }
        NoticeInfo noticeInfo = noticeInfoList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(noticeInfo.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(noticeInfo.getTime());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(noticeInfo.getContent());
        return convertView;
    }
}
