/*
 * Shows one product, picked by MainActivity.activePageIndex from MainActivity's parallel static
 * arrays, with an image slider, type and size toggles, a quantity picker, a price on the
 * add-to-cart button and a rating dialog. onCreate splits the product's comma-separated fields
 * into per-image and per-size arrays, starts a ProductSessionTask thread for each image not yet
 * cached, and wires listeners so that any change of type, size or quantity calls updatePrice.
 * Adding to cart appends one entry to each of MainActivity's seven cart lists and writes all of
 * them to the default SharedPreferences. onResume acts on the static pendingAction string and
 * clears it once a value is handled.
 */
package com.normelor.khainza;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import c.b.c.h;
import c.b.c.i;
import c.b.c.v;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.snackbar.Snackbar;
import com.hedgehog.ratingbar.RatingBar;
import com.llollox.androidtoggleswitch.widgets.ToggleSwitch;
import com.shawnlin.numberpicker.NumberPicker;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import app.order.CachedTypefaceSpan;
import app.order.ImageSliderAdapter;
import app.order.ProductSessionTask;
import app.order.RatingTask;
import app.order.SliderItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class ProductActivity extends i {
    /**
     * Static, so it is shared by all instances; onResume compares it against "finish", "newy",
     * "SUBFAIL" and "DONE" and resets it to empty after handling any of them.
     */
    public static String pendingAction = "";
    public FancyButton rateButton;
    public String serverUser = System.getProperty("khainza.server.user");
    public String serverPassword = System.getProperty("khainza.server.password");
    public Menu optionsMenu;
    public TextView quantityLabel;
    public FancyButton addToCartButton;
    /**
     * Set to true in onCreate and onResume, and to false in onStop.
     */
    public Boolean isActive = false;
    public SliderView imageSlider;
    public ImageSliderAdapter sliderAdapter;
    /**
     * These five arrays come from splitting the product's comma-separated strings. fullPrices,
     * refillPrices, discounts and sizes are indexed by sizeIndex, so each needs at least as many
     * entries as sizes, or updatePrice throws ArrayIndexOutOfBoundsException.
     */
    public String[] imageNames;
    public String[] fullPrices;
    public String[] refillPrices;
    public String[] discounts;
    public String[] sizes;
    public String productId;
    public String productTitle;
    public String firstImage;
    public RatingBar ratingBar;
    public String category;
    public SharedPreferences preferences;
    /**
     * Picker value as text, refreshed by updatePrice and copied into the cart on add.
     */
    public String quantity;
    /**
     * Text such as "Refill 6 kg", built by updatePrice from the type, the size and the product
     * unit.
     */
    public String cartDescription;
    public NumberPicker quantityPicker;
    public RelativeLayout loaderLayout;
    public ToggleSwitch typeSwitch;
    public ToggleSwitch sizeSwitch;
    public RelativeLayout modelLayout;
    /**
     * Positions of the type and size toggles; both start at 0 to match the initial checked
     * positions set in onCreate.
     */
    public int typeIndex = 0;
    public int sizeIndex = 0;
    /**
     * Holds "typeIndex,sizeIndex", for example "1,2", and is what goes into
     * MainActivity.cartPrices.
     */
    public String selectionKey;
    /**
     * Zero means no star was picked, and Save then does nothing. The value is not reset when the
     * dialog is reopened.
     */
    public float selectedRating = 0;
    /**
     * Kept so the dialog buttons can cancel it and so an earlier dialog can be dismissed before a
     * new one is built.
     */
    public h ratingDialog = null;
    /**
     * Numeric strings applied by onResume in the "DONE" branch; they are parsed there, so they
     * must hold numbers by then.
     */
    public String newVotes = "";
    public String newRating = "";
    public TextView votesView;
    public ImageView gasImageView;
    public ExpandableRelativeLayout expandableLayout;
    public TextView fullDescriptionView;
    public TextView descriptionView;
    public ImageView arrowView;
    public MaterialCheckBox continueCheckBox;

    @Override
    public void onBackPressed()
    {
        f.a();
    }

    @Override
    public void onCreate(Bundle instanceState)
    {
        super.onCreate(instanceState);
        // The layout must be set before any findViewById call below, or those calls return null.
        setContentView(R.layout.productactivity);
        if (y() != null)
        {
            // The action-bar title is the active product's title, with the josereg.ttf typeface
            // span covering its whole length.
            SpannableString s = new SpannableString(MainActivity.productTitles[MainActivity.activePageIndex]);
            s.setSpan(new CachedTypefaceSpan(this,"josereg.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((v)y()).e.setTitle(s);
            y().d(true);
            ((v)y()).d_4.setElevation(0);
            ((v)y()).e.o(true);
            y().c(true);
            ((v)y()).e.y(R.drawable.ic_arrow_back_black_24dp);
        }

        isActive = true;
        rateButton = findViewById(R.id.rateProduct);
        addToCartButton = findViewById(R.id.addo);
        descriptionView = findViewById(R.id.descr);
        quantityLabel = findViewById(R.id.qnt);
        fullDescriptionView = findViewById(R.id.descrf);
        votesView = findViewById(R.id.votes);
        arrowView = findViewById(R.id.arrow);
        gasImageView = findViewById(R.id.gary);
        ratingBar = findViewById(R.id.ratebar);
        typeSwitch = findViewById(R.id.toggleSwitch);
        sizeSwitch = findViewById(R.id.toggleSwitch1);
        quantityPicker = findViewById(R.id.bubble);
        continueCheckBox = findViewById(R.id.checkBox);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        expandableLayout = findViewById(R.id.expandableLayout);
        // The full description starts collapsed; the two click handlers below toggle it and swap
        // the arrow icon to match.
        expandableLayout.collapse();
        loaderLayout = findViewById(R.id.loader);
        modelLayout = findViewById(R.id.model);

        // Tapping either the description or the arrow runs the same toggle, so both handlers must
        // stay identical to keep the arrow icon in step with the layout.
        fullDescriptionView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ExpandableRelativeLayout expandableLayout = ProductActivity.this.expandableLayout;
                if(expandableLayout.isExpanded())
                {
                    expandableLayout.collapse();
                    arrowView.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                }
                else
                {
                    expandableLayout.expand();
                    arrowView.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                }
            }
        });

        arrowView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ExpandableRelativeLayout expandableLayout = ProductActivity.this.expandableLayout;
                if(expandableLayout.isExpanded())
                {
                    expandableLayout.collapse();
                    arrowView.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                }
                else
                {
                    expandableLayout.expand();
                    arrowView.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                }
            }
        });

        //slider initialisation
        imageSlider = findViewById(R.id.imageSlider);
        sliderAdapter = new ImageSliderAdapter(this);
        imageSlider.setSliderAdapter(sliderAdapter);
        imageSlider.setIndicatorAnimation(IndicatorAnimationType.WORM);
        imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        imageSlider.setAutoCycleDirection(2);
        imageSlider.setIndicatorSelectedColor(Color.WHITE);
        imageSlider.setIndicatorUnselectedColor(Color.GRAY);
        imageSlider.setScrollTimeInSec(3); //set scroll delay in seconds :
        imageSlider.setAutoCycle(true);
        imageSlider.startAutoCycle();

        //prefetch and instance loading
        imageNames = MainActivity.productImages[MainActivity.activePageIndex].split(",");
        fullPrices = MainActivity.productFullPrices[MainActivity.activePageIndex].split(",");
        refillPrices = MainActivity.productRefillPrices[MainActivity.activePageIndex].split(",");
        discounts = MainActivity.productDiscounts[MainActivity.activePageIndex].split(",");
        sizes = MainActivity.productSizes[MainActivity.activePageIndex].split(",");
        productId = MainActivity.productIds[MainActivity.activePageIndex];
        productTitle = MainActivity.productTitles[MainActivity.activePageIndex];
        category = MainActivity.productCategories[MainActivity.activePageIndex];
        // Only the first image name is kept, and it becomes the cart entry's image.
        firstImage = MainActivity.productImages[MainActivity.activePageIndex].split(",")[0];

        //prefetch images
        ArrayList<SliderItem> sliderItemArrayList = new ArrayList<>();
        // Every image name gets a SliderItem, so the slider lists all images at once. When
        // cacheDir/images/<name>.png is missing, a separate ProductSessionTask thread is started
        // for that one name, so three uncached images start three threads.
        for (int i = 0; i < imageNames.length; i++)
        {
            SliderItem sliderItem = new SliderItem();
            sliderItem.title = imageNames[i];
            sliderItem.imageResId = 0;
            sliderItemArrayList.add(sliderItem);
            String picUrl = imageNames[i];
            File file = new File(getApplicationContext().getCacheDir(), "images");
            File cach = new File(file, picUrl + ".png");
            if (!cach.exists())
            {
                Thread sessionThread = new Thread(new ProductSessionTask(ProductActivity.this, picUrl));
                sessionThread.setPriority(Thread.MAX_PRIORITY);
                sessionThread.start();
            }
        }
        // The list is assigned before notifyDataSetChanged so the adapter redraws with the new
        // items.
        sliderAdapter.items = sliderItemArrayList;
        sliderAdapter.notifyDataSetChanged();

        descriptionView.setText(MainActivity.productDescriptions[MainActivity.activePageIndex]);

        // OTHER products get a single "Single" type entry, so typeIndex can only be 0, and the gas
        // image is hidden. Other categories tint it with the product color, which Color.parseColor
        // must be able to read or it throws IllegalArgumentException.
        if(MainActivity.productCategories[MainActivity.activePageIndex].equals("OTHER"))
        {
            List<String> typeEntries = new ArrayList<>();
            typeEntries.add("Single");
            typeSwitch.setEntries(typeEntries);
            gasImageView.setVisibility(View.GONE);
        }
        else
        {
            gasImageView.setImageTintList(ColorStateList.valueOf(Color.parseColor(MainActivity.productColors[MainActivity.activePageIndex])));
        }

        //populate initials
        typeSwitch.setCheckedPosition(0);
        List<String> sizes1 = new ArrayList<>();
        for (int i = 0; i < sizes.length; i++)
        {
            sizes1.add(sizes[i]);
        }
        sizeSwitch.setEntries(sizes1);
        sizeSwitch.setCheckedPosition(0);
        quantityLabel.setText("Select Size (" + MainActivity.productUnits[MainActivity.activePageIndex] + ")");
        // The maximum comes from a string field; a non-integer value throws NumberFormatException
        // here.
        quantityPicker.setMaxValue(Integer.parseInt(MainActivity.productMaxQuantities[MainActivity.activePageIndex]));
        quantityPicker.setMinValue(1);
        quantityPicker.setValue(1);
        // The stored rate is a total over all votes, so the stars show the average; rates "45"
        // with votes "10" gives 4.5. With zero votes the float division gives NaN or Infinity
        // instead of throwing.
        ratingBar.setStar(Float.valueOf(MainActivity.productRates[MainActivity.activePageIndex])/Float.valueOf(MainActivity.productVotes[MainActivity.activePageIndex]));
        // The product's star bar is display-only; rating is done through the dialog opened by
        // rateButton.
        ratingBar.setmClickable(false);
        // The vote count is shown compactly in brackets, such as "(12.35K)".
        votesView.setText("(" + formatCount(Integer.parseInt(MainActivity.productVotes[MainActivity.activePageIndex])) + ")");

        //rating button handling
        rateButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // A new dialog and new views are inflated on every click, and the handlers below
                // write into this activity's fields.
                h.a builder = new h.a(ProductActivity.this, R.style.MyAlertDialogStyle7);
                LayoutInflater inflater = getLayoutInflater();
                View dialogLayout = inflater.inflate(R.layout.selectrate, null);
                final RatingBar inputField = dialogLayout.findViewById(R.id.ratebar);
                final FancyButton saveButton = dialogLayout.findViewById(R.id.save);
                final FancyButton deleteButton = dialogLayout.findViewById(R.id.delo);
                // Each change is stored in the activity field, so the Save handler reads the
                // latest star value.
                inputField.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                    @Override
                    public void onRatingChange(float RatingCount) {
                        selectedRating = RatingCount;
                    }
                });
                saveButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // Only a non-zero rating starts the RatingTask thread; the loader shown
                        // here is hidden again in onResume under "SUBFAIL" or "DONE".
                        if(selectedRating != 0)
                        {
                            ratingDialog.cancel();
                            loaderLayout.setVisibility(View.VISIBLE);
                            Thread sessionThread = new Thread(new RatingTask(ProductActivity.this));
                            sessionThread.setPriority(Thread.MAX_PRIORITY);
                            sessionThread.start();
                        }
                    }
                });
                deleteButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        ratingDialog.cancel();
                    }
                });
                builder.a.o = dialogLayout;
                builder.a.k = true; //optional
                // A dialog left over from an earlier click is dismissed before ratingDialog is
                // replaced, so the old one is not left on screen with no reference.
                if (ratingDialog != null)
                {
                    ratingDialog.dismiss();
                }
                ratingDialog = builder.a();
                ratingDialog.show();
            }
        });
        //initialise and set quantity price
        updatePrice();
        quantityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener(){
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {
                updatePrice();
            }
        });

        //add to cart or continue shopping clicked
        addToCartButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The seven cart lists are parallel: the same index in each describes one cart
                // entry, so the appends must stay together and in this order. Any exception shows
                // a toast instead of crashing.
                try
                {
                    MainActivity.cartIds.add(productId);
                    MainActivity.cartTitles.add(productTitle);
                    MainActivity.cartDescriptions.add(cartDescription);
                    MainActivity.cartQuantities.add(quantity);
                    MainActivity.cartCategories.add(category);
                    MainActivity.cartImages.add(firstImage);
                    MainActivity.cartPrices.add(selectionKey);
                    saveCart();
                }
                catch (Exception oo)
                {
                    Toast.makeText(ProductActivity.this, "Something went wrong. Try again.", Toast.LENGTH_SHORT).show();
                }
                finally
                {
                    // Runs whether or not saving worked: the checkbox decides whether
                    // MainActivity.nextAction is "continue" or "cart", and the activity then
                    // closes.
                    if(continueCheckBox.isChecked())
                    {
                        MainActivity.nextAction = "continue";
                    }
                    else
                    {
                        MainActivity.nextAction = "cart";
                    }
                    finish();
                }
            }
        });

        // Each toggle stores its new position and recomputes the price and description right away.
        typeSwitch.setOnChangeListener(new ToggleSwitch.OnChangeListener() {
            @Override
            public void onToggleSwitchChanged(int Position) {
                typeIndex = Position;
                updatePrice();
            }
        });

        sizeSwitch.setOnChangeListener(new ToggleSwitch.OnChangeListener() {
            @Override
            public void onToggleSwitchChanged(int Position) {
                sizeIndex = Position;
                updatePrice();
            }
        });
    }

    /**
     * The state picks the background color: "error", "success", "info" or "warning"; any other
     * value keeps the grey "#555454". Every Throwable is swallowed, so a snackbar that cannot be
     * shown never crashes the screen. The 4000 is passed as a custom duration in milliseconds.
     */
    public void showSnackbar(String message, String state)
    {
        String color1 = "#555454";
        if(state.equals("error"))
        {
            color1 = "#D50000";
        }
        if(state.equals("success"))
        {
            color1 = "#388E3C";
        }
        if(state.equals("info"))
        {
            color1 = "#3F51B5";
        }
        if(state.equals("warning"))
        {
            color1 = "#FFA900";
        }
        try
        {
            Snackbar snackbar = Snackbar.make(modelLayout, message, 4000);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(Color.parseColor(color1));
            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.parseColor("#FFFFFF"));
            // Centered text uses setTextAlignment from API level M upward and horizontal gravity
            // below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            } else {
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            snackbar.show();
        }
        catch (Throwable ex)
        {

        }
    }

    /**
     * Computes the line total in whole units from the picker, the type and the size, and updates
     * the cart fields. Example: quantity 3, type 0, size 1, fullPrices[1] "1500", discounts[1]
     * "10": 3*1500 = 4500, then 4500*90/100 = 4050, then rounding up to the next hundred gives
     * 4100, so the button reads "Add to Cart 4,100/-".
     */
    public void updatePrice()
    {
        int quo = quantityPicker.getValue();
        quantity = String.valueOf(quo);
        selectionKey = String.valueOf(typeIndex) + "," + String.valueOf(sizeIndex);
        int priceBase = 0;
        int discountBase = 0;
        // Type 0 uses the full price and is labelled "Fullkit", or "Single" for OTHER products;
        // any other type uses the refill price. Both use the same per-size discount.
        if (typeIndex == 0)
        {
            priceBase = Integer.parseInt(fullPrices[sizeIndex]);
            discountBase = Integer.parseInt(discounts[sizeIndex]);
            cartDescription = "Fullkit " + sizes[sizeIndex] + " " + MainActivity.productUnits[MainActivity.activePageIndex];
            if(category.equals("OTHER"))
            {
                cartDescription = "Single " + sizes[sizeIndex] + " " + MainActivity.productUnits[MainActivity.activePageIndex];
            }
        }
        else
        {
            priceBase = Integer.parseInt(refillPrices[sizeIndex]);
            discountBase = Integer.parseInt(discounts[sizeIndex]);
            cartDescription = "Refill " + sizes[sizeIndex] + " " + MainActivity.productUnits[MainActivity.activePageIndex];
        }
        quo = quo * priceBase;
        if (discountBase != 0)
        {
            // The discount is a whole percentage, and integer division drops any fraction; a
            // discount of 0 leaves the total unchanged.
            quo = (quo * (100 - discountBase))/100;
        }
        // (quo+99)/100*100 rounds up to a multiple of 100 and leaves exact multiples alone, so
        // 4000 stays 4000. "%,d" groups digits with the default locale's separator.
        addToCartButton.setText("Add to Cart " + String.format("%,d", (100*((quo+99)/100))) + "/-");
        // For GAS the size is rounded up before picking the image, so "12.5" becomes 13 and shows
        // the thirteen drawable; sizes above 50 keep whichever image was set before. All other
        // categories hide the image.
        if (MainActivity.productCategories[MainActivity.activePageIndex].equals("GAS"))
        {
            int sizeFloatG = (int) Math.ceil(Float.valueOf(sizes[sizeIndex]));
            if(sizeFloatG <= 3)
            {
                gasImageView.setImageResource(R.drawable.three);
            }
            if((sizeFloatG > 3) && (sizeFloatG <= 6))
            {
                gasImageView.setImageResource(R.drawable.six);
            }
            if((sizeFloatG > 6) && (sizeFloatG <= 20))
            {
                gasImageView.setImageResource(R.drawable.thirteen);
            }
            if((sizeFloatG > 20) && (sizeFloatG <= 50))
            {
                gasImageView.setImageResource(R.drawable.forty);
            }
            gasImageView.setVisibility(View.VISIBLE);
            gasImageView.setImageTintList(ColorStateList.valueOf(Color.parseColor(MainActivity.productColors[MainActivity.activePageIndex])));
        }
        else
        {
            gasImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the power of ten from floor(log10(no)), rounds it down to a multiple of three from 3
     * upward, then rounds the scaled value to two decimals. For example, 12345 gives notation 3
     * and 12.345, which rounds to "12.35K"; 1000 gives "1.0K"; 999 stays "999"; 0 stays "0". For a
     * negative input log10 is NaN, which casts to 0, so the number is printed as it is.
     */
    public String formatCount(Integer no)
    {
        String[] ends = new String[] {"K", "M", "B", "T"}; // Add more suffixes if you need them
        int digits = (no != 0 ? (int) Math.log10(no) : 0);
        int notation = digits;
        if(notation >= 3)
        {
            while (notation % 3 != 0)
            {
                notation--;
            }
        }
        double pretty_digits = Math.pow(10 , notation);
        String smallPrint = "";
        if (notation >= 3)
        {
            double first = Math.round((no / pretty_digits)*100);
            double second = (first / 100.0);
            smallPrint += (second + ends[(notation / 3) - 1]);
        }
        else
        {
            smallPrint += (no + "");
        }
        return smallPrint;
    }

    /**
     * Writes arrayName_size and then arrayName_0, arrayName_1 and so on in one editor, and commit
     * writes them synchronously and returns whether they were saved. Keys beyond the new size from
     * an earlier, longer save are not removed.
     */
    public boolean saveArray(String[] array, String arrayName)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(arrayName +"_size", array.length);
        for(int i=0;i<array.length;i++)
            editor.putString(arrayName + "_" + i, array[i]);
        return editor.commit();
    }

    /**
     * Uses the same key layout as saveArray, so a LinkedList and an array saved under one name
     * share the same format.
     */
    public boolean saveList(LinkedList<String> list, String arrayName)
    {
        String[] array = list.toArray(new String[list.size()]);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(arrayName +"_size", array.length);
        for(int i=0;i<array.length;i++)
            editor.putString(arrayName + "_" + i, array[i]);
        return editor.commit();
    }

    /**
     * Each parallel cart list is saved under its own prefix, such as cartId or cartPrice. The
     * commit results are ignored, so a failed write does not stop the others.
     */
    public void saveCart()
    {
        saveList(MainActivity.cartIds, "cartId");
        saveList(MainActivity.cartDescriptions, "cartDescr");
        saveList(MainActivity.cartQuantities, "cartQuantity");
        saveList(MainActivity.cartCategories, "cartCategory");
        saveList(MainActivity.cartImages, "cartImage");
        saveList(MainActivity.cartTitles, "cartTitle");
        saveList(MainActivity.cartPrices, "cartPrice");
    }

    /**
     * Replaces the badge item's action view with the badgeitem layout, shows the counter, and
     * hides the counter text when it is "0". The container, the text and the icon each open
     * CartActivity, so a tap on any part of the badge reaches the cart. A null menu throws at
     * findItem.
     */
    public Menu setCartBadge(Menu menu, String counter)
    {
        MenuItem item = menu.findItem(R.id.badge);
        item.setActionView(R.layout.badgeitem);
        RelativeLayout notifCount = (RelativeLayout) item.getActionView();
        TextView tv = notifCount.findViewById(R.id.actionbar_notifcation_textview);
        tv.setText(counter);
        ImageView cart1 = notifCount.findViewById(R.id.dfg);
        if(counter.equals("0"))
        {
            tv.setVisibility(View.GONE);
        }
        notifCount.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductActivity.this, CartActivity.class);
                ProductActivity.this.startActivity(intent);
            }
        });
        tv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductActivity.this, CartActivity.class);
                ProductActivity.this.startActivity(intent);
            }
        });
        cart1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductActivity.this, CartActivity.class);
                ProductActivity.this.startActivity(intent);
            }
        });
        return menu;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.mainnn, menu);
        // The menu is kept in optionsMenu so onResume can refresh the badge count after returning
        // from another screen.
        setCartBadge(menu, String.valueOf(MainActivity.cartIds.size()));
        optionsMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The toolbar's up arrow is handled as a back press.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        try
        {
            // optionsMenu can still be null if the options menu has not been created yet, so the
            // exception from setCartBadge is caught and the badge is simply not refreshed.
            setCartBadge(optionsMenu, String.valueOf(MainActivity.cartIds.size()));
        }
        catch (Exception ex)
        {

        }
        if (ProductActivity.pendingAction == "finish")
        {
            ProductActivity.pendingAction = "";
            finish();
        }
        // A close request from MainActivity also finishes this screen and clears any pending
        // action.
        if (MainActivity.closeRequested)
        {
            ProductActivity.pendingAction = "";
            finish();
        }
        if (ProductActivity.pendingAction == "newy")
        {
            // "newy" makes the slider reload its data.
            imageSlider.dataSetChanged();
            ProductActivity.pendingAction = "";
        }
        if (ProductActivity.pendingAction == "SUBFAIL") {
            loaderLayout.setVisibility(View.GONE);
            showSnackbar("Rating product failed. Try Again.", "error");
            ProductActivity.pendingAction = "";
        }
        // The new total rating and vote count are written into MainActivity's arrays and saved
        // under "RATES" and "VOTES", then shown with the same total-over-votes formula used in
        // onCreate. newVotes must parse as an integer or Integer.parseInt throws here.
        if (ProductActivity.pendingAction == "DONE") {
            MainActivity.productRates[MainActivity.activePageIndex] = newRating;
            MainActivity.productVotes[MainActivity.activePageIndex] = newVotes;
            saveArray(MainActivity.productRates, "RATES");
            saveArray(MainActivity.productVotes, "VOTES");
            loaderLayout.setVisibility(View.GONE);
            votesView.setText("(" + formatCount(Integer.parseInt(newVotes)) + ")");
            ratingBar.setStar(Float.valueOf(newRating)/Float.valueOf(newVotes));
            showSnackbar("Product rating successful", "info");
            ProductActivity.pendingAction = "";
        }
        isActive = true;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        isActive = false;
    }
}
