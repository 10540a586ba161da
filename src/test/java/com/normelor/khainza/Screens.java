package com.normelor.khainza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

// Opens the app's screens the way a user reaches them
final class Screens {
    // The main screen once the server's catalogue is shown
    static ActivityController<MainActivity> main() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Waits.until(() -> activity.brandList.getChildCount() == 2);
        return controller;
    }

    // Taps a product in the main list and opens the product screen that it starts
    static ActivityController<ProductActivity> product(MainActivity main, int position) {
        main.brandList.getChildAt(position).findViewById(R.id.cardview).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ProductActivity.class, intent).setup();
    }
}
