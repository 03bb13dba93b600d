package com.selvilio.acdseephotosync;

import android.app.Activity;
import android.content.Intent;

import com.selvilio.acdseephotosync.activities.IntroViewPagerActivity;
import com.selvilio.acdseephotosync.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way the launcher does on a fresh install and prints what the screens show.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
    @Test
    public void start()
    {
        MainActivity main = AppTestSupport.launch().get();
        print("MainActivity", main);

        // Only the first activity MainActivity asked to start is printed. It is built from that
        // same intent, so it gets the same extras.
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next != null)
        {
            print(next.getComponent().getShortClassName() + " (over MainActivity)",
                  Robolectric.buildActivity(IntroViewPagerActivity.class, next).setup().get());
        }
    }

    private static void print(String title, Activity activity)
    {
        System.out.println("== " + title);
        for (String text : AppTestSupport.visibleTexts(activity.getWindow().getDecorView()))
        {
            // Newlines are flattened so that each visible text stays on one indented line of
            // output.
            System.out.println("  " + text.replace('\n', ' '));
        }
    }
}
