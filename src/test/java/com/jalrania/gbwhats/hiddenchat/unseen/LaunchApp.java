package com.jalrania.gbwhats.hiddenchat.unseen;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on its host here, Robolectric (not one of the tests): opens the activity that
 * the launcher opens and prints the conversations it shows. Run: mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        RecyclerView rows = AppTest.list(activity);
        System.out.println(activity.getTitle() + ": " + rows.getAdapter().getItemCount() + " conversations");
        for (int i = 0; i < rows.getChildCount(); i++)
            System.out.println(((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText() + ": "
                    + ((TextView) rows.getChildAt(i).findViewById(R.id.text)).getText());
    }
}
