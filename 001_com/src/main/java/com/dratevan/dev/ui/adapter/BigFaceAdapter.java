/*
 * Shows a grid of big face items from one package. Each cell loads its image asynchronously
 * through BigFaceManager and then shows the manager's thumbnail. The remote address of each face
 * is built from BASE_URL, the package name and the item name, and getView and getItem build it the
 * same way. getItem does not return the raw item: it wraps the face in an ImExt whose content is
 * the JSON form of a BigFaceContent.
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
import com.dratevan.dev.ui.fragment.BigFaceLayout.BigFace;
import com.dratevan.dev.util.face.bigface.BigFaceManager;

import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class BigFaceAdapter extends BaseAdapter {

    private static final String BASE_URL = "https://faces.example/";
    private LayoutInflater inflater;
    private List<BigFace.Item> items;
    private Context context;
    private String packageName;
    /**
     * Copied from items.size() in the constructor and never updated. Later changes to the list's
     * length are not seen by getCount.
     */
    private int count = 0;
    private Activity activity;

    public BigFaceAdapter(Context context, List<BigFace.Item> items,String packageName) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        // The items list must be non-null here, because its size is read at once.
        this.count = items.size();
        this.context = context;
        this.packageName = packageName;
        // The cast requires the passed Context to be an Activity, or construction throws
        // ClassCastException.
        this.activity = (Activity) context;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Object getItem(int position) {
        // Builds a new message payload on every call. With package "p" and name "n", the url
        // becomes BASE_URL followed by "p/n", and the JSON holds package, name, desc, url and type
        // 1.
        ImExt imExt = new ImExt();
        imExt.setType(1);

        BigFace.Item item = items.get(position);

        BigFaceContent content =new BigFaceContent();
        content.setDesc(item.getDesc());
        content.setName(item.getName());
        content.setPackageName(packageName);
        content.setUrl(BASE_URL+packageName+"/"+item.getName());
        content.setType(1);

        // Gson writes packageName under the key "package" because of the @SerializedName
        // annotation on BigFaceContent.
        imExt.setContent(new Gson().toJson(content));
        return imExt;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final BigFace.Item item = items.get(position);
        BigFaceViewHolder holder;
        View view;

        if (convertView == null) {
            holder = new BigFaceViewHolder();
            view = inflater.inflate(R.layout.face_big_item, parent, false);
            holder.image = (GifImageView) view.findViewById(R.id.item_iv_face);
            holder.name = (TextView) view.findViewById(R.id.item_tv_name);

            view.setTag(holder);
        }else{
            view = convertView;
            holder = (BigFaceViewHolder)view.getTag();
        }

        // Same address as getItem builds. It serves both as the download location and as the
        // identity used to spot stale callbacks.
        final String realUrl = BASE_URL+packageName+"/"+item.getName();

        // The name text is set here and then replaced by the description a few lines below, so the
        // description is what stays visible.
        holder.name.setText(item.getName());

        final BigFaceViewHolder finalHolder = holder;
        // Records which face this holder now shows. A recycled holder gets the new url before the
        // load is started.
        finalHolder.url = realUrl;
        BigFaceManager.getFaceManager().getGifDrawableAsyn(context, packageName, item.getName(), realUrl, new BigFaceManager.GifLoadCallBack() {
            @Override
            public void onLoad(final GifDrawable gifDrawable) {
                // A load may finish after this row was recycled for another face. Then the
                // holder's url has changed, and the result is dropped instead of painting the
                // wrong image.
                if (!realUrl.equals(finalHolder.url)) {
                    return;
                }
                // The delivered GifDrawable is not used. The cell shows the still thumbnail that
                // the manager returns for the package and name.
                Bitmap bitmap = BigFaceManager.getFaceManager().getThumbNail(context, packageName, item.getName());
                finalHolder.image.setImageBitmap(bitmap);
            }
        });

        holder.name.setText(item.getDesc());
        return view;
    }

    /**
     * The url field is the per-row token that the async callback compares against.
     */
    class BigFaceViewHolder{
        GifImageView image;
        TextView name;
        String url;
    }

    /**
     * Gson model for a face sent in a message. The type field is set to 1 by getItem.
     */
    public class BigFaceContent {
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
