package com.normelor.khainza;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The README's example: starts the app's main screen in Robolectric, over the server stand-in, and prints it.
// Run with: mvn -B test -Dtest=MainScreenExample   (not part of the test run)
@RunWith(RobolectricTestRunner.class)
public class MainScreenExample {
    @Test
    public void printMainScreen() throws Exception {
        MainActivity activity = Screens.main().get();
        System.out.println("== " + activity.getTitle());
        for (int k = 0; k < activity.brandList.getChildCount(); k++) {
            View item = activity.brandList.getChildAt(k);
            TextView discount = item.findViewById(R.id.bdiscount);
            System.out.println(((TextView) item.findViewById(R.id.bname)).getText() + "  "
                    + ((TextView) item.findViewById(R.id.bprice)).getText()
                    + (discount.getVisibility() == View.VISIBLE ? "  " + discount.getText() : ""));
        }
        System.out.println("slider: " + activity.sliderAdapter.getCount() + " slides of " + MainActivity.sliderImageNames);
    }
}
