package com.dratevan.dev.util.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.dratevan.dev.R;
import com.dratevan.dev.image.UrlUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji tags in text ("[微笑]") and their images, and links written "{url:…,text:…}". The list comes
 * from the asset file "emoji", one emoji a line as "drawable_name,[tag]"; getFileText loads it. Tags
 * with no known image stay text.
 */
public class FaceConversionUtil {

    /** Emojis a picker page, the last cell of each page being the delete key. */
    private static final int PAGE_SIZE = 20;
    private static final Pattern TAG = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static final Pattern LINK = Pattern.compile("\\{url:(.*?),text:(.*?)\\}");

    private static FaceConversionUtil instance;

    private final Map<String, String> emojiNames = new HashMap<>();
    private final List<ChatEmoji> emojis = new ArrayList<>();
    public List<List<ChatEmoji>> emojiLists = new ArrayList<>();

    public static FaceConversionUtil getInstace() {
        if (instance == null) {
            instance = new FaceConversionUtil();
        }
        return instance;
    }

    /** The text with each known tag drawn as its image, at the drawable's own size. */
    public SpannableString getExpressionString(Context context, CharSequence text) {
        return getExpressionString(context, text, 0);
    }

    /**
     * The text with each known tag drawn as its image, size pixels square (0: the drawable's size), and each link
     * shown as its text, a tap on which opens the url as the app opens links.
     */
    public SpannableString getExpressionString(Context context, CharSequence text, int size) {
        SpannableString spannable = links(text == null ? "" : text);
        Matcher matcher = TAG.matcher(spannable);
        while (matcher.find()) {
            String name = emojiNames.get(matcher.group());
            if (name == null) {
                continue;
            }
            int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            if (resId != 0) {
                spannable.setSpan(imageSpan(context, resId, size), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    private static SpannableString links(CharSequence text) {
        Matcher link = LINK.matcher(text);
        if (!link.find()) {
            return text instanceof SpannableString ? (SpannableString) text : new SpannableString(text);
        }
        SpannableStringBuilder linked = new SpannableStringBuilder(text);
        do {
            String url = link.group(1), label = link.group(2);
            linked.replace(link.start(), link.end(), label);
            linked.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    new UrlUtils().openUrl(url, view.getContext());
                }
            }, link.start(), link.start() + label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            link = LINK.matcher(linked);
        } while (link.find());
        return new SpannableString(linked);
    }

    /** The tag drawn as the image resId, to be inserted into an edit text. */
    public SpannableString addFace(Context context, int resId, String character, int size) {
        SpannableString spannable = new SpannableString(character);
        spannable.setSpan(imageSpan(context, resId, size), 0, character.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private static ImageSpan imageSpan(Context context, int resId, int size) {
        Drawable drawable = context.getResources().getDrawable(resId);
        if (size > 0) {
            drawable.setBounds(0, 0, size, size);
        } else {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
    }

    /** Loads the emoji list from the asset "emoji" and splits it into picker pages. */
    public void getFileText(Context context) {
        emojiNames.clear();
        emojis.clear();
        emojiLists = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open("emoji"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split(",", 2);
                if (parts.length < 2) {
                    continue;
                }
                int resId = context.getResources().getIdentifier(parts[0], "drawable", context.getPackageName());
                if (resId == 0) {
                    continue;
                }
                emojiNames.put(parts[1], parts[0]);
                ChatEmoji emoji = new ChatEmoji();
                emoji.setId(resId);
                emoji.setCharacter(parts[1]);
                emoji.setFaceName(parts[0]);
                emojis.add(emoji);
            }
        } catch (IOException e) {
            return;
        }
        for (int start = 0; start < emojis.size(); start += PAGE_SIZE) {
            List<ChatEmoji> page = new ArrayList<>(emojis.subList(start, Math.min(start + PAGE_SIZE, emojis.size())));
            ChatEmoji delete = new ChatEmoji();
            delete.setId(R.drawable.delete_face);
            delete.setCharacter("");
            page.add(delete);
            emojiLists.add(page);
        }
    }
}
