/*
 * Wraps a remote market API for listing, withdrawing, buying and pricing cards, and for reading
 * and finalizing the signed-in player's sales. Each public request method first checks that a
 * player id was read from StateService at construction and that a network connection exists; if
 * either check fails, it calls the listener with null right away. Otherwise it builds a params
 * object stamped with that id and starts an AsyncTask. The task calls the API on a background
 * thread through one static MyApi client, created lazily, and hands the result, or null after an
 * IOException, to the listener on the UI thread.
 */
package com.solvenix.dogefut.market;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.StateService;
import com.solvenix.market.myApi.MyApi;
import com.solvenix.market.myApi.model.BuyItemParams;
import com.solvenix.market.myApi.model.BuyItemResult;
import com.solvenix.market.myApi.model.FinalizeSellParams;
import com.solvenix.market.myApi.model.FinalizeSellResult;
import com.solvenix.market.myApi.model.FindPlayersItemsResult;
import com.solvenix.market.myApi.model.MySaleItem;
import com.solvenix.market.myApi.model.PutOnSaleParams;
import com.solvenix.market.myApi.model.RemoveFromSaleParams;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

public class MarketEndPointDao {

    /**
     * Chooses which branch of getApiServiceHandle every task uses when it first creates the shared
     * client.
     */
    private static final boolean TEST_ENV = false;
    public static final JsonFactory JSON_FACTORY = new AndroidJsonFactory();
    public static final HttpTransport HTTP_TRANSPORT = AndroidHttp.newCompatibleTransport();

    /**
     * Static, so one client is shared by all DAO instances and tasks once the first task builds
     * it.
     */
    private static MyApi myApiService = null;
    private String uid;
    private String userName;
    private Activity activity;

    /**
     * The id and name are read once here, so a later sign-in or sign-out in StateService is not
     * seen by this instance; a null id makes every request fail fast.
     */
    public MarketEndPointDao(Activity activity, StateService stateService) {
        this.activity = activity;
        String uid = stateService.getPlayerId();
        String userName = stateService.getDisplayPlayerName();
        this.uid = uid;
        this.userName = userName;
    }

    /**
     * Runs on the caller's thread with the activity as context, so request methods must be called
     * from the UI thread.
     */
    private void mustBeLogged() {
        Toast.makeText(activity, R.string.not_logged, Toast.LENGTH_SHORT).show();
    }

    /**
     * Static so callers can check connectivity without a DAO; getActiveNetworkInfo needs the
     * ACCESS_NETWORK_STATE permission.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * cardId is the catalog item id and cardUid identifies the owned copy being listed; the
     * listener receives the server's Integer status, or null when not logged in, offline or the
     * call threw.
     */
    public void putOnSale(int cardId, int price, String cardUid, OnPostExecuteListener onPostExecuteListener) {
        if (uid == null) {
            mustBeLogged();
            // Calls the listener synchronously, before this method returns, so callers must not
            // rely on the callback coming later.
            onPostExecuteListener.onPostExecute(null);
            return;
        }

        if (!isNetworkAvailable(activity)) {
            onPostExecuteListener.onPostExecute(null);
            return;
        }

        PutOnSaleParams putOnSaleParams = new PutOnSaleParams();
        putOnSaleParams.setPrice(price);
        putOnSaleParams.setItemId(cardId);
        putOnSaleParams.setItemGuid(cardUid);
        putOnSaleParams.setUid(uid);

        new PutOnSaleAsyncTask(onPostExecuteListener, putOnSaleParams).execute();
    }

    /**
     * forceRemove is passed through unchanged; the listener gets the server's Integer status or
     * null, as with putOnSale.
     */
    public void removeFromSale(String cardUid, boolean forceRemove, OnPostExecuteListener onPostExecuteListener) {
        if (uid == null) {
            mustBeLogged();
            onPostExecuteListener.onPostExecute(null);
            return;
        }

        if (!isNetworkAvailable(activity)) {
            onPostExecuteListener.onPostExecute(null);
            return;
        }

        RemoveFromSaleParams removeFromSaleParams = new RemoveFromSaleParams();
        removeFromSaleParams.setItemGuid(cardUid);
        removeFromSaleParams.setUid(uid);
        removeFromSaleParams.setForceRemove(forceRemove);

        new RemoveFromSaleAsyncTask(onPostExecuteListener, removeFromSaleParams).execute();
    }

    /**
     * Only the item id, price and buyer id are sent; the listener gets the whole BuyItemResult, or
     * null on any early exit or IOException.
     */
    public void buyCard(int price, int itemId, OnPostBuyExecuteListener onPostExecuteListener) {
        if (uid == null) {
            mustBeLogged();
            onPostExecuteListener.onPostExecute(null);
            return;
        }
        if (!isNetworkAvailable(activity)) {
            onPostExecuteListener.onPostExecute(null);
            return;
        }

        BuyItemParams buyItemParams = new BuyItemParams();
        buyItemParams.setPrice(price);
        buyItemParams.setItemId(itemId);
        buyItemParams.setUid(uid);

        new BuyItemAsyncTask(onPostExecuteListener, buyItemParams).execute();
    }

    /**
     * The request sends only the card id, yet a signed-in player is still required.
     */
    public void getBestPrice(int cardId, OnPostBestPriceExecuteListener onPostExecuteListener) {
        if (uid == null) {
            mustBeLogged();
            onPostExecuteListener.onPostExecute(null);
            return;
        }
        if (!isNetworkAvailable(activity)) {
            onPostExecuteListener.onPostExecute(null);
            return;
        }

        new GetBestPriceAsyncTask(onPostExecuteListener, cardId).execute();
    }

    /**
     * The task reads the outer uid field when it runs, not a copy taken here.
     */
    public void getPlayerItemsSaleList(OnItemOnSaleResultListener onPostExecuteListener) {
        if (uid == null) {
            mustBeLogged();
            onPostExecuteListener.onPostExecute(null);
            return;
        }
        if (!isNetworkAvailable(activity)) {
            onPostExecuteListener.onPostExecute(null);
            return;
        }

        new GetPlayerItemsAsyncTask(onPostExecuteListener).execute();
    }

    /**
     * Sends the player id and item guid; the listener gets the FinalizeSellResult or null.
     */
    public void finalizeSale(String itemGuid, OnPostFinalizeSellListener onPostExecuteListener) {
        if (uid == null) {
            mustBeLogged();
            onPostExecuteListener.onPostExecute(null);
            return;
        }
        if (!isNetworkAvailable(activity)) {
            onPostExecuteListener.onPostExecute(null);
            return;
        }

        FinalizeSellParams finalizeParams = new FinalizeSellParams();
        finalizeParams.setUid(uid);
        finalizeParams.setItemGuid(itemGuid);

        new FinalizeSellAsyncTask(onPostExecuteListener, finalizeParams).execute();
    }

    /**
     * Inner (non-static) class, so it can reach the shared client and the outer DAO; every task
     * below follows the same sequence of lazy client creation, one blocking execute, and handing
     * the result to the listener.
     */
    public class PutOnSaleAsyncTask extends AsyncTask<Void, Void, Integer> {
        private OnPostExecuteListener onPostExecuteListener;
        private PutOnSaleParams putOnSaleParams;

        public PutOnSaleAsyncTask(OnPostExecuteListener onPostExecuteListener, PutOnSaleParams putOnSaleParams) {
            this.onPostExecuteListener = onPostExecuteListener;
            this.putOnSaleParams = putOnSaleParams;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            if (myApiService == null) {
                // The first task to run builds the client from TEST_ENV; later tasks reuse it.
                myApiService = getApiServiceHandle(TEST_ENV);
            }
            Integer result = null;
            try {
                // getResult unwraps the Integer status from the response; an IOException leaves
                // result null.
                result = myApiService.putOnSale(putOnSaleParams).execute().getResult();
            } catch (IOException e) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // AsyncTask runs this on the UI thread, so the listener may touch views.
            onPostExecuteListener.onPostExecute(result);
        }
    }

    public class RemoveFromSaleAsyncTask extends AsyncTask<Void, Void, Integer> {
        private OnPostExecuteListener onPostExecuteListener;
        private RemoveFromSaleParams removeFromSaleParams;

        public RemoveFromSaleAsyncTask(OnPostExecuteListener onPostExecuteListener, RemoveFromSaleParams removeFromSaleParams) {
            this.onPostExecuteListener = onPostExecuteListener;
            this.removeFromSaleParams = removeFromSaleParams;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            if (myApiService == null) {
                myApiService = getApiServiceHandle(TEST_ENV);
            }
            Integer result = null;
            try {
                // The API call is named takeFromSale while the DAO method is removeFromSale.
                result = myApiService.takeFromSale(removeFromSaleParams).execute().getResult();
            } catch (IOException e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            onPostExecuteListener.onPostExecute(result);
        }
    }

    public class GetBestPriceAsyncTask extends AsyncTask<Void, Void, Integer> {
        private OnPostBestPriceExecuteListener onPostExecuteListener;
        private int cardId;

        public GetBestPriceAsyncTask(OnPostBestPriceExecuteListener onPostExecuteListener, int cardId) {
            this.onPostExecuteListener = onPostExecuteListener;
            this.cardId = cardId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            if (myApiService == null) {
                myApiService = getApiServiceHandle(TEST_ENV);
            }
            Integer price = null;
            try {
                // The price field of the response is returned, null after an IOException.
                price = myApiService.findBestPrice(cardId).execute().getPrice();
            } catch (IOException e) {
            }
            return price;
        }

        @Override
        protected void onPostExecute(Integer price) {
            onPostExecuteListener.onPostExecute(price);
        }
    }

    public class BuyItemAsyncTask extends AsyncTask<Void, Void, BuyItemResult> {
        private OnPostBuyExecuteListener onPostExecuteListener;
        private BuyItemParams buyItemParams;

        public BuyItemAsyncTask(OnPostBuyExecuteListener onPostExecuteListener, BuyItemParams buyItemParams) {
            this.onPostExecuteListener = onPostExecuteListener;
            this.buyItemParams = buyItemParams;
        }

        @Override
        protected BuyItemResult doInBackground(Void... params) {
            if (myApiService == null) {
                myApiService = getApiServiceHandle(TEST_ENV);
            }
            BuyItemResult result = null;
            try {
                // The whole response object is passed on, not a single field.
                result = myApiService.buyItem(buyItemParams).execute();
            } catch (IOException e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(BuyItemResult result) {
            onPostExecuteListener.onPostExecute(result);
        }
    }

    public class GetPlayerItemsAsyncTask extends AsyncTask<Void, Void, Collection<MySaleItem>> {
        private OnItemOnSaleResultListener onPostExecuteListener;

        public GetPlayerItemsAsyncTask(OnItemOnSaleResultListener onPostExecuteListener) {
            this.onPostExecuteListener = onPostExecuteListener;
        }

        @Override
        protected Collection<MySaleItem> doInBackground(Void... params) {
            if (myApiService == null) {
                myApiService = getApiServiceHandle(TEST_ENV);
            }
            List<MySaleItem> list = null;
            try {
                // Uses the outer uid; the response is cast to FindPlayersItemsResult to reach its
                // items list, which stays null after an IOException.
                list = ((FindPlayersItemsResult) myApiService.findPlayerItems(uid).execute()).getItems();
            } catch (IOException e) {
            }
            return list;
        }

        @Override
        protected void onPostExecute(Collection<MySaleItem> mySaleItemList) {
            onPostExecuteListener.onPostExecute(mySaleItemList);
        }
    }

    public class FinalizeSellAsyncTask extends AsyncTask<Void, Void, FinalizeSellResult> {
        private OnPostFinalizeSellListener onPostExecuteListener;
        private FinalizeSellParams finalizeSellParams;

        public FinalizeSellAsyncTask(OnPostFinalizeSellListener onPostExecuteListener, FinalizeSellParams finalizeSellParams) {
            this.onPostExecuteListener = onPostExecuteListener;
            this.finalizeSellParams = finalizeSellParams;
        }

        @Override
        protected FinalizeSellResult doInBackground(Void... params) {
            if (myApiService == null) {
                myApiService = getApiServiceHandle(TEST_ENV);
            }
            FinalizeSellResult result = null;
            try {
                // As with buying, the full FinalizeSellResult goes to the listener.
                result = myApiService.finalizeSell(finalizeSellParams).execute();
            } catch (IOException e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(FinalizeSellResult finalizeSellResult) {
            onPostExecuteListener.onPostExecute(finalizeSellResult);
        }
    }

    /**
     * In each listener below, a null argument means the request was never sent or failed with an
     * IOException.
     */
    public interface OnPostExecuteListener {
        public void onPostExecute(Integer status);
    }
    public interface OnPostBestPriceExecuteListener {
        public void onPostExecute(Integer param);
    }
    public interface OnPostBuyExecuteListener {
        public void onPostExecute(BuyItemResult result);
    }
    public interface OnItemOnSaleResultListener {
        public void onPostExecute(Collection<MySaleItem> result);
    }
    public interface OnPostFinalizeSellListener {
        public void onPostExecute(FinalizeSellResult result);
    }

    /**
     * With testEnv true, the root URL comes from the market.root.url system property, defaulting
     * to a local development server, and gzip is disabled on every request. Otherwise the same
     * property can override the production root URL, and a fresh transport and JSON factory are
     * created instead of the static ones.
     */
    public static MyApi getApiServiceHandle(boolean testEnv) {
        MyApi.Builder builder = null;
        if (testEnv) {
            builder = new MyApi.Builder(HTTP_TRANSPORT, JSON_FACTORY, null)
                    .setRootUrl(System.getProperty("market.root.url", "http://10.0.2.2:8080/_ah/api/"))
                    .setGoogleClientRequestInitializer(new GoogleClientRequestInitializer() {
                        @Override
                        public void initialize(AbstractGoogleClientRequest<?> abstractGoogleClientRequest) throws IOException {
                            abstractGoogleClientRequest.setDisableGZipContent(true);
                        }
                    });

        } else {
            builder = new MyApi.Builder(AndroidHttp.newCompatibleTransport(), new AndroidJsonFactory(), null)
                    .setRootUrl(System.getProperty("market.root.url", "https://market-api.example/_ah/api/"));
        }
        // end options for devappserver

        return builder.build();

    }
}
