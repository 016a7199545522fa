/*
 * Shows a list of maps as two-line rows, the "title" key in the first line and the "url" key in
 * the second; the list is kept by reference, not copied, so changes to it show after
 * notifyDataSetChanged.
 */
package com.store.devin.wight;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 历史记录列表：每行显示标题和网址
 */
public class AlertAdapter extends BaseAdapter {

    private List<Map<String, String>> urls;

    public AlertAdapter(List<Map<String, String>> urls) {
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Map<String, String> getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is given; a map missing a key leaves that
        // line empty.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).get("title"));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(getItem(position).get("url"));
        return convertView;
    }
}
