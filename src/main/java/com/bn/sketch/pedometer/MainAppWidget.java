/*
 * Draws a home-screen widget that shows one step count and opens MainActivity when tapped. Step
 * values arrive as broadcasts with the package's ".receive.action" action. onReceive stores the
 * value in a static field and redraws every placed instance, while onUpdate redraws from the
 * stored value.
 */
package com.bn.sketch.pedometer;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

/**
 * Implementation of App Widget functionality.
 */
public class MainAppWidget extends AppWidgetProvider {
    /**
     * -1 means no value has arrived yet and is drawn as "--"; being static, it resets to -1
     * whenever the process starts again.
     */
    static private long stepCount = -1;

    private static void updateAllWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, MainAppWidget.class));

        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    private static void  updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget);

        //Step
        if(stepCount < 0) {
            views.setTextViewText(R.id.appwidget_txtMainStep, "--");
        } else {
            views.setTextViewText(R.id.appwidget_txtMainStep, "" + stepCount);
        }

        //On Click
        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent;

        // From Android 12 a PendingIntent must state its mutability, hence FLAG_MUTABLE on S and
        // later.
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
                    // A missing type extra defaults to 2, so the broadcast counts as a step
                    // update, and a missing step extra gives 0; other types are ignored.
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
        // Still passed to the base class, which turns standard widget broadcasts into calls such
        // as onUpdate.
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
