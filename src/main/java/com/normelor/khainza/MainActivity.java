/*
 * Home screen and the app's shared state: static arrays hold the product catalogue, static
 * parallel lists hold the cart, and further statics pass the order, navigation requests and saved
 * delivery details between screens. onCreate restores the cart and the last saved catalogue from
 * SharedPreferences and shows them at once, then starts a worker thread that fetches fresh
 * products from QuickBlox and, back on the main thread, saves and redraws them; a second worker
 * registers a signed-in Google account. Workers report back through sendMessage, which wraps a
 * single word in a Message for a main-looper Handler. Product taps and search results reach
 * ProductActivity through activePageIndex.
 */
package com.normelor.khainza;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import c.b.c.i;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.quickblox.auth.QBAuth;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBSettings;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.customobjects.QBCustomObjects;
import com.quickblox.customobjects.model.QBCustomObject;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.smarteist.autoimageslider.SliderView;

import app.order.BrandAdapter;
import app.order.BrandListener;
import app.order.EmailLookupCallback;
import app.order.GlideSliderAdapter;
import app.order.ImageCache;
import app.order.ImageFileDownloadCallback;
import app.order.MessageListener;
import app.order.SearchAdapter;
import app.order.SliderItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class MainActivity extends i implements BrandListener, MessageListener {
    //catalogue, one entry per product; the product's sizes, prices, discounts and images are comma lists
    public static String[] productIds = {};
    public static String[] productTitles = {};
    public static String[] productImages = {};
    public static String[] productFullPrices = {};
    public static String[] productRefillPrices = {};
    public static String[] productDiscounts = {};
    public static String[] productSizes = {};
    public static String[] productCategories = {};
    public static String[] productDescriptions = {};
    public static String[] productColors = {};
    public static String[] productUnits = {};
    public static String[] productMaxQuantities = {};
    public static String[] productRates = {};
    public static String[] productVotes = {};
    /**
     * Index into the catalogue arrays of the product ProductActivity shows; it is set before that
     * screen is started.
     */
    public static int activePageIndex = 0;
    //cart, seven parallel lists saved under CART_KEYS
    public static LinkedList<String> cartIds = new LinkedList<>();
    public static LinkedList<String> cartTitles = new LinkedList<>();
    public static LinkedList<String> cartDescriptions = new LinkedList<>();
    public static LinkedList<String> cartQuantities = new LinkedList<>();
    public static LinkedList<String> cartCategories = new LinkedList<>();
    public static LinkedList<String> cartImages = new LinkedList<>();
    public static LinkedList<String> cartPrices = new LinkedList<>();
    /**
     * Preference key prefixes, paired by index with the lists in cartLists, so the two orders must
     * match.
     */
    public static final String[] CART_KEYS = {"cartId", "cartTitle", "cartDescr", "cartQuantity", "cartCategory", "cartImage", "cartPrice"};
    //the order that CartActivity prepares for CheckoutActivity
    public static LinkedList<String> cartItems = new LinkedList<>();
    /**
     * Sum of the rounded line amounts, set by CartActivity.showCart and reset to zero once an
     * order has been placed.
     */
    public static int totalAmount = 0;
    public static String pendingOrder = "";
    //hand-offs from the other screens
    public static String nextAction = "";
    public static boolean closeRequested = false;
    public static boolean orderPlaced = false;
    /**
     * First image name of each product joined with commas, rebuilt on every showCatalogue call.
     */
    public static String sliderImageNames = "";
    //saved delivery details
    public static String userLocation = "";
    public static String userPhone = "";
    public static String deliveryLocation = "";
    public static String deliveryName = "";
    public static String deliveryPhone = "";
    public static String mapLocation = "";
    /**
     * The server account comes from JVM system properties; System.getProperty returns null when a
     * property is not set.
     */
    public String serverUser = System.getProperty("khainza.server.user");
    public String serverPassword = System.getProperty("khainza.server.password");
    public GoogleSignInAccount account;
    public SharedPreferences preferences;
    public RecyclerView brandList;
    public RecyclerView searchList;
    public EditText searchInput;
    public SliderView imageSlider;
    public GlideSliderAdapter sliderAdapter;

    @Override
    public void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        setContentView(R.layout.mainactivity);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The saved delivery details seed both the delivery fields and the user fields.
        deliveryLocation = preferences.getString("delLoc", "");
        deliveryName = preferences.getString("delName", "");
        deliveryPhone = preferences.getString("delPhone", "");
        userLocation = deliveryLocation;
        userPhone = deliveryPhone;
        // Each cart list is cleared and refilled from its saved array; column with a null list
        // reads preferences. Clearing first stops the static lists from doubling when the activity
        // is created again.
        for (int k = 0; k < CART_KEYS.length; k++) {
            cartLists().get(k).clear();
            cartLists().get(k).addAll(Arrays.asList(column(null, CART_KEYS[k])));
        }
        // The last saved catalogue is loaded at once so the screen has content before the server
        // replies; on a first run every array is empty.
        loadCatalogue(null);

        brandList = findViewById(R.id.brandList);
        searchList = findViewById(R.id.searchList);
        searchInput = findViewById(R.id.search);
        imageSlider = findViewById(R.id.imageSlider);
        sliderAdapter = new GlideSliderAdapter(this);
        imageSlider.setSliderAdapter(sliderAdapter);
        // Slides advance every 3 seconds; cycling starts before any slide exists, and
        // showCatalogue supplies them.
        imageSlider.setScrollTimeInSec(3);
        imageSlider.setAutoCycle(true);
        imageSlider.startAutoCycle();
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        // Has to follow the view lookups and the slider adapter setup, since showCatalogue sets
        // adapters on brandList and sliderAdapter.
        showCatalogue();

        // These settings have to be in place before either worker thread below opens a QuickBlox
        // session.
        QBSettings.getInstance().init(getApplicationContext(), "YOUR_QB_APP_ID", "YOUR_QB_AUTH_KEY", "YOUR_QB_AUTH_SECRET");
        QBSettings.getInstance().setAccountKey("YOUR_QB_ACCOUNT_KEY");
        // The catalogue fetch runs whether or not anyone is signed in; the account thread starts
        // only with a Google account.
        new Thread(new CatalogueThread(this)).start();
        account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null) {
            new Thread(new LoginThread(this)).start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //an order was placed: the cart is emptied
        if (orderPlaced) {
            // The flag is cleared as it is handled, so the cart is emptied only once per placed
            // order.
            orderPlaced = false;
            for (LinkedList<String> list : cartLists()) {
                list.clear();
            }
            cartItems.clear();
            totalAmount = 0;
            saveCart(preferences);
        }
        // A cart request left by another screen; nextAction is cleared right after in either case,
        // so each request runs once.
        if (nextAction.equals("cart")) {
            startActivity(new Intent(this, CartActivity.class));
        }
        nextAction = "";
    }

    /**
     * A new fixed-size list over the live static lists on every call; its order must match
     * CART_KEYS.
     */
    public static List<LinkedList<String>> cartLists() {
        return Arrays.asList(cartIds, cartTitles, cartDescriptions, cartQuantities, cartCategories, cartImages, cartPrices);
    }

    public static void saveCart(SharedPreferences preferences) {
        for (int k = 0; k < CART_KEYS.length; k++) {
            saveArray(preferences, cartLists().get(k).toArray(new String[0]), CART_KEYS[k]);
        }
    }

    /**
     * Stores an array as a size entry plus one string per index, e.g. "cartId_size"=2, "cartId_0",
     * "cartId_1"; commit writes synchronously. Entries beyond a shorter new size stay in the
     * preferences but are never read, because readers stop at the saved size.
     */
    public static void saveArray(SharedPreferences preferences, String[] array, String arrayName) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(arrayName + "_size", array.length);
        for (int k = 0; k < array.length; k++)
            editor.putString(arrayName + "_" + k, array[k]);
        editor.commit();
    }

    // One field of every product: from the server's objects (then saved), or with none from the preferences
    public String[] column(List<QBCustomObject> products, String field) {
        // With server objects the length is their count; without them it is the saved size, or 0
        // when nothing was saved yet.
        String[] array = new String[products == null ? preferences.getInt(field + "_size", 0) : products.size()];
        for (int k = 0; k < array.length; k++) {
            if (products == null) {
                array[k] = preferences.getString(field + "_" + k, "");
            } else {
                // IDS is not a stored field: it stands for the object's own id.
                array[k] = field.equals("IDS") ? products.get(k).getCustomObjectId() : products.get(k).getString(field);
            }
        }
        if (products != null) {
            // Each fetched column is saved at once, so the next start can show it before the
            // server answers.
            saveArray(preferences, array, field);
        }
        return array;
    }

    public void loadCatalogue(List<QBCustomObject> products) {
        productIds = column(products, "IDS");
        productTitles = column(products, "TITLE");
        productImages = column(products, "IMAGES");
        productFullPrices = column(products, "FULLPRICES");
        productRefillPrices = column(products, "REFILLPRICES");
        productDiscounts = column(products, "DISCOUNTS");
        productSizes = column(products, "SIZES");
        productCategories = column(products, "CATEGORY");
        productDescriptions = column(products, "DESCRIPTION");
        productColors = column(products, "COLOR");
        productUnits = column(products, "UNIT");
        productMaxQuantities = column(products, "MAXQUANTITY");
        productRates = column(products, "RATES");
        productVotes = column(products, "VOTES");
    }

    // The product list shows each product's first size and first image, the slider one slide per product
    public void showCatalogue() {
        // Four parallel lists built in product order, which keeps each row position equal to the
        // catalogue index.
        LinkedList<String> names = new LinkedList<>(), prices = new LinkedList<>(), imageUrls = new LinkedList<>(), discounts = new LinkedList<>();
        ArrayList<SliderItem> slides = new ArrayList<>();
        for (int k = 0; k < productIds.length; k++) {
            names.add(productTitles[k]);
            // Only the first entry of each comma list is shown, e.g. FULLPRICES "5000,9000" shows
            // 5000 with the first discount.
            prices.add(productFullPrices[k].split(",")[0]);
            discounts.add(productDiscounts[k].split(",")[0]);
            imageUrls.add(productImages[k].split(",")[0]);
            SliderItem slide = new SliderItem();
            slide.title = productTitles[k];
            slide.imageResId = R.drawable.imagepreloader;
            slides.add(slide);
        }
        sliderImageNames = TextUtils.join(",", imageUrls);
        // A new adapter is built on each call; the empty image-id list is accepted but never read
        // by BrandAdapter.
        brandList.setAdapter(new BrandAdapter(names, prices, imageUrls, new LinkedList<Integer>(), discounts, this));
        sliderAdapter.items = slides;
        sliderAdapter.notifyDataSetChanged();
    }

    public void search(String text) {
        LinkedList<String> names = new LinkedList<>(), items = new LinkedList<>();
        // A blank or whitespace-only query skips the loop, so the result is empty and the list is
        // hidden.
        for (int k = 0; k < productIds.length && text.trim().length() > 0; k++) {
            // Matching is a case-insensitive substring test of the trimmed query against each
            // title.
            if (productTitles[k].toLowerCase().contains(text.trim().toLowerCase())) {
                names.add(productTitles[k]);
                items.add(productIds[k]);
            }
        }
        searchList.setAdapter(new SearchAdapter(names, items, this));
        searchList.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void loadImage(String imageName, ImageView imageView) {
        ImageCache imageCache = new ImageCache();
        // A cached image loads from disk; otherwise the placeholder shows while a worker thread
        // downloads the image.
        if (imageCache.imageFile(imageName, getApplicationContext()).exists()) {
            imageView.setImageURI(imageCache.getImageUri(imageName, getApplicationContext()));
        } else {
            imageView.setImageResource(R.drawable.imagepreloader);
            new Thread(new ImageDownloadRunnable(this, imageName, imageView)).start();
        }
    }

    @Override
    public String getPrice(int price) {
        // %,d groups thousands with the default locale's separator, e.g. 12500 gives "UGX 12,500"
        // in an English locale.
        return "UGX " + String.format("%,d", price);
    }

    //a search result was tapped: item is the product's id
    @Override
    public void onMessage(String item) {
        // indexOf returns -1 when the id is absent from the current catalogue.
        activePageIndex = Arrays.asList(productIds).indexOf(item);
        startActivity(new Intent(this, ProductActivity.class));
    }

    /**
     * Every worker reports by one word stored under the key "message", which each handler reads
     * back with getString("message").
     */
    public static void sendMessage(Handler handler, String message) {
        Message msg = handler.obtainMessage();
        Bundle data = new Bundle();
        data.putString("message", message);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    // Fetches the catalogue from PRODUCTS_KHAINZA; on "DONE" it is saved and shown
    public static class CatalogueThread implements Runnable {
        public final MainActivity mainActivity;
        /**
         * Written on the worker thread before "DONE" is sent, then read by the handler on the main
         * thread.
         */
        public List<QBCustomObject> products;
        public final Handler handler;

        public CatalogueThread(MainActivity mainActivity) {
            this.mainActivity = mainActivity;
            this.handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Only "DONE" is acted on; a failed session or query sends nothing, so the
                    // saved catalogue stays on screen.
                    if ("DONE".equals(msg.getData().getString("message"))) {
                        CatalogueThread.this.mainActivity.loadCatalogue(products);
                        CatalogueThread.this.mainActivity.showCatalogue();
                    }
                }
            };
        }

        // Session callback: asks for the products
        public class CatalogueCallback implements QBEntityCallback {
            @Override
            public void onSuccess(Object o, Bundle params) {
                // The query is made inside the session callback, so it runs only after a session
                // has been opened.
                QBCustomObjects.getObjects("PRODUCTS_KHAINZA", new QBRequestGetBuilder(), new ProductListCallback());
            }

            @Override
            public void onError(QBResponseException e) { }
        }

        public class ProductListCallback implements QBEntityCallback {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object o, Bundle params) {
                products = (List<QBCustomObject>) o;
                sendMessage(handler, "DONE");
            }

            @Override
            public void onError(QBResponseException e) { }
        }

        @Override
        public void run() {
            // The worker prepares a looper before the asynchronous call and then loops on it,
            // which keeps the thread alive while the callbacks run.
            Looper.prepare();
            QBAuth.createSession(new CatalogueCallback());
            Looper.loop();
        }
    }

    // Registers the signed-in account in USERS_KHAINZA: LoginCallback -> EmailLookupCallback -> UserCheckCallback
    public static class LoginThread implements Runnable {
        public final MainActivity mainActivity;
        public final Handler handler;

        public LoginThread(MainActivity mainActivity) {
            this.mainActivity = mainActivity;
            this.handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    String message = msg.getData().getString("message");
                    MainActivity activity = LoginThread.this.mainActivity;
                    if ("DONE".equals(message)) {
                        // Toasts are safe to show here because handleMessage runs on the main
                        // looper.
                        Toast.makeText(activity, "Signed in as " + activity.account.getEmail(), Toast.LENGTH_SHORT).show();
                    }
                    if ("FAILS".equals(message)) {
                        Toast.makeText(activity, "Sign-in failed. Verify connection...", Toast.LENGTH_SHORT).show();
                    }
                }
            };
        }

        /**
         * Lets the callback classes report through this thread's main-looper handler.
         */
        public static void sendMessage(LoginThread loginThread, String message) {
            MainActivity.sendMessage(loginThread.handler, message);
        }

        // Session callback: signs in, then looks the account up by e-mail
        public class LoginCallback implements QBEntityCallback {
            public final LoginThread loginThread = LoginThread.this;

            @Override
            public void onSuccess(Object o, Bundle params) {
                // Signs in with the server account, not the Google account; EmailLookupCallback
                // carries the registration on.
                QBUsers.signIn(new QBUser(mainActivity.serverUser, mainActivity.serverPassword), new EmailLookupCallback(this));
            }

            @Override
            public void onError(QBResponseException e) {
                sendMessage(loginThread, "FAILS");
            }
        }

        @Override
        public void run() {
            Looper.prepare();
            QBAuth.createSession(new LoginCallback());
            Looper.loop();
        }
    }

    // Downloads one missing image into the cache (ImageFetchTask -> ImageFileDownloadCallback -> ArrayBitmapCallback)
    public static class ImageDownloadRunnable implements Runnable {
        /**
         * One-slot holder that the download chain fills before sending "DONE"; the main-thread
         * handler then reads it.
         */
        public final Bitmap[] bitmapHolder = new Bitmap[1];
        public final String imageName;
        public final MainActivity activity;
        public final Handler handler;

        public ImageDownloadRunnable(MainActivity activity, String imageName, final ImageView imageView) {
            this.activity = activity;
            this.imageName = imageName;
            this.handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if ("DONE".equals(msg.getData().getString("message"))) {
                        // The ImageView is the one passed in; BrandAdapter holders are never
                        // recycled, so it still belongs to the same row.
                        imageView.setImageBitmap(bitmapHolder[0]);
                        // The slider is told to redraw as well, since its slides may show the
                        // image just cached.
                        ImageDownloadRunnable.this.activity.imageSlider.dataSetChanged();
                    }
                }
            };
        }

        // Session callback: signs in, then the download goes on in ImageFileDownloadCallback
        public class ImageFetchTask implements QBEntityCallback {
            public final ImageDownloadRunnable runnable = ImageDownloadRunnable.this;

            @Override
            public void onSuccess(Object o, Bundle params) {
                QBUsers.signIn(new QBUser(activity.serverUser, activity.serverPassword), new ImageFileDownloadCallback(this));
            }

            @Override
            public void onError(QBResponseException e) { sendMessage(handler, "FAILS"); }
        }

        @Override
        public void run() {
            Looper.prepare();
            QBAuth.createSession(new ImageFetchTask());
            Looper.loop();
        }
    }
}
