/*
 * Shows a list of fonts fetched from the server through FontCenter and lets each row be
 * downloaded, with a footer button that broadcasts a download request for a separate app.
 * onCreateView builds the list, then starts the asynchronous fetch, whose success callback fills
 * mFonts and refreshes AllFontAdapter. Each Font object in mFonts also holds that row's download
 * state. The download callbacks change the Font and call notifyDataSetChanged, so getView redraws
 * the row's button from that state.
 */
package com.dratevan.dev.ui.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dratevan.dev.AppData;
import com.dratevan.dev.R;
import com.dratevan.dev.event.DownloadFontEvent;
import com.dratevan.dev.persistence.bean.App;
import com.dratevan.dev.ui.activity.FontManagerActivivity;
import com.dratevan.dev.ui.common.BaseFragment;
import com.torberio.fontsdk.FontCenter;
import com.torberio.fontsdk.bean.Font;
import com.torberio.fontsdk.callback.FontDownloadCallBack;
import com.torberio.fontsdk.callback.LoadOnlineFontCallBack;
import com.torberio.fontsdk.callback.ThumbnailCallBack;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AllFontFragment extends BaseFragment{

    /**
     * ChannelMark is sent with the font-list request in onCreateView; GuanJiaUrl becomes the
     * download address in the broadcast built by downloadGuanJia.
     */
    public static final String ChannelMark = "dratevan";
    public static final String GuanJiaUrl = "https://upaicdn.torberio.com/support/zitiguanjia_dratevan.apk";

    ListView mListView;
    FontManagerActivivity mFontActivity;
    /**
     * Stays null until the server call succeeds; the adapter reports zero rows while it is null.
     */
    List<Font> mFonts;
    AllFontAdapter mFontAdapter;

    LayoutInflater mInfalter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_list, null);
        mInfalter = inflater;
        mListView = (ListView) view.findViewById(R.id.community_list);
        mFontAdapter = new AllFontAdapter();

        // The footer is added before setAdapter, the order ListView required on older Android
        // releases.
        View footView = inflater.inflate(R.layout.footview_allfont, null);
        footView.findViewById(R.id.allfont_guanjia_download).setOnClickListener(this);
        mListView.addFooterView(footView);
        mListView.setAdapter(mFontAdapter);

        // The activity is captured once here; the success callback checks it for null before using
        // it as the context for FontCenter.getFonts.
        mFontActivity = (FontManagerActivivity) getActivity();
        // The fetch is asynchronous; onFailed does nothing, so on failure the list stays empty and
        // only the footer shows.
        FontCenter.getFontsFromServer(ChannelMark,new LoadOnlineFontCallBack() {
            @Override
            public void onSuccess(List<Font> list) {
                if(mFontActivity!=null) {
                    mFonts = FontCenter.getFonts(list, mFontActivity);
                    mFontAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed() {

            }
        }, mFontActivity);


        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.allfont_guanjia_download:
                downloadGuanJia();
        }
    }

    /**
     * Builds an App bean with the address and display name, serializes it with Gson under
     * "appType", and broadcasts it with fixed "id" and "operation" extras to whichever receiver
     * handles the "com.dratevan.dev.appdownload" action.
     */
    private void downloadGuanJia(){
        App app = new App();
        app.setAndroid(GuanJiaUrl);
        app.setName("字体管家");
        Intent intent = new Intent("com.dratevan.dev.appdownload");
        intent.putExtra("appType", new Gson().toJson(app));
        intent.putExtra("id", 1024);
        intent.putExtra("operation", 1);
        getActivity().sendBroadcast(intent);
    }

    public class AllFontAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mFonts==null?0:mFonts.size();
        }

        @Override
        public Object getItem(int position) {
            return mFonts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Font font = mFonts.get(position);
            ViewHolder holder;
            if(convertView==null){
                convertView = mInfalter.inflate(R.layout.listitem_allfont,null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }

            holder.fontTextView.setText(font.getFontName());
            // A recycled row may still hold the listener of the font it showed before, so it is
            // cleared; only the not-yet-downloaded branch below sets a new one.
            holder.fontDownload.setOnClickListener(null);

            holder.fontTextView.setText(font.getFontName());
            final ViewHolder finalHolder = holder;
            // Tagging the text view with its Font lets the thumbnail callback see whether the row
            // has since been recycled for another font.
            holder.fontTextView.setTag(font);
            FontCenter.getThumbnail(new ThumbnailCallBack() {
                @Override
                public void onStart() {

                }

                @Override
                public void onUpgrade(long current, long total) {

                }

                @Override
                public void onSuccessed(Typeface typeface) {
                    // Identity check: if this row started loading font A but was reused for font B
                    // before the typeface arrived, the tag is B and A's typeface is dropped.
                    if (finalHolder.fontTextView.getTag() == font) {
                        finalHolder.fontTextView.setTypeface(typeface);
                    }
                }

                @Override
                public void onFailed() {

                }
            }, font);
            // The button has three states: downloaded shows the done label, a nonzero progress
            // shows a percentage with no click action, and zero progress shows the download label
            // with a listener.
            if(font.isDownloaded()){
                holder.fontDownload.setText("已下载");

            }else if(font.getDownloadProgress()!=0){
                holder.fontDownload.setText(font.getDownloadProgress()+"%");
            }else{

                holder.fontDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FontCenter.downloadFont(new FontDownloadCallBack() {
                            @Override
                            public void onStart() {
                                // Setting progress to 1 moves the row out of the zero-progress
                                // branch, so the refresh shows "1%" and the button cannot start a
                                // second download.
                                finalHolder.fontDownload.setOnClickListener(null);
                                font.setDownloadProgress(1);
                                mFontAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onUpgrade(long current, long total) {
                                // Computed in long arithmetic before the cast, e.g. current 512 of
                                // total 2048 gives 51200/2048 = 25, shown as "25%".
                                font.setDownloadProgress((int) (100*current/total));
                                mFontAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onSuccessed(String s) {
                                font.setDownloaded(true);
                                mFontAdapter.notifyDataSetChanged();
                                // Posted on the default EventBus after the Font is marked
                                // downloaded, so subscribers see the updated state.
                                EventBus.getDefault().post(new DownloadFontEvent());
                            }

                            @Override
                            public void onFailed(Throwable throwable, int i, String s) {
                                // Resetting to 0 puts the row back in the branch that shows the
                                // download button, allowing a retry.
                                font.setDownloadProgress(0);
                                mFontAdapter.notifyDataSetChanged();

                            }
                        },font, AppData.getContext());
                    }
                });
                holder.fontDownload.setText("下载");
            }



            return convertView;
        }

        /**
         * Looks up the row's two views once per inflated row; getView stores it in the row's tag
         * and reuses it on recycling.
         */
        public class ViewHolder{
            TextView fontTextView;
            Button fontDownload;
            ViewHolder(View converView){
                fontTextView = (TextView)converView.findViewById(R.id.allfont_text);
                fontDownload = (Button)converView.findViewById(R.id.allfont_download);
            }
        }
    }



}
