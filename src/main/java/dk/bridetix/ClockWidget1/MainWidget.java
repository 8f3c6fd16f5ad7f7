/*
 * Draws the current time, in the default locale's medium time format, into a 200x100 bitmap. It
 * applies that image to every instance of this provider at once through the provider's
 * ComponentName. onReceive handles widget-deleted broadcasts itself, passing a valid id on to
 * onDeleted. All other broadcasts go to the base class, which routes update broadcasts to
 * onUpdate.
 */
package dk.bridetix.ClockWidget1;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.RemoteViews;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
    	
        DateFormat df;
        
    	// The locale decides the pattern, including whether seconds or an AM/PM marker appear.
    	df = SimpleDateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.getDefault());	


       final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.main);
       final ComponentName thisWidget = new ComponentName(context, MainWidget.class);
   

       int width = 200;
       int height = 100;
             
       Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

              
       Canvas myCanvas=new Canvas(mBitmap);
        
      	Paint myPaint = new Paint();
      	myPaint.setTypeface(Typeface.createFromFile("/system/fonts/Clockopia.ttf"));
        myPaint.setSubpixelText(true);
        myPaint.setARGB(255, 255, 255, 255);
        myPaint.setTextSize(45);
        // A time wider than the bitmap shrinks to fit.
        String time = df.format(new Date());
        // measureText returns a float, so the ratio is not truncated. For example, a time
        // measuring 250 px at size 45 gives 45 * 196 / 250 ≈ 35.3, while a narrower time keeps
        // size 45 because of the min with 1.
        myPaint.setTextSize(45 * Math.min(1, (width - 4) / myPaint.measureText(time)));
          
           // With the default left alignment the text starts 2 px from the edge, on a baseline at
           // y = 75.
           myCanvas.drawText(time, 2, height -25, myPaint);
	
              remoteViews.setImageViewBitmap(R.id.image, mBitmap);
       
        // This updates every instance of the provider with the same image.
        appWidgetManager.updateAppWidget(thisWidget, remoteViews);
    }

  @Override
   public void onReceive(Context context, Intent intent) {
	  
      final String action = intent.getAction();
        if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {

            // A deleted broadcast without the id extra reads as INVALID_APPWIDGET_ID and is
            // ignored below.
            final int appWidgetId = intent.getExtras().getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);

            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                this.onDeleted(context, new int[] { appWidgetId });
            }
        } else {
            // The base class dispatches update, enable, disable and other widget actions to their
            // callbacks.
            super.onReceive(context, intent);
        }

    }

}
