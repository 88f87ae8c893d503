package com.dratevan.dev.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;

import com.dratevan.dev.App;
import com.dratevan.dev.core.ResourceType;
import com.dratevan.dev.core.UploadResourceTask;
import com.dratevan.dev.core.UploadResult;
import com.dratevan.dev.core.Uploadable;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.NoteRequest;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.type.PostNoteType;
import com.dratevan.dev.persistence.type.ResouceType;
import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem;
import com.dratevan.dev.util.FileUtils;
import com.dratevan.dev.util.database.DraftDateBaseMethod;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Posts a note, or an edit of one, (its resources uploaded first) outside the screen that started it, and reports
 * start, progress, completion and failure to the caller's PostNoteReceiver.
 */
public class LengthyOperationService extends Service {

    private static final String EXTRA_NOTE = "note";
    private static final String EXTRA_RECEIVER = "receiver";

    LoveNoteApiClient.LoveNoteApiService apiService;
    AppPreferences cache;
    AppPreferences preferences;

    public static void postNote(Context context, PostNoteType note, PostNoteReceiver receiver) {
        Intent intent = new Intent(context, LengthyOperationService.class);
        intent.putExtra(EXTRA_NOTE, note);
        intent.putExtra(EXTRA_RECEIVER, receiver);
        context.startService(intent);
    }

    public static void startPostNote(Context context, PostNoteType note, PostNoteReceiver receiver) {
        postNote(context, note, receiver);
    }

    public static void start(Context context, PostNoteType note, PostNoteReceiver receiver) {
        postNote(context, note, receiver);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        App.getInstance().getAppComponent().inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final PostNoteType note = (PostNoteType) intent.getSerializableExtra(EXTRA_NOTE);
        final ResultReceiver receiver = intent.getParcelableExtra(EXTRA_RECEIVER);
        send(receiver, PostNoteReceiver.ON_START, note, null);
        final NoteRequest.UserNoteBody body = noteBody(note, preferences != null ? preferences.userId() : 0);
        uploadResources(note, body, receiver)
                .flatMap(uploaded -> note.isEditingNote() ? apiService.editNote(body.getUser_id(), body)
                        : apiService.postUserNote(body.getUser_id(), body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (note.isDraft()) {
                        DraftDateBaseMethod.deleteDraft(note.getDraft_id(), getApplicationContext());
                    }
                    send(receiver, PostNoteReceiver.ON_COMPLETE, note, null);
                    stopSelf(startId);
                }, error -> {
                    send(receiver, PostNoteReceiver.ON_ERROR, note, error);
                    stopSelf(startId);
                });
        return START_NOT_STICKY;
    }

    /** The request body of a note; resource fields are filled once its files are uploaded. */
    static NoteRequest.UserNoteBody noteBody(PostNoteType note, int userId) {
        NoteRequest.UserNoteBody body = new NoteRequest.UserNoteBody();
        body.setResource_type(note.getResource_type());
        body.setNote_type(note.getNote_type());
        body.setEvent_happen_datetime(note.getEvent_happen_datetime());
        body.setContent(note.getContent());
        body.setDescription(note.getDescription());
        // An emotion of 0 is left unset rather than sent as 0.
        if (note.getEmotion() != 0) {
            body.setEmotion(note.getEmotion());
        }
        body.setLocation(note.getLocation());
        body.setLocation_name(note.getLocation_name());
        body.setUser_id(userId);
        body.setNote_id(note.getId());
        return body;
    }

    /**
     * Uploads the note's files by resource type (2 one image, 3 audio, 4 video, 5 several images;
     * others carry none) and writes where they landed into the body.
     */
    private Observable<NoteRequest.UserNoteBody> uploadResources(PostNoteType note, NoteRequest.UserNoteBody body, ResultReceiver receiver) {
        switch (note.getResource_type()) {
            case 2:
                return picture(note.getMultiChooserImageItems().get(0), receiver)
                        .map(image -> {
                            body.setPath(image.getPath());
                            body.setWidth(image.getWidth());
                            body.setHeight(image.getHeight());
                            body.setHost(image.getHost());
                            return body;
                        });
            case 3:
            case 4:
                body.setLength(note.getLength());
                boolean audio = note.getResource_type() == 3;
                String path = audio ? note.getPath() : note.getVideoPath();
                if (FileUtils.isHttpFile(path)) {
                    // a recording the edited note keeps (its URL) is not uploaded again
                    ResouceType.ImageType kept = kept(path, 0, 0);
                    body.setPath(kept.getPath());
                    body.setHost(kept.getHost());
                    return Observable.just(body);
                }
                return upload(Uploadable.Companion.ofFile(path, audio ? ResourceType.AUDIO : ResourceType.VIDEO), receiver)
                        .map(result -> {
                            body.setPath(result.name());
                            body.setHost(result.host());
                            return body;
                        });
            case 5:
                List<Observable<ResouceType.ImageType>> uploads = new ArrayList<>();
                for (MultiChooserImageItem item : note.getMultiChooserImageItems()) {
                    uploads.add(picture(item, receiver));
                }
                // concatEager keeps the results in the order of the chosen images.
                return Observable.concatEager(uploads).toList().toObservable().map(results -> {
                    List<Integer> widths = new ArrayList<>();
                    List<Integer> heights = new ArrayList<>();
                    List<String> hosts = new ArrayList<>();
                    List<String> paths = new ArrayList<>();
                    for (ResouceType.ImageType image : results) {
                        widths.add(image.getWidth());
                        heights.add(image.getHeight());
                        hosts.add(image.getHost());
                        paths.add(image.getPath());
                    }
                    Gson gson = new Gson();
                    body.setWidths(gson.toJson(widths));
                    body.setHeights(gson.toJson(heights));
                    body.setHosts(gson.toJson(hosts));
                    body.setPaths(gson.toJson(paths));
                    return body;
                });
            default:
                return Observable.just(body);
        }
    }

    /**
     * A picture the edited note keeps (its URL, host + "/" + path) goes back as its host and path; a new one is
     * uploaded.
     */
    private Observable<ResouceType.ImageType> picture(MultiChooserImageItem item, ResultReceiver receiver) {
        String url = item.getUrl();
        if (url != null) {
            return Observable.just(kept(url, item.getHeight(), item.getWidth()));
        }
        return upload(Uploadable.Companion.ofImage(imagePath(item)), receiver)
                .map(result -> new ResouceType.ImageType(result.host(), result.name(), result.height(), result.width()));
    }

    /** A kept resource's URL (host + "/" + path) as its host and path. */
    private static ResouceType.ImageType kept(String url, int height, int width) {
        int slash = url.lastIndexOf('/');
        return new ResouceType.ImageType(url.substring(0, slash), url.substring(slash + 1), height, width);
    }

    /** The edited copy when it is on disk, else the original image. */
    private static String imagePath(MultiChooserImageItem item) {
        String tmp = item.getTmpFileName();
        return tmp != null && new File(tmp).exists() ? tmp : item.getImg();
    }

    private Observable<UploadResult> upload(Uploadable file, final ResultReceiver receiver) {
        return new UploadResourceTask(getApplicationContext(), file, new UploadResourceTask.UploadResourceCallback() {
            @Override
            public void onProgress(long receivedBytes, long totalBytes) {
                if (receiver == null || totalBytes <= 0) return;
                Bundle data = new Bundle();
                data.putInt(PostNoteReceiver.PROGRESS, (int) (100L * receivedBytes / totalBytes));
                receiver.send(PostNoteReceiver.ON_PROGRESS, data);
            }

            @Override
            public void onSuccess(UploadResult result) {
            }

            @Override
            public void onError(int errorCode) {
            }

            @Override
            public void onComplete() {
            }
        }).run();
    }

    private static void send(ResultReceiver receiver, int code, PostNoteType note, Throwable error) {
        if (receiver == null) return;
        Bundle data = new Bundle();
        data.putSerializable(PostNoteReceiver.POST_NOTE, note);
        if (error != null) data.putSerializable(PostNoteReceiver.ERROR_THROWABLE, error);
        receiver.send(code, data);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
