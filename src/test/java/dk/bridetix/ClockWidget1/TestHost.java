package dk.bridetix.ClockWidget1;

import static org.junit.Assert.assertEquals;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RemoteViews;
import java.util.*;
import java.util.function.Function;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

/** Robolectric as the widget host, keeping each text drawn: legacy graphics draw no pixels. */
@Implements(AppWidgetManager.class)
public class TestHost extends ShadowAppWidgetManager {
    static final List<String> DRAWN = new ArrayList<>();

    @Implements(Canvas.class)
    public static class RecordingCanvas extends ShadowLegacyCanvas {
        @Implementation
        protected void drawText(String text, float x, float y, Paint paint) {
            DRAWN.add(text + " " + x + "," + y + " " + paint.getTextSize());
        }
    }

    /** Robolectric drops an update by provider; a host shows it on each of its widgets. */
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }

    String imageSize(int appWidgetId) {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) getViewFor(appWidgetId)).getDrawable()).getBitmap();
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    /** Runs the job; what it drew must match the time read after it, or else before it. */
    static void assertDrawn(Runnable job, Function<Date, List<String>> expected) {
        Date before = new Date();
        DRAWN.clear();
        job.run();
        if (!DRAWN.equals(expected.apply(new Date()))) assertEquals(expected.apply(before), DRAWN);
    }
}
