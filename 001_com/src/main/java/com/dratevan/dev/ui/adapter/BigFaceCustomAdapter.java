/*
 * Shows the stickers of one package in a grid and turns a picked sticker into a message payload.
 * getView binds the description and starts an async GIF load through BigFaceManager, using the URL
 * stored as the image view's tag to drop results that arrive after the view was recycled. getItem
 * builds an ImExt of type 1 whose content is ImFaceContent serialized to JSON by Gson. The package
 * name given at construction fixes every sticker URL as FACE_HOST + package + "/" + name.
 */
package com.dratevan.dev.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dratevan.dev.R;
import com.dratevan.dev.persistence.model.ImExt;
import com.dratevan.dev.ui.fragment.BigFaceCustomLayout;
import com.dratevan.dev.util.face.bigface.BigFaceManager;

import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class BigFaceCustomAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<BigFaceCustomLayout.BigFace.Item> data;
    private int size = 0;
    private Context context;
    private String pkgName;
    private Activity activity;


    /**
     * The context must be an Activity because it is cast directly. The item count is cached here,
     * so later changes to the list do not change getCount.
     */
    public BigFaceCustomAdapter(Context context, List<BigFaceCustomLayout.BigFace.Item> data, String pkgName) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.size = data.size();
        this.context = context;
        this.pkgName = pkgName;
        this.activity = (Activity) context;
    }

    @Override
    public int getCount() {
        return size;
    }

    /**
     * Builds a new payload on every call, e.g. package "p1" and item "smile" give url FACE_HOST +
     * "p1/smile" inside JSON whose package name is stored under the key "package".
     */
    @Override
    public Object getItem(int position) {
        ImExt imExt = new ImExt();
        imExt.setType(1);
        BigFaceCustomLayout.BigFace.Item item = data.get(position);
        ImFaceContent imContent = new ImFaceContent();
        imContent.setDesc(item.getDesc());
        imContent.setName(item.getName());
        imContent.setPa(pkgName);
        imContent.setUrl(FACE_HOST + pkgName + "/" + item.getName());
        imContent.setType(1);
        String content = new Gson().toJson(imContent);
        imExt.setContent(content);
        return imExt;
    }

    private static final String FACE_HOST = "https://stickers.example/";

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BigFaceCustomLayout.BigFace.Item item = data.get(position);

        BigFaceCustomAdapter.ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new BigFaceCustomAdapter.ViewHolder();
            convertView = inflater.inflate(R.layout.face_big_item, parent, false);
            viewHolder.iv_face = (GifImageView) convertView.findViewById(R.id.item_iv_face);
            viewHolder.tv_face = (TextView) convertView.findViewById(R.id.item_tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BigFaceCustomAdapter.ViewHolder) convertView.getTag();
        }

        // The same URL scheme as getItem, also used as the tag that identifies which load this
        // view is waiting for.
        final String faceUrl = FACE_HOST + pkgName + "/" + item.getName();

        viewHolder.tv_face.setText(item.getName());


        final BigFaceCustomAdapter.ViewHolder finalViewHolder = viewHolder;
        // Clears the old image and retags the view before loading, so a recycled cell shows
        // nothing stale and callbacks for its previous sticker are ignored.
        finalViewHolder.iv_face.setImageDrawable(null);
        finalViewHolder.iv_face.setTag(faceUrl);
        BigFaceManager.getFaceManager().getGifDrawableAsyn(context, pkgName, item.getName(), faceUrl, new BigFaceManager.GifLoadCallBack() {
            @Override
            public void onLoad(GifDrawable gifDrawable) {
                // A mismatched tag means the view was rebound to another sticker while loading, so
                // this result is discarded.
                if (!faceUrl.equals(finalViewHolder.iv_face.getTag())) {
                    return;
                }
                // Once loading finishes the cell shows the package's thumbnail bitmap rather than
                // the GIF drawable passed in.
                Bitmap bitmap = BigFaceManager.getFaceManager().getThumbNail(context, pkgName, item.getName());
                finalViewHolder.iv_face.setImageBitmap(bitmap);
            }
        });

        // Overrides the name set above, so the cell ends up showing the description.
        viewHolder.tv_face.setText(item.getDesc());

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        GifImageView iv_face;
        TextView tv_face;
    }

    /**
     * Gson payload for a sticker message; the pa field is written as "package" in JSON.
     */
    public class ImFaceContent {
        @SerializedName("package")
        private String pa;
        private String name;
        private String desc;
        private String url;
        private int type;

        public String getPa() {
            return pa;
        }

        public void setPa(String pa) {
            this.pa = pa;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "ImFaceContent{" +
                    "pa='" + pa + '\'' +
                    ", name='" + name + '\'' +
                    ", desc='" + desc + '\'' +
                    ", url='" + url + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }
}
