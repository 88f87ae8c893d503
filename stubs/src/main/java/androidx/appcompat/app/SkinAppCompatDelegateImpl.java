// Stand-in for skin-support's delegate (no registry serves it): the AppCompat delegate of an activity
// whose views follow the skin. It makes each inflated view, records the colour and drawable resources
// that its background, textColor and src name, and on every skin change (and at once, while a skin
// is loaded) sets them again from the skin package by resource name; views that implement
// SkinCompatSupportable are asked to applySkin().
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import skin.support.SkinCompatManager;
import skin.support.content.res.SkinCompatResources;
import skin.support.observe.SkinObservable;
import skin.support.observe.SkinObserver;
import skin.support.widget.SkinCompatSupportable;

public class SkinAppCompatDelegateImpl extends AppCompatDelegateImpl implements SkinObserver {
    private static final Map<Activity, SkinAppCompatDelegateImpl> DELEGATES = new WeakHashMap<>();

    private final List<SkinnedView> views = new ArrayList<>();

    private SkinAppCompatDelegateImpl(Activity activity, AppCompatCallback callback) {
        super(activity, callback);
    }

    public static synchronized AppCompatDelegate get(Activity activity, AppCompatCallback callback) {
        SkinAppCompatDelegateImpl delegate = DELEGATES.get(activity);
        if (delegate == null) {
            delegate = new SkinAppCompatDelegateImpl(activity, callback);
            DELEGATES.put(activity, delegate);
        }
        return delegate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkinCompatManager.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        SkinCompatManager.getInstance().deleteObserver(this);
        synchronized (SkinAppCompatDelegateImpl.class) {
            DELEGATES.values().remove(this);
        }
        super.onDestroy();
    }

    @Override
    public View createView(View parent, String name, Context context, AttributeSet attrs) {
        View view = super.createView(parent, name, context, attrs);
        if (view == null) {
            try {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = name.indexOf('.') < 0 ? inflater.onCreateView(context, parent, name, attrs)
                        : inflater.createView(context, name, null, attrs);
            } catch (ClassNotFoundException | RuntimeException e) {
                return null;
            }
        }
        SkinnedView skinned = new SkinnedView(view, attrs);
        if (skinned.skinnable) {
            views.add(skinned);
            if (!SkinCompatResources.isDefault()) {
                skinned.apply();
            }
        }
        return view;
    }

    @Override
    public void updateSkin(SkinObservable observable, Object o) {
        for (Iterator<SkinnedView> it = views.iterator(); it.hasNext(); ) {
            if (!it.next().apply()) {
                it.remove();
            }
        }
    }

    private static final class SkinnedView {
        private final WeakReference<View> view;
        private int background;
        private int textColor;
        private int src;
        final boolean skinnable;

        SkinnedView(View v, AttributeSet attrs) {
            view = new WeakReference<>(v);
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                int value = attrs.getAttributeResourceValue(i, 0);
                if ((value >>> 24) != 0x7f) {
                    continue;
                }
                int attr = attrs.getAttributeNameResource(i);
                if (attr == android.R.attr.background) {
                    background = value;
                } else if (attr == android.R.attr.textColor) {
                    textColor = value;
                } else if (attr == android.R.attr.src) {
                    src = value;
                }
            }
            skinnable = background != 0 || textColor != 0 || src != 0 || v instanceof SkinCompatSupportable;
        }

        /** Sets the recorded resources again; false once the view is gone. */
        boolean apply() {
            View v = view.get();
            if (v == null) {
                return false;
            }
            Context context = v.getContext();
            if (background != 0) {
                if ("color".equals(context.getResources().getResourceTypeName(background))) {
                    v.setBackgroundColor(SkinCompatResources.getColor(context, background));
                } else {
                    v.setBackground(SkinCompatResources.drawable(context, background));
                }
            }
            if (textColor != 0 && v instanceof TextView) {
                ((TextView) v).setTextColor(SkinCompatResources.colorStateList(context, textColor));
            }
            if (src != 0 && v instanceof ImageView) {
                ((ImageView) v).setImageDrawable(SkinCompatResources.drawable(context, src));
            }
            if (v instanceof SkinCompatSupportable) {
                ((SkinCompatSupportable) v).applySkin();
            }
            return true;
        }
    }
}
