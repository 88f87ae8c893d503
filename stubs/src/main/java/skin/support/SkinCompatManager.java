// Stand-in for skin-support (no registry serves it): loads a skin package in the background with the
// loader of the given type, keeps its name (saved for the next start), and tells every observer.
// An empty skin name restores the app's own resources.
package skin.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.SparseArray;

import skin.support.app.SkinLayoutInflater;
import skin.support.content.res.SkinCompatResources;
import skin.support.load.SkinSDCardLoader;
import skin.support.observe.SkinObservable;

public class SkinCompatManager extends SkinObservable {

    public interface SkinLoaderListener {
        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }

    private static final SkinCompatManager INSTANCE = new SkinCompatManager();
    private static final String KEY_NAME = "skin-name";
    private static final String KEY_STRATEGY = "skin-strategy";

    private final SparseArray<SkinSDCardLoader> loaders = new SparseArray<>();
    private Context context;
    private volatile String curSkinName = "";

    public static SkinCompatManager init(Context context) {
        INSTANCE.context = context.getApplicationContext();
        return INSTANCE;
    }

    public static SkinCompatManager getInstance() {
        return INSTANCE;
    }

    public SkinCompatManager addStrategy(SkinSDCardLoader loader) {
        loaders.put(loader.getType(), loader);
        return this;
    }

    /** SkinAppCompatDelegateImpl makes the views of every library itself. */
    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        return this;
    }

    public String getCurSkinName() {
        return curSkinName;
    }

    /** Loads the skin saved by the last load; null when none was saved. */
    public AsyncTask<Void, Void, String> loadSkin() {
        SharedPreferences prefs = prefs();
        String name = prefs.getString(KEY_NAME, "");
        return name.isEmpty() ? null : loadSkin(name, null, prefs.getInt(KEY_STRATEGY, -1));
    }

    public AsyncTask<Void, Void, String> loadSkin(String skinName, int strategy) {
        return loadSkin(skinName, null, strategy);
    }

    /** With a listener; the loader is the one whose getType() is strategy. */
    public AsyncTask<Void, Void, String> loadSkin(String skinName, SkinLoaderListener listener, int strategy) {
        SkinSDCardLoader loader = loaders.get(strategy);
        if (loader == null || context == null) {
            if (listener != null) {
                listener.onFailed("no skin loader of type " + strategy);
            }
            return null;
        }
        return new LoadTask(skinName, listener, loader, strategy).execute();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("skin-support", Context.MODE_PRIVATE);
    }

    private static final class LoadTask extends AsyncTask<Void, Void, String> {
        private final String skinName;
        private final SkinLoaderListener listener;
        private final SkinSDCardLoader loader;
        private final int strategy;

        LoadTask(String skinName, SkinLoaderListener listener, SkinSDCardLoader loader, int strategy) {
            this.skinName = skinName;
            this.listener = listener;
            this.loader = loader;
            this.strategy = strategy;
        }

        @Override
        protected void onPreExecute() {
            if (listener != null) {
                listener.onStart();
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            if (skinName == null || skinName.isEmpty()) {
                SkinCompatResources.use(null, null);
                return "";
            }
            return loader.loadSkinInBackground(INSTANCE.context, skinName);
        }

        @Override
        protected void onPostExecute(String loaded) {
            if (loaded == null) {
                if (listener != null) {
                    listener.onFailed("skin " + skinName + " could not be loaded");
                }
                return;
            }
            INSTANCE.curSkinName = loaded;
            INSTANCE.prefs().edit().putString(KEY_NAME, loaded).putInt(KEY_STRATEGY, strategy).apply();
            INSTANCE.notifyUpdateSkin(null);
            if (listener != null) {
                listener.onSuccess();
            }
        }
    }
}
