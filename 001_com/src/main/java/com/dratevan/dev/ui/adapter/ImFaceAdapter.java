/*
 * Shows a grid of local face items for one package, loading each cell's image asynchronously
 * through BigFaceManager and then displaying the manager's thumbnail. getItem wraps the chosen
 * face as an ImExt of type 1, whose content is the JSON of an ImFaceContent carrying the package,
 * name, description and a url. The url is BASE_URL plus the package name and face name. Stale
 * loads for recycled cells are detected through the ImageView's tag, which holds the url the cell
 * currently shows.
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
import com.dratevan.dev.ui.compose.LocalFaceFragment.FaceConfig;
import com.dratevan.dev.util.face.bigface.BigFaceManager;

import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ImFaceAdapter extends BaseAdapter {

    private static final String BASE_URL = "http://faces.example/";
    private LayoutInflater inflater;
    private List<FaceConfig.FaceItem> faces;
    private Context context;
    private String packageName;
    /**
     * Taken from faces.size() in the constructor and never updated, so getCount reports the size
     * the list had then.
     */
    private int count = 0;
    private Activity activity;

    public ImFaceAdapter(Context context, List<FaceConfig.FaceItem> faces, String packageName) {
        this.inflater = LayoutInflater.from(context);
        this.faces = faces;
        this.count = faces.size();
        this.context = context;
        this.packageName = packageName;
        // The Context must be an Activity, or the cast throws ClassCastException during
        // construction.
        this.activity = (Activity) context;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    /**
     * Builds a new payload on each call rather than returning the FaceItem. For package "p" and
     * face "n", the url is BASE_URL followed by "p/n".
     */
    @Override
    public Object getItem(int position) {
        ImExt imExt = new ImExt();
        imExt.setType(1);

        FaceConfig.FaceItem faceItem = faces.get(position);

        ImFaceContent content = new ImFaceContent();
        content.setDesc(faceItem.getDescription());
        content.setName(faceItem.getName());
        content.setPackageName(packageName);
        content.setUrl(BASE_URL + packageName+"/" + faceItem.getName() );
        content.setType(1);

        // Gson writes packageName under the key "package" because of the field's @SerializedName
        // annotation.
        imExt.setContent(new Gson().toJson(content));
        return imExt;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FaceConfig.FaceItem item = faces.get(position);
        ImFaceViewHolder holder;
        View view;

        if (convertView == null) {
            holder = new ImFaceViewHolder();
            view = inflater.inflate(R.layout.face_big_item, parent, false);
            holder.image = (GifImageView) view.findViewById(R.id.item_iv_face);
            holder.name = (TextView) view.findViewById(R.id.item_tv_name);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ImFaceViewHolder) view.getTag();
        }

        // Matches the url getItem puts into the payload, and doubles as the key that ties a load
        // result to the cell that requested it.
        final String realUrl = BASE_URL + packageName+"/" + item.getName();
        // Set to the name and then overwritten with the description below, so the description is
        // what the cell keeps.
        holder.name.setText(item.getName());

        final ImFaceViewHolder finalHolder = holder;
        // Tags the image with the url it should show. A recycled cell is retagged before the new
        // load starts, so an older load sees a mismatch.
        finalHolder.image.setTag(realUrl);
        BigFaceManager.getFaceManager().getGifDrawableAsyn(context, packageName, item.getName(), realUrl, new BigFaceManager.GifLoadCallBack() {
            @Override
            public void onLoad(final GifDrawable gifDrawable) {
                // Drops the result when the cell now shows another face. The tag is compared with
                // equals, so an identical url from an earlier bind of the same face still passes.
                if (!realUrl.equals(finalHolder.image.getTag())) {
                    return;
                }
                // The thumbnail bitmap from the manager is shown, not the GifDrawable passed to
                // the callback.
                Bitmap bitmap = BigFaceManager.getFaceManager().getThumbNail(context, packageName, item.getName());
                finalHolder.image.setImageBitmap(bitmap);
            }
        });

        holder.name.setText(item.getDescription());
        return view;
    }

    class ImFaceViewHolder {
        GifImageView image;
        TextView name;
    }

    /**
     * Gson model for a face sent in a message. type is set to 1 by getItem.
     */
    public class ImFaceContent {
        @SerializedName("package")
        private String packageName;
        private String name;
        private String desc;
        private String url;
        private int type;

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String pa) {
            this.packageName = pa;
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
                    "pa='" + packageName + '\'' +
                    ", name='" + name + '\'' +
                    ", desc='" + desc + '\'' +
                    ", url='" + url + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }
}
