/*
 * Draws a second home-screen widget layout that shows the step count, shrinks its font as the
 * number gains digits, and opens MainActivity on tap. onReceive caches step values from the
 * package's ".receive.action" broadcasts in a static field and redraws every instance of this
 * provider. onUpdate redraws with the cached value.
 */
package com.bn.sketch.pedometer;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.TypedValue;
import android.widget.RemoteViews;

/**
 * Implementation of App Widget functionality.
 */
public class MainAppWidget1 extends AppWidgetProvider {
    /**
     * -1 marks that no value has arrived; it is drawn as "--" and, being below 1000, at the
     * largest size.
     */
    static private long stepCount = -1;

    private static void updateAllWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, MainAppWidget1.class));

        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    private static void  updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget1);

        // Picks the size by magnitude: under 1000 gives 30sp, up to 9999 gives 24sp, up to 99999
        // gives 18sp and anything larger 14sp, e.g. 12345 steps lands in the 18sp branch.
        if(stepCount < 1000)
            views.setTextViewTextSize(R.id.appwidget_txtMainStep, TypedValue.COMPLEX_UNIT_SP, 30);
        else if(1000 <= stepCount && stepCount < 10000)
            views.setTextViewTextSize(R.id.appwidget_txtMainStep, TypedValue.COMPLEX_UNIT_SP, 24);
        else if(10000 <= stepCount && stepCount < 100000)
            views.setTextViewTextSize(R.id.appwidget_txtMainStep, TypedValue.COMPLEX_UNIT_SP, 18);
        else if(100000 <= stepCount)
            views.setTextViewTextSize(R.id.appwidget_txtMainStep, TypedValue.COMPLEX_UNIT_SP, 14);

        //Step
        if(stepCount < 0) {
            views.setTextViewText(R.id.appwidget_txtMainStep, "--");
        } else {
            views.setTextViewText(R.id.appwidget_txtMainStep, "" + stepCount);
        }

        //On Click
        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent;

        // Android 12 and later require an explicit mutability flag; request code 0 with
        // FLAG_UPDATE_CURRENT makes every instance share one PendingIntent.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = android.app.PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        views.setOnClickPendingIntent(R.id.appwidget_layout, pendingIntent);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(context.getPackageName() + ".receive.action")) {
                    // Without a type extra the broadcast is treated as a step update (type 2); a
                    // missing step extra stores 0.
                    int type = intent.getIntExtra(context.getPackageName() + ".receive.type", 2);
                    switch (type) {
                        case 2:
                            stepCount = intent.getLongExtra(context.getPackageName() + ".data.step", 0L);
                            updateAllWidgets(context);
                            break;
                    }
                }
            }
        }
        // The base class still handles standard widget broadcasts, which lead to onUpdate.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }
}
