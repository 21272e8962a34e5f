package com.elsania.popupvideo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.standin.web.StandInWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): with the stand-in web server running on stubs/' default data, launches
 * the manifest's LAUNCHER activity as Android would, lets its first answers arrive, prints its view
 * tree and draws its window into target/app-launch.png. Run with `mvn -q test -Dtest=AppLauncher`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Stopped in finally, so a failed launch does not leave the server running.
        StandInWebServer server = StandInWebServer.startWithDefaultData();
        try {
            launch(server);
        } finally {
            server.stop();
        }
    }

    private void launch(StandInWebServer server) throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0);
        // Takes the first LAUNCHER activity. With none, get(0) throws and the run fails.
        String name = launchers.get(0).activityInfo.name;
        intent.setClassName(RuntimeEnvironment.getApplication(), name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // setup() takes the activity through create, start, resume and visible, as a real launch
        // does.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();

        // the web's answers come on background threads and are handed to the main looper; the
        // clock moves on with them, so frames are drawn (Glide sizes its views then)
        long end = System.currentTimeMillis() + 5000;
        // -1 makes the loop run at least once. It stops when a 500 ms round brings no new request,
        // or after 5 s. For counts 0, 3, 3 it stops after the third round.
        int answered = -1;
        while (System.currentTimeMillis() < end && answered != server.requests().size()) {
            answered = server.requests().size();
            Thread.sleep(500);
            // Moves the main looper's clock 500 ms, running the tasks that were due in that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }

        View decor = activity.getWindow().getDecorView();
        System.out.println("Started " + name + " (stand-in web server: " + server.requests().size() + " requests answered)");
        print(decor, "");

        // Exact 1080×1920 specs, because the decor is not attached to a real display.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // The first draw starts each thumbnail's fade; the second, after 1 s of clock, captures it
        // finished.
        decor.draw(new Canvas(bitmap));
        // a thumbnail fades in from its placeholder, from the first frame that draws it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        decor.draw(new Canvas(bitmap));
        File png = new File("target/app-launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped together with their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Resource ids carry a package byte in their top 8 bits. Generated ids do not, and
        // getResourceEntryName would throw for them.
        String id = view.getId() != View.NO_ID && view.getId() > 0 && (view.getId() >>> 24) != 0
                ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
