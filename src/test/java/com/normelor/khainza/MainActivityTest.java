package com.normelor.khainza;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsTheSeededProductsAndPrices() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.until(() -> activity.brandList.getChildCount() == 2);
        TextView name = activity.brandList.getChildAt(1).findViewById(R.id.bname);
        TextView price = activity.brandList.getChildAt(1).findViewById(R.id.bprice);
        assertEquals("Gas Regulator", name.getText().toString());
        assertEquals("UGX 29,750", price.getText().toString());
    }
}
