package com.syriren.adventurememo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * The Android host's part of a start under Robolectric: media info for the app's sounds, the
 * launcher's start of the app, and a picture of a screen.
 */
public final class AppHost {

    private static final int WIDTH = 1080;
    private static final int HEIGHT = 1920;

    private AppHost() {
    }

    /** Robolectric's MediaPlayer plays a raw resource only once its media info is registered. */
    public static void registerRawMedia() throws IllegalAccessException {
        Context context = RuntimeEnvironment.getApplication();
        for (Field field : R.raw.class.getFields()) {
            String uri = "android.resource://" + context.getPackageName() + "/" + field.getInt(null);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri), new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        }
    }

    /** Starts the app's launcher activity with the intent Android's launcher sends. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        registerRawMedia();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /** Draws the activity's window, and the dialogs shown over it, into a PNG file. */
    public static void savePicture(Activity activity, String path) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(activity.getWindow().getDecorView(), canvas, View.MeasureSpec.EXACTLY);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                canvas.drawColor(0x99000000);
                draw(dialog.getWindow().getDecorView(), canvas, View.MeasureSpec.AT_MOST);
            }
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void draw(View view, Canvas canvas, int mode) {
        view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, mode));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        int top = (HEIGHT - view.getMeasuredHeight()) / 2;
        canvas.save();
        canvas.translate(0, top);
        view.draw(canvas);
        canvas.restore();
    }

    /** Forgets the app's process-wide audio and screen state, as a new app process starts without it. */
    public static void newProcess() throws ReflectiveOperationException {
        Field music = game.MusicManager.class.getDeclaredField("instance");
        music.setAccessible(true);
        music.set(null, null);
        game.SoundManager.instance = null;
        screen.ScreenState.settingsLoaded = false;
    }
}
