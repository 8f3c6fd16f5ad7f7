/*
 * Renders the current time into a 420x140 bitmap and sends it as an image to a single app widget
 * instance, then stops itself. Each start request carries the widget id. The device's 24-hour
 * setting picks the time pattern and the layout: one centred time, or a time shifted left with a
 * smaller AM/PM marker beside it. No state is kept between starts.
 */
package dk.bridetix.ClockWidget1;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ClockWidgetService extends Service {
    public static final String UPDATE = "update";



    @Override
    public void onStart(Intent intent, int startId) {
         
         // The intent must carry the widget id extra; only that one widget instance receives the
         // new image. A sticky restart brings no intent.
         if (intent == null) { stopSelf(startId); return; }
         // A missing id extra reads as 0.
         int appWidgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
         RemoteViews remoteView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.main);
                 
         AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext()); 
          
          // Pattern "a" yields only the AM/PM marker, which is drawn separately at a smaller size.
          DateFormat df_ampm = new SimpleDateFormat("a");
          DateFormat df;
          
          // "HH" gives zero-padded 00-23; "h" gives unpadded 1-12, so 21:05 shows as 9:05.
          if (android.text.format.DateFormat.is24HourFormat(getApplicationContext())){
      		df  = new SimpleDateFormat("HH:mm");
      		}
      	else
      		{
      		df  = new SimpleDateFormat("h:mm");
    		}
          
          int width = 420;
          int height = 140;
          
          // ARGB_8888 keeps an alpha channel, so pixels left undrawn stay transparent on the home
          // screen.
          Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
 
          
          Canvas myCanvas=new Canvas(mBitmap);
          
      	Paint myPaint = new Paint();
      	myPaint.setTypeface(Typeface.createFromFile("/system/fonts/Clockopia.ttf"));
          myPaint.setSubpixelText(true);
          myPaint.setAntiAlias(true);
          myPaint.setARGB(255, 255, 255, 255);
          // With CENTER alignment the x given to drawText is the text's horizontal middle, so
          // width / 2 = 210 centres it.
          myPaint.setTextAlign(Paint.Align.CENTER);
          myPaint.setTextSize(140);
          
     	  // A blur radius of 4 with zero offset puts a black halo around the white text, so it
     	  // stays readable on light backgrounds.
     	  myPaint.setShadowLayer(4, 0, 0, Color.BLACK);

      	 if (android.text.format.DateFormat.is24HourFormat(getApplicationContext()))
      	 	{
      		 // The baseline sits at y = 120, leaving 20 px below for descenders.
      		 myCanvas.drawText(df.format(new Date()), width / 2, height -20, myPaint);  
      	 	}
      	 else
      	 	{
      		 // 12-hour time is shifted left to make room for the AM/PM marker
      		 myCanvas.drawText(df.format(new Date()), (width / 2) -40, height - 20, myPaint);
      	 	// Still centre-aligned, the marker is centred at x = 380 while the time is centred at
      	 	// x = 170.
      	 	myPaint.setTextSize(40);
      	 	myCanvas.drawText(df_ampm.format(new Date()), (width / 2) + 170, height - 20, myPaint);
      	 	}
          
              remoteView.setImageViewBitmap(R.id.image, mBitmap);
          
         appWidgetManager.updateAppWidget(appWidgetId, remoteView);
         // stopSelf(startId) stops the service only if no newer start request has arrived since.
         stopSelf(startId);
    	super.onStart(intent, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
