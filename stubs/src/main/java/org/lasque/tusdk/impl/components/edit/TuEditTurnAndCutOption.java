/* Stand-in for TuSDK (org.lasque.tusdk, not served; a camera-filter engine is not rebuilt): plain image helpers, no filters, and an edit screen that crops to the asked size. */
package org.lasque.tusdk.impl.components.edit;

import org.lasque.tusdk.core.struct.TuSdkSize;

/** The settings of an edit screen; fragment() builds the screen of the component class with them. */
public class TuEditTurnAndCutOption {
    private Class<? extends TuEditTurnAndCutFragment> componentClazz = TuEditTurnAndCutFragment.class;
    private int rootViewLayoutId;
    private TuSdkSize cutSize;
    private boolean saveToAlbum;
    private boolean saveToTemp;
    private String saveToAlbumName;

    public void setComponentClazz(Class<? extends TuEditTurnAndCutFragment> componentClazz) {
        this.componentClazz = componentClazz;
    }

    public void setRootViewLayoutId(int rootViewLayoutId) {
        this.rootViewLayoutId = rootViewLayoutId;
    }

    public void setEnableFilters(boolean enable) {
    }

    public void setEnableFiltersHistory(boolean enable) {
    }

    public void setEnableOnlineFilter(boolean enable) {
    }

    public void setDisplayFiltersSubtitles(boolean display) {
    }

    public void setCutSize(TuSdkSize cutSize) {
        this.cutSize = cutSize;
    }

    public void setSaveToAlbum(boolean saveToAlbum) {
        this.saveToAlbum = saveToAlbum;
    }

    public void setSaveToAlbumName(String saveToAlbumName) {
        this.saveToAlbumName = saveToAlbumName;
    }

    public void setSaveToTemp(boolean saveToTemp) {
        this.saveToTemp = saveToTemp;
    }

    public TuEditTurnAndCutFragment fragment() {
        TuEditTurnAndCutFragment fragment;
        try {
            fragment = componentClazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + componentClazz, e);
        }
        fragment.setRootViewLayoutId(rootViewLayoutId);
        fragment.setCutSize(cutSize);
        fragment.setSaveToAlbum(saveToAlbum);
        fragment.setSaveToAlbumName(saveToAlbumName);
        fragment.setSaveToTemp(saveToTemp);
        return fragment;
    }
}
