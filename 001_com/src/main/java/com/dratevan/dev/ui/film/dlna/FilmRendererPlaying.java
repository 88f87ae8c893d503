/*
 * Acts as the playing state of the renderer's transport state machine. Entering it reads the
 * current media URI and the dc:title from the transport's metadata, blanks titles found in a fixed
 * set, shows a toast and posts a FilmPlayEvent on the default EventBus. A new transport URI is
 * stored in the transport's media info and moves the machine to FilmRendererStopped, as stop does,
 * while the other transport commands return null.
 */
package com.dratevan.dev.ui.film.dlna;

import com.dratevan.dev.event.FilmPlayEvent;
import com.dratevan.dev.image.ToastHelper;

import java.io.StringReader;
import java.net.URI;
import java.util.HashSet;
import java.util.Set;

import org.fourthline.cling.support.avtransport.impl.state.AbstractState;
import org.fourthline.cling.support.avtransport.impl.state.Playing;
import org.fourthline.cling.support.model.AVTransport;
import org.fourthline.cling.support.model.MediaInfo;
import org.fourthline.cling.support.model.SeekMode;
import org.greenrobot.eventbus.EventBus;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FilmRendererPlaying extends Playing {

    /**
     * Parsed titles found in this set become an empty name before the event is posted; the lookup
     * is exact and case-sensitive.
     */
    private Set<String> excludeTitles;

    public FilmRendererPlaying(AVTransport transport) {
        super(transport);
        excludeTitles = new HashSet<>();
        excludeTitles.add("DLNA-Video");
        excludeTitles.add("name");
        excludeTitles.add("多屏互动投屏视频");
        excludeTitles.add("BaiduNetdisk-Vast-Video");
    }

    @Override
    public void onEntry() {
        super.onEntry();

        String name = "";
        String url = "";

        // Any Throwable here is caught, so the toast and event below are still sent, with an empty
        // string for any value not yet read; for example, a null transport gives an empty name and
        // an empty url.
        try {

            AVTransport transport = getTransport();
            if (transport != null) {

                MediaInfo info = transport.getMediaInfo();
                if (info != null) {

                    url = info.getCurrentURI();
                    name = parseTitle(info.getCurrentURIMetaData());
                    // Example: metadata whose title is "name" yields an event with an empty name
                    // but the real URL.
                    if (excludeTitles.contains(name)) {
                        name = "";
                    }

                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        ToastHelper.show("获取影片成功，请回到恋爱记悄悄话等待另一半一起观看");

        EventBus.getDefault().post(new FilmPlayEvent(name, url));
    }

    /**
     * Returns the text of the first start tag whose name lowercases to dc:title, or an empty
     * string when there is no such tag or parsing throws, which includes null metadata failing in
     * the StringReader constructor.
     */
    private String parseTitle(String metaData) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(metaData));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // A factory parser is not namespace-aware by default, so getName includes
                        // the prefix; for example, DC:Title lowercases to dc:title. The name is
                        // only used on START_TAG, where it is set.
                        if ("dc:title".equals(name.toLowerCase())) {
                            return parser.nextText();
                        }
                }
                eventType = parser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public Class<? extends AbstractState> setTransportURI(URI uri, String uriMetaData) {
        try {
            // The new URI replaces the media info even while playing; exceptions are printed, and
            // the move to FilmRendererStopped still happens.
            MediaInfo info = new MediaInfo(uri.toString(), uriMetaData);
            getTransport().setMediaInfo(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return FilmRendererStopped.class;
    }

    @Override
    public Class<? extends AbstractState<?>> previous() {
        return null;
    }

    @Override
    public Class<? extends AbstractState<?>> play(String speed) {
        return null;
    }

    @Override
    public Class<? extends AbstractState<?>> pause() {
        return null;
    }

    @Override
    public Class<? extends AbstractState> stop() {

        return FilmRendererStopped.class;
    }

    @Override
    public Class<? extends AbstractState<?>> next() {
        return null;
    }

    @Override
    public Class<? extends AbstractState<?>> seek(SeekMode unit, String target) {
        return null;
    }
}
