// The start command's host part (see README): boots the local replacement servers, then does what
// a phone does at launch under Robolectric -- creates the manifest's Application and launcher
// activity, lets the main looper run -- and writes the activity on screen, its visible texts and a
// PNG of it under target/. Run by `mvn -B test -Dtest=host.Launch`; the normal test run leaves it out.
package host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.map.ApiConfig;
import stubserver.DriverApiServer;
import stubserver.MapIrServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        DriverApiServer driverApi = new DriverApiServer(Integer.getInteger("driverApiPort", 8085));
        MapIrServer mapIr = new MapIrServer(0);
        ApiConfig.baseUrl = mapIr.baseUrl();
        try {
            Phone phone = new Phone();
            phone.grantPermissions();
            phone.launch();
            phone.run(Long.getLong("runMillis", 5000L));
            Activity activity = phone.current();
            StringBuilder texts = new StringBuilder(activity.getClass().getName()).append('\n');
            View root = activity.getWindow().getDecorView();
            collectTexts(root, texts);
            Path out = Path.of("target", "screen");
            Files.createDirectories(out);
            Files.writeString(out.resolve("screen.txt"), texts, StandardCharsets.UTF_8);
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream(out.resolve("screen.png").toFile())) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            System.out.print(texts);
        } finally {
            driverApi.stop();
            mapIr.stop();
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0 || hint != null) {
                texts.append(view.getClass().getSimpleName()).append(": ").append(text.length() > 0 ? text : "(" + hint + ")").append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
