/*
 * Checks that the clock service draws the time only into the widget named in its start intent,
 * lays it out by the system 12/24-hour setting, and stops itself after each start. Expected draws
 * are a function of the time, so a minute turning over mid-run does not fail the check.
 */
package dk.bridetix.ClockWidget1;

import static android.appwidget.AppWidgetManager.*;
import static dk.bridetix.ClockWidget1.TestHost.assertDrawn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class ClockWidgetServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TestHost host = Shadow.extract(getInstance(app));
    /**
     * Two widgets; the service targets only the second, so the first shows whether other widgets
     * are left alone.
     */
    private final int[] ids = host.createWidgets(MainWidget.class, R.layout.main, 2);

    private void start(String hours, Function<Date, List<String>> expected) throws Exception {
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, hours);
        Intent intent = new Intent(app, ClockWidgetService.class).putExtra(EXTRA_APPWIDGET_ID, ids[1]);
        // getServiceInfo throws when the service is not declared in the manifest, so the test
        // fails before an undeclared service is built.
        app.getPackageManager().getServiceInfo(intent.getComponent(), 0);
        var service = Robolectric.buildService(ClockWidgetService.class, intent).create().get();
        assertDrawn(() -> service.onStartCommand(intent, 0, 1), expected);
        assertEquals(1, shadowOf(service).getStopSelfId());
        // A restart can deliver a null intent, and the service must still stop itself with the new
        // start id.
        service.onStartCommand(null, 0, 2);
        assertEquals(2, shadowOf(service).getStopSelfId());
        assertEquals("420x140", host.imageSize(ids[1]));
        assertEquals("200x100", host.imageSize(ids[0]));
    }

    @Test
    public void twentyFourHourClockIsCentred() throws Exception {
        // Centred, since x 210 is half of the 420-pixel image width.
        start("24", now -> List.of(new SimpleDateFormat("HH:mm").format(now) + " 210.0,120.0 140.0"));
    }

    @Test
    public void twelveHourClockMakesRoomForTheMarker() throws Exception {
        // The time moves left to x 170, and the AM/PM marker sits at x 380 in 40-point text.
        start("12", now -> List.of(new SimpleDateFormat("h:mm").format(now) + " 170.0,120.0 140.0",
                new SimpleDateFormat("a").format(now) + " 380.0,120.0 40.0"));
    }
}
