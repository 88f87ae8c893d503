package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.persistence.bean.App;

import java.util.List;

/**
 * Rows of the recommended apps: the name, what a tap on the row does in the app's download status
 * (the labels of the focus header), and the progress while it downloads.
 */
public class AppRecommAdapter extends BaseAdapter {

    private List<App> apps;
    private final LayoutInflater inflater;

    public AppRecommAdapter(List<App> apps, Context context) {
        this.apps = apps;
        this.inflater = LayoutInflater.from(context);
    }

    public void setContent(List<App> apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return apps == null ? 0 : apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.app_recomm_item, parent, false);
        App app = apps.get(position);
        ((TextView) view.findViewById(R.id.app_item_name)).setText(app.getName());
        ((TextView) view.findViewById(R.id.app_item_status)).setText(statusText(app));
        ProgressBar progress = view.findViewById(R.id.app_item_progress);
        progress.setVisibility(app.getStatus() == 2 ? View.VISIBLE : View.GONE);
        progress.setProgress(app.getProgress());
        return view;
    }

    private static String statusText(App app) {
        switch (app.getStatus()) {
            case 1:
                return "打开";
            case 8:
                return "安装";
            case 2:
                return "下载中 " + app.getProgress() + "%";
            case 5:
                return "等待中";
            case 3:
                return "继续";
            case 4:
                return "暂停";
            case 7:
                return "下载出错";
            default:
                return "点击下载";
        }
    }
}
