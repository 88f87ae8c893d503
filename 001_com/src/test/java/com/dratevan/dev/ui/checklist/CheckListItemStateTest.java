package com.dratevan.dev.ui.checklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;

import com.dratevan.dev.contextutil.BundleKtKt;
import com.dratevan.dev.persistence.model.CheckListTemplate;
import com.squareup.moshi.Moshi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The check list item as the form gets it: a saved item keeps the public flag the server stored,
 * also after the screens hand the template on in a Bundle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckListItemStateTest {

    private static CheckListTemplate parse(String json) throws Exception {
        return new Moshi.Builder().build().adapter(CheckListTemplate.class).fromJson(json);
    }

    @Test
    public void savedItemKeepsItsPublicFlagFromTheServer() throws Exception {
        CheckListTemplate shared = parse("{\"id\":3,\"name\":\"看一场日出\",\"desc\":\"\","
                + "\"item\":{\"id\":8,\"image\":\"a.jpg\",\"is_public\":true,\"like_count\":2}}");
        assertTrue(shared.getItem().is_public());
        assertEquals(2, shared.getItem().getLike_count());

        CheckListTemplate older = parse("{\"id\":3,\"name\":\"看一场日出\",\"desc\":\"\",\"item\":{\"id\":8}}");
        assertFalse(older.getItem().is_public());
    }

    @Test
    public void templateHandedOnInABundleKeepsItsItem() throws Exception {
        CheckListTemplate template = parse("{\"id\":3,\"name\":\"看一场日出\",\"desc\":\"早起\","
                + "\"item\":{\"id\":8,\"place\":\"海边\",\"time\":86400,\"is_public\":true}}");
        Bundle args = new Bundle();
        BundleKtKt.putObject(args, "ARGUMENT_KEY", template);
        Parcel parcel = Parcel.obtain();
        args.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle read = Bundle.CREATOR.createFromParcel(parcel);
        read.setClassLoader(CheckListTemplate.class.getClassLoader());
        parcel.recycle();

        CheckListTemplate back = BundleKtKt.getObject(read, "ARGUMENT_KEY");
        assertEquals(template, back);
    }
}
