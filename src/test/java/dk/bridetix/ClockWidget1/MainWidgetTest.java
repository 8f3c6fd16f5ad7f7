/*
 * Drives MainWidget through onReceive as the system would. An update broadcast must draw the time
 * once and show it on every listed widget. A delete broadcast must reach onDeleted only when it
 * carries a single widget id.
 */
package dk.bridetix.ClockWidget1;

import static android.appwidget.AppWidgetManager.*;
import static dk.bridetix.ClockWidget1.TestHost.assertDrawn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.os.Looper;
import java.text.DateFormat;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class MainWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void updateBroadcastDrawsTheTimeOnEveryWidget() {
        TestHost host = Shadow.extract(getInstance(app));
        int[] ids = host.createWidgets(MainWidget.class, R.layout.main, 2);
        DateFormat df = DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.getDefault());
        // One expected record means a single drawText call serves both widgets, because TestHost
        // spreads a by-provider update over all of the provider's ids.
        assertDrawn(() -> {
            app.sendBroadcast(new Intent(ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName())
                    .putExtra(EXTRA_APPWIDGET_IDS, ids));
            // sendBroadcast only queues delivery, and idling the main looper runs the receiver
            // before the draws are compared.
            shadowOf(Looper.getMainLooper()).idle();
        }, now -> List.of(df.format(now) + " 2.0,75.0 45.0"));
        assertEquals("200x100", host.imageSize(ids[0]));
        assertEquals("200x100", host.imageSize(ids[1]));
    }

    @Test
    public void deletedReachesOnDeletedOnlyWithAnId() {
        List<Integer> deleted = new ArrayList<>();
        MainWidget widget = new MainWidget() {
            @Override
            public void onDeleted(Context context, int[] appWidgetIds) {
                for (int id : appWidgetIds) deleted.add(id);
            }
        };
        Intent intent = new Intent(ACTION_APPWIDGET_DELETED);
        // Copying first keeps the id 7 extra out of the second intent, which then carries only the
        // array.
        widget.onReceive(app, new Intent(intent).putExtra(EXTRA_APPWIDGET_ID, 7));
        widget.onReceive(app, intent.putExtra(EXTRA_APPWIDGET_IDS, new int[] { 8 }));
        // Only the single-id broadcast reached onDeleted, and the array holding 8 was ignored.
        assertEquals(List.of(7), deleted);
    }
}
