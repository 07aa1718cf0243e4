/*
 * Shows a just-recorded video for review and lets the user play it, save a copy to the
 * saved-videos folder or send it to the server. Callers start it with launch, which packs the
 * paths, the Video and the record type and format into the intent; onCreate reads them back, picks
 * the orientation and builds the controls. The record type and format, together with the upload
 * setting, decide the restricted mode that hides the home button and the text fields. Saving and
 * thumbnail loading run on AsyncTasks that hold the activity weakly and write their results back
 * into its public views and dialogs.
 */
package com.prinorix.videorecording.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.prinorix.app.App;
import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.Meta;
import com.prinorix.entity.Video;
import com.prinorix.entity.gallery.MediaItem;
import com.prinorix.entity.social.CODESCategory;
import com.prinorix.entity.upload.UploadPost;
import com.prinorix.network.content.PermissionCheckContent;
import com.prinorix.ui.view.custom.CodesButton;
import com.britezo.live.R;

import eightbitlab.com.blurview.BlurView;

import com.prinorix.videorecording.RecordingFiles;
import app.core.ui.util.DisplayUtils;
import app.core.ui.main.BaseActivity;
import lib.app.ui.media.gallery.MediaKind;
import lib.app.helper.PermissionRequester;
import core.codes.view.ViewLayoutUtils;
import app.core.typography.TypographyConfig;
import lib.app.recording.callback.DialogCancelListener;
import lib.app.recording.callback.EditorActionHandler;
import lib.app.recording.callback.ErrorDialogOkListener;
import lib.app.recording.callback.NameInputFilter;
import lib.app.recording.callback.OnCompletionHandler;
import lib.app.recording.callback.OnPreparedHandler;
import lib.app.recording.callback.ParentApprovalListener;
import lib.app.recording.callback.PermissionCheckHandler;
import lib.app.recording.callback.PostResultHandler;
import lib.app.recording.callback.RecordFormat;
import lib.app.recording.callback.RecordType;
import lib.app.recording.callback.SavePermissionDeniedHandler;
import lib.app.recording.callback.SavePermissionGrantedHandler;
import lib.app.recording.callback.SaveVisibilityMapper;
import lib.app.recording.callback.UploadProgressListener;
import lib.app.recording.callback.UploadResultHandler;
import app.core.config.OptionsRegistry;
import com.prinorix.entity.MetaItem;
import app.core.config.model.PlaybackSettings;
import app.core.config.model.PlayerOptions;
import app.core.config.model.Endpoint;
import app.core.api.request.ApiRequest;
import lib.app.network.request.MultipartUpload;
import lib.app.network.request.TypedResponseHandler;
import lib.app.network.request.UploadResponseCallback;
import app.core.api.ApiClient;
import app.core.api.RestApiClient;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import java8.util.Optional;
import java8.util.stream.Stream;
import shared.util.streams.Streams;

/**
 * Handles its own clicks: styleButton and onCreate register this activity as the listener for
 * every button, so onClick is the single place where each button id is dispatched.
 */
public class VideoPreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Substrings that saveVideo rejects in a user-typed file name; a name containing any of them
     * is refused before any file is touched.
     */
    public static final String[] INVALID_FILENAME_CHARS = { "/", "\n", "\r", "\t", "\0", "\f", "`", "?", "*", "\\", "<", ">", "|", "\"", ":" };

    /**
     * Decodes the thumbnail off the main thread and then shows it both in the thumbnail view and
     * as the background behind the blur view.
     */
    public static class ThumbnailLoadTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Weak so that a task still running does not keep a closed activity in memory; each use
         * checks get() for null first.
         */
        public WeakReference<VideoPreviewActivity> activityRef;

        public ThumbnailLoadTask(VideoPreviewActivity a) {
            activityRef = new WeakReference<>(a);
        }

        @Override
        public Bitmap doInBackground(String... params) {
            Bitmap thumb = null;
            // decodeFile returns null for a missing or unreadable file, and the catch also turns
            // any thrown error into a null result, so onPostExecute simply skips the update.
            try {
                thumb = BitmapFactory.decodeFile(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return thumb;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            if (result != null && activityRef.get() != null) {
                activityRef.get().thumbnailView.setImageBitmap(result);
                activityRef.get().blurBackground.setBackground(new BitmapDrawable(App.instance.getResources(), result));
            }
        }
    }

    /**
     * Copies the recording into the saved-videos folder in the background and reports success with
     * a toast or failure with an error dialog.
     */
    public static class SaveVideoTask extends AsyncTask<String, Void, String> {

        /**
         * Marks "copy not done"; copyResult only leaves this value once RecordingFiles.copy
         * returns without an IOException.
         */
        public static final int DEFAULT_RESULT = 0;

        public WeakReference<VideoPreviewActivity> activityRef;

        public SaveVideoTask(VideoPreviewActivity a) {
            activityRef = new WeakReference<>(a);
        }

        @Override
        public String doInBackground(String... params) {
            String result = null;
            int copyResult = DEFAULT_RESULT;
            File srcFile = params.length > 0 ? new File(params[0]) : null;
            String name = params.length > 1 ? params[1] : null;
            // The target is the saved-videos folder plus the typed name plus ".mp4", e.g. "trip"
            // gives ".../trip.mp4"; an empty or missing name falls back to the current time in
            // milliseconds as the name.
            File targetFile = new File(!TextUtils.isEmpty(name) ? RecordingFiles.getSavedVideosDirectory() + File.separator + name + ".mp4" : RecordingFiles.getSavedVideosDirectory() + File.separator + System.currentTimeMillis() + ".mp4");
            try {
                RecordingFiles.copy(srcFile, targetFile);
                copyResult = 1;
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only a completed copy yields a path; null tells onPostExecute to show the error
            // dialog instead of the toast.
            if (srcFile != null && copyResult != DEFAULT_RESULT) {
                result = targetFile.getAbsolutePath();
            }
            return result;
        }

        @Override
        public void onPostExecute(String filePath) {
            // The progress dialog opened by saveVideo is closed first, whatever the outcome.
            if (activityRef.get() != null && activityRef.get().saveProgressDialog != null) {
                activityRef.get().saveProgressDialog.dismiss();
            }
            if (activityRef.get() != null) {
                if (filePath != null) {
                    Toast.makeText(activityRef.get(), activityRef.get().getString(R.string.video_saved), Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get());
                    builder.setTitle(R.string.preview_save_error_text);
                    // Not cancelable, so the user must press OK to leave the error message.
                    builder.setMessage(R.string.preview_save_error_message).setCancelable(false).setNegativeButton(R.string.ok, ErrorDialogOkListener.INSTANCE);
                    builder.create().show();
                }
            }
        }
    }

    public boolean isPlaying;
    /**
     * Intent extra keys shared by launch (which writes them) and onCreate (which reads them).
     */
    protected static final String VIDEO_PATH     = "video_path";
    protected static final String THUMB_PATH     = "thumb_path";
    protected static final String VIDEO_VAL      = "video_reference";
    protected static final String RECORD_TYPE    = "record_type";
    protected static final String RECORD_FORMAT  = "record_format";
    public RecordType recordType = RecordType.NONE;
    public RecordFormat recordFormat = RecordFormat.WIDESCREEN;
    public String videoPath;
    public String thumbPath;
    public Video video;
    public VideoView videoView;
    public EditText nameEditText;
    public EditText descriptionEditText;
    public ImageView thumbnailView;
    public ImageView playButton;
    public ImageView pauseButton;
    public ImageView rewindButton;
    /**
     * Read once when the activity is created; the button colours and theme flag below fall back to
     * 0 or false when no player options are present.
     */
    public Optional<PlayerOptions> settingsSource = OptionsRegistry.getPlayerOptions();
    public TypographyConfig.TypographyStyle fontStyle;
    public TypographyConfig.TypographyStyle titleStyle;
    public boolean isLightTheme;
    public boolean uploadAllowed;
    public int buttonTextColor, buttonFillColor, buttonStrokeColor, buttonPressedColor, buttonDisabledColor;
    /**
     * Created by saveVideo and dismissed by SaveVideoTask when the copy ends.
     */
    public ProgressDialog saveProgressDialog;
    public ProgressDialog uploadProgressDialog;
    public View blurBackground;
    /**
     * Set when a post is sent so a second tap on send does not start another upload while one is
     * running.
     */
    public boolean isUploading = false;

    /**
     * Routes the storage permission request made on save; onRequestPermissionsResult passes
     * results to it and onDestroy clears it.
     */
    public PermissionRequester permissionRequester = new PermissionRequester();

    /**
     * Kept so showParentApprovalDialog can tell whether its dialog is already on screen.
     */
    public AlertDialog parentApprovalDialog = null;
    public InputFilter nameInputFilter = NameInputFilter.INSTANCE;

    /**
     * Starts the preview for a result: home finishes with RESULT_OK, while the return button and
     * back (when not playing) finish with RESULT_CANCELED.
     */
    public static void launch(Activity activity, String videoPath, String thumbPath, RecordType type, RecordFormat format, Video video, int requestCode) {
        Intent intent = new Intent(activity, VideoPreviewActivity.class);
        intent.putExtra(VIDEO_PATH, videoPath);
        intent.putExtra(THUMB_PATH, thumbPath);
        intent.putExtra(VIDEO_VAL, video);
        intent.putExtra(RECORD_TYPE, type);
        intent.putExtra(RECORD_FORMAT, format);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The record type and format are read before the orientation is chosen because the choice
        // depends on them.
        recordType = (RecordType) getIntent().getSerializableExtra(RECORD_TYPE);
        recordFormat = (RecordFormat) getIntent().getSerializableExtra(RECORD_FORMAT);
        // Tablets and every non-rendition recording get sensor landscape; only a rendition on a
        // phone gets sensor portrait.
        if (App.instance.services.getDeviceInfo().isTablet() || recordType != RecordType.RENDITION) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        // The orientation is requested before super.onCreate and setContentView so the layout is
        // built for it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        buttonTextColor = settingsSource.map(PlayerOptions::getTextColor).orElse(0);
        buttonFillColor = settingsSource.map(PlayerOptions::getFillColor).orElse(0);
        buttonStrokeColor = settingsSource.map(PlayerOptions::getStrokeColor).orElse(0);
        buttonPressedColor = settingsSource.map(PlayerOptions::getPressedColor).orElse(0);
        buttonDisabledColor = settingsSource.map(PlayerOptions::getDisabledColor).orElse(0);
        isLightTheme = settingsSource.map(PlayerOptions::isLightTheme).orElse(false);
        uploadAllowed = OptionsRegistry.getSettings().map(PlaybackSettings::isUploadAllowed).orElse(false);
        fontStyle = App.instance.services.getTypography().getBodyStyle();
        titleStyle = App.instance.services.getTypography().getTitleStyle();
        videoPath = getIntent().getStringExtra(VIDEO_PATH);
        video = (Video) getIntent().getSerializableExtra(VIDEO_VAL);
        thumbPath = getIntent().getStringExtra(THUMB_PATH);
        // An empty path ends the activity, since there is nothing to play, save or upload.
        if (TextUtils.isEmpty(videoPath)) {
            finish();
        }
        videoView = (VideoView) findViewById(R.id.video_preview);
        nameEditText = (EditText) findViewById(R.id.et_video_name);
        descriptionEditText = (EditText) findViewById(R.id.et_video_description);
        final CodesButton homeButton = (CodesButton) findViewById(R.id.btn_home);
        styleButton(homeButton);
        final CodesButton saveButton = (CodesButton) findViewById(R.id.btn_save);
        styleButton(saveButton);
        // The save button is hidden (GONE) when no playback settings exist; otherwise
        // SaveVisibilityMapper turns the save-visible flag into a visibility value.
        saveButton.setVisibility(OptionsRegistry.getSettings()
                .map(PlaybackSettings::isSaveVisible)
                .map(SaveVisibilityMapper.INSTANCE)
                .orElse(View.GONE));
        final CodesButton sendButton = (CodesButton) findViewById(R.id.btn_send);
        styleButton(sendButton);
        // Home is hidden in restricted mode and send is hidden whenever uploads are off, so a user
        // who cannot upload can only return.
        homeButton.setVisibility((isRestrictedMode()) ? View.GONE : View.VISIBLE);
        sendButton.setVisibility(uploadAllowed ? View.VISIBLE : View.GONE);
        playButton = (ImageView) findViewById(R.id.btn_play);
        playButton.setImageResource(R.drawable.ic_play_bg);
        ViewLayoutUtils.styleButton(playButton);
        pauseButton = (ImageView) findViewById(R.id.btn_pause);
        pauseButton.setImageResource(R.drawable.ic_pause_bg);
        ViewLayoutUtils.styleButton(pauseButton);
        rewindButton = (ImageView) findViewById(R.id.btn_rewind);
        rewindButton.setImageResource(R.drawable.ic_rewind_bg);
        ViewLayoutUtils.styleButton(rewindButton);
        final View returnButton = findViewById(R.id.btn_return);
        thumbnailView = (ImageView) findViewById(R.id.iv_thumb);
        // Must run after uploadAllowed, recordType and recordFormat are set, because
        // setupTextInput asks isRestrictedMode.
        setupTextInput(nameEditText);
        setupTextInput(descriptionEditText);
        playButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        rewindButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);
        if (videoPath != null) {
            // In portrait the video fills the width of its parent.
            if(this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                videoView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            videoView.setVideoPath(videoPath);
            videoView.setOnPreparedListener(new OnPreparedHandler(this));
            videoView.setOnCompletionListener(new OnCompletionHandler(this));
            // thumbPath becomes params[0] of the task; a null or missing file only leaves the
            // thumbnail unset.
            new ThumbnailLoadTask(this).execute(thumbPath);
            blurBackground = findViewById(R.id.blurBackground);
            BlurView blurView = findViewById(R.id.blurView);
            DisplayUtils.initScreen();

            if(isLightTheme){
                blurView.setOverlayColor(getResources().getColor(R.color.white_non_blur_shadow));
            } else {
                blurView.setOverlayColor(getResources().getColor(R.color.black_non_blur_shadow));
            }
            // The upload title is shown only for a rendition recorded on a phone in a
            // non-widescreen format, the same case that makes isRestrictedMode true on the
            // recording side; its vertical padding comes from the player options, default 0.
            if (recordType == RecordType.RENDITION && !App.instance.services.getDeviceInfo().isTablet() && recordFormat != RecordFormat.WIDESCREEN) {
                TextView uploadTitle = (TextView) findViewById(R.id.view_upload_title);
                DisplayUtils.applyStyle(uploadTitle, titleStyle, -1);
                ViewLayoutUtils.setVerticalPadding(uploadTitle, settingsSource.map(PlayerOptions::getUploadTitleMargin).orElse(0));
                uploadTitle.setVisibility(View.VISIBLE);
            }
        } else {
            // With no path there is no playback, so isPlaying is cleared first and onBackPressed
            // takes the cancel branch rather than trying to pause.
            isPlaying = false;
            onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Resets the requester so it holds no request code and no callbacks, both of which
        // reference this activity, once the activity is gone.
        this.permissionRequester.requestCode = -1;
        this.permissionRequester.grantedCallback = null;
        this.permissionRequester.deniedCallback = null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to the requester, which matches them to the request code used
        // when save was tapped.
        this.permissionRequester.handleResult(requestCode, grantResults);
    }

    /**
     * Asks for parent approval before continuing; Continue hands the form to
     * ParentApprovalListener and Cancel uses the shared cancel listener.
     */
    public final void showParentApprovalDialog(final PermissionCheckContent.Form form) {

        // Returns early so repeated calls while the dialog is showing do not stack a second
        // dialog.
        if(parentApprovalDialog != null && parentApprovalDialog.isShowing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.hey);
        builder.setMessage(R.string.need_parent_approval);
        builder.setNegativeButton(R.string.cancel, DialogCancelListener.INSTANCE);
        builder.setNeutralButton(R.string._continue, new ParentApprovalListener(this, form));
        // Not cancelable, so the user has to choose one of the two buttons.
        builder.setCancelable(false);

        parentApprovalDialog = builder.create();
        parentApprovalDialog.show();
    }

    /**
     * True when uploads are off, or for a phone rendition that is not widescreen; e.g. uploads on,
     * RENDITION, phone, non-widescreen gives true, while the same on a tablet gives false.
     */
    public final boolean isRestrictedMode() {
        return (!uploadAllowed
                || (recordType == RecordType.RENDITION
                && !App.instance.services.getDeviceInfo().isTablet()
                && recordFormat != RecordFormat.WIDESCREEN));
    }

    @Override
    public void onBackPressed() {
        // The first back press while playing only pauses; a second press, with isPlaying now
        // false, cancels and leaves.
        if (isPlaying) {
            pausePlayback();
        } else {
            setResult(Activity.RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_play: {
                // Hides the play button and the thumbnail so the video shows, and swaps in the
                // pause button before starting.
                playButton.setVisibility(View.INVISIBLE);
                thumbnailView.setVisibility(View.INVISIBLE);
                pauseButton.setVisibility(View.VISIBLE);
                videoView.start();
                isPlaying = true;
                break;
            }
            case R.id.btn_pause: {
                pausePlayback();
                break;
            }
            case R.id.btn_rewind: {
                // Rewinds to the start without changing play or pause state.
                videoView.seekTo(0);
                break;
            }
            case R.id.btn_return: {
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            }
            case R.id.btn_home: {
                setResult(Activity.RESULT_OK);
                finish();
                break;
            }
            case R.id.btn_save: {
                // Below Android 11 (API 30) saving needs WRITE_EXTERNAL_STORAGE, requested with
                // code 1172 and followed by the granted or denied handler; from API 30 on the copy
                // starts directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    permissionRequester.request(this,
                            new SavePermissionGrantedHandler(this),
                            new SavePermissionDeniedHandler(this),
                            1172,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    saveVideo();
                }
                break;
            }
            case R.id.btn_send: {
                // A rendition is posted as a media post built by composePost; any other recording
                // first runs the "permission_upload" check, whose response is parsed as
                // PermissionCheckContent and handed to PermissionCheckHandler.
                if (recordType == RecordType.RENDITION) {
                    final UploadPost post = composePost();
                    // Nothing is sent when there is no Video to build the post from, or while an
                    // earlier send is still running.
                    if (post != null && !isUploading) {
                        isUploading = true;
                        // The spinner style is used here because the post call gives no progress,
                        // unlike the horizontal bar in uploadVideo.
                        showUploadProgress(ProgressDialog.STYLE_SPINNER);
                        ApiClient service = App.instance.services.api;
                        ((RestApiClient) service).publishPost(post, new PostResultHandler(this));
                    }
                } else {
                    ApiClient service = App.instance.services.api;
                    PermissionCheckHandler handler = new PermissionCheckHandler(this);
                    RestApiClient api = (RestApiClient) service;
                    Endpoint descriptor = api.endpoints.get("permission_upload");
                    api.execute("permission_upload", api.requestFactory.create(descriptor), new TypedResponseHandler<>(PermissionCheckContent.class, handler, descriptor));
                }
                break;
            }
        }
    }

    /**
     * Builds a one-item video post from the Video's name and brief, the local file and thumbnail,
     * and the Video's first category; returns null when there is no Video.
     */
    private UploadPost composePost() {

        if (video == null) {
            return null;
        }

        final StringBuilder messageBuilder = new StringBuilder();
        // The message is the name, then a newline and the brief, each only if present: name "Jump"
        // and brief "First try" give "Jump\nFirst try", and a brief alone gives "\nFirst try".
        if(video.getName() != null) {
            messageBuilder.append(video.getName());
        }
        if(video.getBrief() != null) {
            messageBuilder.append("\n").append(video.getBrief());
        }

        String message = messageBuilder.toString();
        // Lowercased enum name of the video media kind, i.e. "video".
        String mediaType = MediaKind.Type.VIDEO.name().toLowerCase();

        MediaItem item = new MediaItem(true);
        item.setFileUri(videoPath);
        item.setThumbnailUri(thumbPath);
        // The duration comes from the VideoView, so it reflects the player's state when send is
        // tapped.
        item.setDurationMillis(videoView.getDuration());
        List<MediaItem> media = Collections.singletonList(item);

        // Take the first category of the video, if there is one
        Object categories = Optional.ofNullable(video).map(CODESContentObject::getMeta)
                .map(Meta::getCategories)
                .map(Streams::fromIterable).orElse(null);
        // With no meta or no categories an empty stream is used, so findFirst is empty and the
        // post carries a null category.
        CODESCategory category = ((Stream<MetaItem>) (categories == null ? Streams.empty() : categories)).findFirst()
                .map(MetaItem::toCategory)
                .orElse(null);

        return new UploadPost(message, mediaType, null, category, null, media);
    }

    /**
     * Uploads the recording file as a multipart request with a horizontal progress bar that
     * UploadProgressListener can advance, and passes the outcome to UploadResultHandler.
     */
    public final void uploadVideo() {
        showUploadProgress(ProgressDialog.STYLE_HORIZONTAL);
        String name = nameEditText.getText().toString();
        String description = descriptionEditText.getText().toString();
        UploadProgressListener progressListener = new UploadProgressListener(this);
        ApiClient service = App.instance.services.api;
        File file = new File(this.videoPath);
        UploadResultHandler resultHandler = new UploadResultHandler(this);
        RestApiClient api = (RestApiClient) service;
        // The "upload_user_video" endpoint's extended parameters supply the MIME type, the
        // multipart part name and the file name sent with the file.
        Endpoint descriptor = api.endpoints.get("upload_user_video");
        Map<String, String> extendedParameters = descriptor.getExtendedParameters();
        String mimeType = extendedParameters.get("mime_type");
        String partName = extendedParameters.get("name");
        String fileName = extendedParameters.get("file_name");
        ApiRequest target = api.requestFactory.create(descriptor);
        // The multipart request reuses the URL, method and headers that the request factory built
        // for the endpoint.
        MultipartUpload upload = new MultipartUpload(target.url, target.method, target.headers);
        upload.mimeType = mimeType;
        upload.progressListener = progressListener;
        upload.file = file;
        upload.partName = partName;
        upload.fileName = fileName;
        // The typed name and description go along as plain form fields next to the file.
        upload.params.put("name", String.valueOf(name));
        upload.params.put("description", String.valueOf(description));
        api.execute("upload_user_video", upload, new UploadResponseCallback(resultHandler));
    }

    /**
     * Applies the body typeface and size, the player-option colours and the registry's button
     * style, then makes this activity the click listener.
     */
    public void styleButton(CodesButton button) {
        button.setTypeface(fontStyle.typeface);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontStyle.textSize);
        button.setTextColor(buttonTextColor);
        button.setColors(buttonFillColor, buttonStrokeColor, buttonPressedColor, buttonDisabledColor, DisplayUtils.dpToPx(40f));
        OptionsRegistry.applyButtonStyle(button);
        button.setOnClickListener(this);
    }

    public final void setupTextInput(EditText editText) {
        // In restricted mode the field is made INVISIBLE, not GONE, so it is hidden but still
        // takes its space in the layout.
        if(isRestrictedMode()){
            editText.setVisibility(View.INVISIBLE);
        } else {
            editText.setOnEditorActionListener(new EditorActionHandler(this));
            editText.setTypeface(fontStyle.typeface);
        }
    }

    /**
     * Shared by the pause button and by back while playing; clearing isPlaying lets the next back
     * press leave.
     */
    public final void pausePlayback() {
        videoView.pause();
        pauseButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
        isPlaying = false;
    }

    /**
     * Checks the typed name, then shows a spinner and starts SaveVideoTask; an invalid name only
     * shows a toast.
     */
    public final void saveVideo() {
        boolean success=false;
        String name = nameEditText.getText().toString();
        // Relative File used only to test the name: its canonical form must keep the same last
        // name segment.
        File testFile=new File(name);
        try{
            boolean hasIllegalChar = false;
            for(String illegalChar:INVALID_FILENAME_CHARS){
                if(name.contains(illegalChar)) {
                    hasIllegalChar = true;
                    break;
                }
            }
            // A name passes only with none of the listed characters and an unchanged canonical
            // name; "clip" passes, "a/b" fails on "/", and ".." fails because the canonical path
            // resolves it away.
            success = !hasIllegalChar && testFile.getCanonicalFile().getName().equals(name);
        }
        catch (IOException e)
        {
            success=false;
        }

        if (success) {
            saveProgressDialog = new ProgressDialog(this);
            saveProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            saveProgressDialog.setTitle(R.string.preview_save_progress_title);
            saveProgressDialog.setMessage(getString(R.string.please_wait));
            saveProgressDialog.show();
            // The recording path and the validated name become the task's params[0] and params[1].
            new SaveVideoTask(this).execute(videoPath, name);
        } else {
            DisplayUtils.showToast(this, R.string.video_name_invalid);
        }
    }

    /**
     * Replaces any earlier upload dialog with a new non-cancelable one in the given style, spinner
     * or horizontal bar.
     */
    public final void showUploadProgress(int style) {

        uploadProgressDialog = new ProgressDialog(this);
        uploadProgressDialog.setTitle(R.string.please_wait);
        uploadProgressDialog.setMessage(getString(R.string.uploading));
        uploadProgressDialog.setProgressStyle(style);
        uploadProgressDialog.setCancelable(false);
        uploadProgressDialog.show();
    }
}
