/*
 * Routes the game's purchase requests to either Google Play in-app billing through BillingService
 * or GetJar's virtual currency. RequestBuyItem looks an ID up in CATALOG and stores the chosen
 * item in instance fields. Managed items go straight to Google Play, while the unmanaged item
 * opens a two-row chooser for GetJar or Google Play. Results come back asynchronously through
 * RewardsReceiver for GetJar and DungeonsPurchaseObserver for Play, and both report to
 * MainActivity.dragonApp through purchaseOkCallback or purchaseFailedCallback. The constructor
 * must run first; onStartActivity and onStopActivity then re-register and unregister the observer
 * with ResponseHandler.
 */
package com.velsavio.feedthatdragon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.getjar.sdk.ConsumableProduct;
import com.getjar.sdk.GetJarContext;
import com.getjar.sdk.GetJarManager;
import com.getjar.sdk.GetJarPage;
import com.getjar.sdk.Localization;
import com.getjar.sdk.Pricing;
import com.getjar.sdk.Product;
import com.getjar.sdk.RecommendedPrices;
import com.getjar.sdk.User;
import com.getjar.sdk.UserAuth;
import com.getjar.sdk.listener.EnsureUserAuthListener;
import com.getjar.sdk.listener.RecommendedPricesListener;
import com.getjar.sdk.response.BlacklistedResponse;
import com.getjar.sdk.response.CloseResponse;
import com.getjar.sdk.response.DeviceUnsupportedResponse;
import com.getjar.sdk.response.PurchaseResponse;
import com.getjar.sdk.response.PurchaseSucceededResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BlitIAP {
	
	private static final String DB_INITIALIZED = "db_initialized";
	/**
	 * Log tag used by the billing observer and RequestBuyItem.
	 */
	public static final String TAG = "Dungeons";
	 /**
	  * Static and set by each constructor call, so the dialog code and the static-style access in
	  * getJarResponce use the most recently passed activity.
	  */
	 public static Activity theActivity;
	 public static Handler mHandler;
	 /**
	  * Selection state for the purchase in progress. RequestBuyItem sets these four fields from
	  * CATALOG, and getJarResponce, dismissGetJarDialog and the chooser read them later, so a
	  * second request before the first finishes replaces the SKU that the callbacks report.
	  */
	 private String mItemName;
	 private Managed mManagedType;
	 private int mPrice;
	 private String mSku ;
	 private enum Managed { MANAGED, UNMANAGED }
	 /**
	  * One purchasable item: its Play SKU, display name, whether Play treats it as managed, and a
	  * base price that also serves as the GetJar amount.
	  */
	 private static class CatalogEntry {
	        public String sku;
	        public String nameId;
	        public int price;
	        public Managed managed;

	        public CatalogEntry(String sSku, String sNameId, Managed bManaged,int iPrice) {
	            sku = sSku;
	            nameId = sNameId;
	            managed = bManaged;
	            price = iPrice;
	        }
	    }
	    private DungeonsPurchaseObserver mDungeonsPurchaseObserver;
	    private BillingService mBillingService;
	    /**
	     * Collects item IDs that the observer reports as PURCHASED.
	     */
	    private Set<String> mOwnedItems = new HashSet<String>();
	    /**
	     * Developer payload passed with every Play purchase request; nothing in this class assigns
	     * it after this point.
	     */
	    private String mPayloadContents = null;
	    
	    
	  /**
	   * Sets up the Play observer and billing service first, then GetJar, and only afterwards
	   * registers the observer and checks billing support. GetJar errors are caught, so they
	   * cannot stop the Play setup.
	   */
	  public BlitIAP(Activity a_Activity, Handler ha){
		   theActivity = a_Activity;
		   mHandler = ha;
		   
		   mDungeonsPurchaseObserver = new DungeonsPurchaseObserver(ha);
		   mBillingService = new BillingService();
	        mBillingService.setContext(a_Activity);
		
		    try{
		    	// First declare the GetJar Context Object
		    	mGjContext = GetJarManager.createContext(
		    	"YOUR_GETJAR_APP_TOKEN",
		    	"YOUR_GETJAR_ENCRYPTION_KEY", 
		    	a_Activity, //Activity
		    	new RewardsReceiver(a_Activity) // ResultReceiver Object
		    	);

		    	// Second declare the Reward Page
		    	mRewardPage = new GetJarPage(mGjContext);
		    	// Ensure the user has been authenticated
		    	try{
		    		// Asks the user to pick an account for GetJar; completion arrives in
		    		// userAuthListener, which stores the user in mUser. An exception here is
		    		// swallowed so the price request below still runs.
		    		UserAuth authInterface = new UserAuth(mGjContext);
		    		authInterface.ensureUserAsync(
		    				"Pick an email account for using with GetJar", userAuthListener);
		    	}catch(Exception ee)
		    	{}

		    	// Request localized prices for the base prices
		    	getJarBasePrices.add(new Pricing(70));
		    	// The base prices 70, 210 and 280 are the prices used in CATALOG, so
		    	// PricingCallback can map each catalog price to a localized one.
		    	getJarBasePrices.add(new Pricing(210));
		    	getJarBasePrices.add(new Pricing(280));
		    	Localization localization = new Localization(mGjContext);
		    	// Asynchronous: until PricingCallback runs, getJarRecommendedPrices stays empty
		    	// and RequestBuyItem uses the catalog price unchanged.
		    	localization.getRecommendedPricesAsync(getJarBasePrices, new PricingCallback());
		    }
		 catch (Exception e){
			 // Only logged; if createContext threw, mGjContext and mRewardPage stay null.
			 Log.i("GetJar", "Exception init getjar");
		 }
		 
		  // The observer must be registered before the support check so that the asynchronous
		  // billing answers reach it; a false return shows dialog id 1 on the activity.
		  ResponseHandler.register(mDungeonsPurchaseObserver);
	        if (!mBillingService.checkBillingSupported()) {
	           a_Activity.showDialog(DIALOG_CANNOT_CONNECT_ID);
	        }
	  }
	    /**
	     *  GetJar integration
	     */
	    GetJarContext mGjContext;
	    User mUser;
	    
	    GetJarPage mRewardPage;
	    
	  public void dismissGetJarDialog(){
	    // Reports mSku as failed with code 0, the same code the Play observer uses when the user
	    // cancels, and then closes the chooser. UpgradesAdapter.onClick also calls this after
	    // starting either payment path, so the failure callback fires there as well.
	    MainActivity.dragonApp.purchaseFailedCallback(mSku,0);
		 alert.dismiss();
	 }  
public void getJarResponce(final int value ){
	
	
	// RewardsReceiver is built without a Handler, so its callback can run off the main thread;
	// dialogs and the Play request are posted to the UI thread here.
	theActivity.runOnUiThread(new Runnable() {
		
		@Override
		public void run() {
			// A value of 1 means GetJar reported a successful purchase; any other value starts the
			// Google Play purchase for the current mSku.
			if(value== 1){
				  MainActivity.dragonApp.purchaseOkCallback(mSku);
	
	 	AlertDialog alert = new AlertDialog.Builder(BlitIAP.theActivity).create();
	      alert.setTitle("GetJar");
	      alert.setMessage("You received " + mItemName + " using GetJar Gold!");
	      alert.setButton(DialogInterface.BUTTON_POSITIVE, "Ok",
	              (DialogInterface.OnClickListener)null);
	      alert.show(); 
			}else{
		
	 		        // Sends an "inapp" purchase for mSku with mPayloadContents. A false return
	 		        // means the request could not be sent, and dialog id 2 is shown; the real
	 		        // outcome arrives later in DungeonsPurchaseObserver.
	 		        if (!mBillingService.requestPurchase(mSku, "inapp",
	                        mPayloadContents)) {
		 		        	 theActivity.showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
	 		        }
			}
		
		 
		}
	});

	 
}
public void showOfferWall(Product aProduct){

// The product shown on the reward page is the GetJar row's product; a completed purchase comes
// back through RewardsReceiver.
mRewardPage.setProduct(aProduct);
mRewardPage.showPage();


}
	    public void onStartActivity()
	    {
	    	// Re-registers on activity start so that billing responses are delivered to this
	    	// observer while the activity is visible.
	    	ResponseHandler.register(mDungeonsPurchaseObserver);
	    }
 
	    public void onStopActivity()
	    {
	    	ResponseHandler.unregister(mDungeonsPurchaseObserver);
	    }
	    /**
	     * If the database has not been initialized, we send a
	     * RESTORE_TRANSACTIONS request to Android Market to get the list of purchased items
	     * for this user. This happens if the application has just been installed
	     * or the user wiped data. We do not want to do this on every startup, rather, we want to do
	     * only when the database needs to be initialized.
	     */
	    private void restoreDatabase() {
	        // DB_INITIALIZED is set to true only in onRestoreTransactionsResponse on RESULT_OK, so
	        // a failed restore is requested again the next time billing support is confirmed.
	        SharedPreferences prefs = theActivity.getPreferences(Context.MODE_PRIVATE);
	        boolean initialized = prefs.getBoolean(DB_INITIALIZED, false);
	        if (!initialized) {
	            mBillingService.restoreTransactions();
	            
	        }
	    }

    /**
     * Expects one of the four catalog IDs, compared case-insensitively. Any other ID leaves
     * SelItem at -1, and indexing CATALOG with it throws ArrayIndexOutOfBoundsException. For
     * example, "removeads2" gives index 3, which is MANAGED at price 70 and goes straight to Play.
     */
    public void RequestBuyItem(String aItemID){
	//In-App Purchasing
	int SelItem = -1;
	if(0 == aItemID.compareToIgnoreCase("5levelsolutions"))
		SelItem = 0;
	if(0 == aItemID.compareToIgnoreCase("alllevelsolutions"))
		SelItem = 1;
	if(0 == aItemID.compareToIgnoreCase("allworlds"))
		SelItem = 2;
	if(0 == aItemID.compareToIgnoreCase("removeads2"))
		SelItem = 3;
	
	// The catalog entry at that index supplies all four selection fields at once.
	mItemName = CATALOG[SelItem].nameId;
	mSku = CATALOG[SelItem].sku;
	mManagedType = CATALOG[SelItem].managed;
	mPrice = CATALOG[SelItem].price;
	Log.d(TAG, "buying: " + mItemName + " sku: " + mSku);


	// Only CATALOG index 0, "5levelsolutions", is UNMANAGED, so it is the only item that reaches
	// the GetJar/Play chooser; every other ID goes straight to Play through getJarResponce(0).
	if (mManagedType == Managed.MANAGED) {
		getJarResponce(0);
		
	} else {
		List<Product> _products = new ArrayList<Product>();
		// Replaces the catalog price with its localized one once PricingCallback has filled the
		// table; for example, key 70 maps to whatever GetJar recommended for 70, and without an
		// entry the price stays 70.
		if(getJarRecommendedPrices.containsKey(mPrice))
			mPrice = getJarRecommendedPrices.get(mPrice);
		
		// Both rows share the ID, name and price; only the description string tells them apart,
		// and UpgradesAdapter and its onClick both branch on it.
		Product getJarProduct = new ConsumableProduct(aItemID, mItemName, "Getjar Gold", mPrice);
		Product googlePlayProduct = new ConsumableProduct(aItemID, mItemName, "Google Play Store", mPrice);
		_products.add(getJarProduct);
	    _products.add(googlePlayProduct);
		UpgradesAdapter upgradesAdapter = new UpgradesAdapter(theActivity, _products);
		AlertDialog.Builder builder = new AlertDialog.Builder(theActivity);
		// Not cancelable, so the back key does not close it; only the Cancel button or a row click
		// closes it.
		builder.setCancelable(false);	
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			   dismissGetJarDialog();
				
			}
		});
		
	    builder.setTitle(String.format("Buy %s?", mItemName));
	    builder.setInverseBackgroundForced(true);
	    // No item listener is given; clicks are handled by the OnClickListener that
	    // UpgradesAdapter sets on each row view.
	    builder.setAdapter(upgradesAdapter, null);
	    // Kept in the field so that dismissGetJarDialog can close it later.
	    alert = builder.create();
	    alert.show();
	}
    }
  
    
    AlertDialog alert = null;
    /**
     * Builds the chooser rows from the product list and handles clicks on them itself. getItem
     * returns the position, not the Product; the Product travels in each row view's tag instead.
     */
    public class UpgradesAdapter extends BaseAdapter implements View.OnClickListener {
    	private Context context;
    	private SharedPreferences prefs;
    	private List<Product> products;

    	public UpgradesAdapter(Context context, List<Product> list) {
    	this.context = context;
    	this.products = list;
    	}

    	@Override
    	public int getCount() {
    	return products.size();
    	}

    	@Override
    	public Object getItem(int position) {
    	return position;
    	}

    	@Override
    	public long getItemId(int itemId) {
    	return itemId;
    	}

    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    	LayoutInflater inflater = 
    	(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    	// Layout and view IDs are looked up by resource name at run time, so the "upgrade_item"
    	// layout and the "product_*" views must exist in the app's resources.
    	int layoutId = context.getResources().getIdentifier(
    	"upgrade_item", "layout", context.getPackageName());

    	// Each call inflates a new row, without reusing convertView.
    	View v = inflater.inflate(layoutId, null);
    	Product prod = products.get(position);

    	int idId = context.getResources().getIdentifier(
    	"product_info", "id", context.getPackageName());

    	TextView amountView = (TextView) v.findViewById(idId);
    	amountView.setText(String.valueOf(prod.getAmount()));

    	// The Google Play row is detected by its description text, and it shows "Buy" in place of
    	// the amount.
    	boolean gplayflag = (prod.getProductDescription() == "Google Play Store")? true:false;
    	if(gplayflag) amountView.setText("Buy");

    	v.setEnabled(true);
    	v.setOnClickListener(this);
    	// The tag carries the Product that onClick reads back.
    	v.setTag(prod);

    	int nameId = context.getResources().getIdentifier("product_name", 
    	"id", context.getPackageName());

    	TextView nameView = (TextView) v.findViewById(nameId);
    	nameView.setText(prod.getProductDescription());

    	int descrId = context.getResources().getIdentifier("product_desc", 
    	"id", context.getPackageName());

    	TextView descrView = (TextView) v.findViewById(descrId);

   	
    	int imgId = context.getResources().getIdentifier("product_img", 
    	"id", context.getPackageName());

    	ImageView iconView = (ImageView) v.findViewById(imgId);

    	// Picks the row's subtitle and its icon drawable name according to which payment path the
    	// row stands for.
    	if(gplayflag) {
    		descrView.setText("Buy now");
    		imgId = context.getResources().getIdentifier("icon_googlewallet", 
    		"drawable", context.getPackageName());
    	} else {
    		descrView.setText("Try apps to earn free");
    	    imgId = context.getResources().getIdentifier("icon_getjar", 
    		"drawable", context.getPackageName());
    	}

    	iconView.setImageResource(imgId);

    	return v;
    	}

    	@Override
    	public void onClick(View v) {
    	// Rows without a Product tag are ignored. The GetJar row opens the offer wall, and the
    	// Play row starts the Play purchase. Both then close the chooser, and any exception is
    	// printed, not propagated.
    	Object tagv = v.getTag();
    	 try {
    	if(tagv != null) {
    		Product p = (Product) v.getTag();

    	    if(p.getProductDescription() != "Google Play Store")
    		{
    	    	Log.i("getjar", "showOfferWall");
    	    	showOfferWall(p);
    		}
    	    else{
    	    	Log.i("getjar", "gplay");
    	    	getJarResponce(0);
    		}
    	        dismissGetJarDialog(); } 
    	   }catch(Exception e) { 
    		  e.printStackTrace();
    	}
    	}
    	}

    	
    	
    
    /**
     * Receives GetJar SDK results as a Bundle of response objects; the SDK is given this receiver
     * when the context is created in the constructor.
     */
    public class RewardsReceiver extends ResultReceiver {
        Context mContext;

        public RewardsReceiver(Context context) {
            // With no Handler, onReceiveResult runs on the thread that delivers the result, which
            // is why getJarResponce posts its work to the UI thread.
            super(null);
            mContext = context;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle bundle) {
           // Every value in the bundle is checked in turn. The first PurchaseSucceededResponse
           // triggers getJarResponce(1) and ends the scan, a CloseResponse also ends it, and every
           // other type is only logged.
           Set<String> keys = bundle.keySet();

           Object o = null;
           for(String k: keys) {
              o = bundle.get(k);
              if(o instanceof PurchaseSucceededResponse) {
                 PurchaseSucceededResponse presp = (PurchaseSucceededResponse) o;
                 String productName = presp.getProductName();
                 long amount = presp.getAmount();
                 Log.d("GetJar", "onReceiveResult() -- OK: " +
                    "PurchaseSucceededResponse success " +
                    "(productName=" + productName + ", amount=" + amount +
                    ", transactionId=" + presp.getTransactionId() + ")");
                 getJarResponce(1);
                 break;
              } else if (o instanceof BlacklistedResponse) {
                 Log.d("GetJar", String.format("Callback from the GetJar SDK [%1$s] [%2$s]", o.getClass().getName(), ((BlacklistedResponse) o).getBlacklistType().name()));
              } else if (o instanceof CloseResponse) {
                 // Nothing to do on close, they won't have "earned" anything
                 Log.d("GetJar", String.format("Callback from the GetJar SDK [%1$s]", o.getClass().getName()));
                 break;
              } else if (PurchaseResponse.class.isAssignableFrom(o.getClass())) {
                 Log.d("GetJar", String.format("Callback from the GetJar SDK [%1$s] [itemCost:%2$d itemId:%3$s itemName:%4$s transactionId:%5$s]", o.getClass().getName(), ((PurchaseResponse) o).getAmount(), ((PurchaseResponse) o).getProductId(), ((PurchaseResponse) o).getProductName(), ((PurchaseResponse) o).getTransactionId()));
              } else if(o instanceof DeviceUnsupportedResponse) {
                 // Flattens the device metadata map into key=value lines for the log; a null map
                 // logs only the class name.
                 StringBuilder log = new StringBuilder();
                 DeviceUnsupportedResponse dur_response = (DeviceUnsupportedResponse) o;
                 Map<String, String> response_metadata = dur_response.getDeviceMetadata();
                 if(response_metadata != null) {
                    log.append("\r\ndeviceMetadata:");
                    for(String key : response_metadata.keySet()) {
                       log.append("\r\n");
                       log.append(key);
                       log.append("=");
                       log.append(response_metadata.get(key));
                    }
                 }
                 Log.d("GetJar", String.format("Callback from the GetJar SDK [%1$s] [%2$s]", o.getClass().getName(), log.toString()));
              } else {
                    // Unrecognized
                    Log.d("GetJar", String.format("Callback from the GetJar SDK received unrecognized type [%1$s]", o.getClass().getName()));
              }
          }
       }
    }  

    /**
     * A {@link PurchaseObserver} is used to get callbacks when Android Market sends
     * messages to this application so that we can update the UI.
     */
    private class DungeonsPurchaseObserver extends PurchaseObserver {
        public DungeonsPurchaseObserver(Handler handler) {
            // The billing base class gets MainActivity.instance rather than the activity that was
            // passed to BlitIAP.
            super(MainActivity.instance, handler);
        }

        @Override
        public void onBillingSupported(boolean supported, String type) {
            Log.i(TAG, "supported: " + supported);
            // A null or "inapp" type restores purchases when billing is supported, or shows dialog
            // id 2 when it is not. "subs" is ignored, and any other type shows dialog id 3.
            if (type == null || type.equals("inapp")) {
                if (supported) {
                  restoreDatabase();
                  
                } else {
                	theActivity.showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
                }
            } else if (type.equals("subs")) 
            {
            } else {
            	theActivity.showDialog(DIALOG_SUBSCRIPTIONS_NOT_SUPPORTED_ID);
            }
        }

        @Override
        public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
                int quantity, long purchaseTime, String developerPayload) {
            Log.i(TAG, "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);

            // Only the PURCHASED state marks the item as owned and reports success; other states
            // are only logged.
            if (purchaseState == Consts.PurchaseState.PURCHASED) {
                mOwnedItems.add(itemId);
                MainActivity.dragonApp.purchaseOkCallback(itemId);
            }
        }

        @Override
        public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
                Consts.ResponseCode responseCode) {
     	
            Log.d(TAG, request.mProductId + ": " + responseCode);
            // RESULT_OK only means the request reached the server, and success arrives later
            // through onPurchaseStateChange. A user cancel reports code 0, and any other code
            // reports code 1.
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
                Log.i(TAG, "purchase was successfully sent to server");
            } else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
                Log.i(TAG, "user canceled purchase");
                MainActivity.dragonApp.purchaseFailedCallback(request.mProductId,0);
            } else {
                Log.i(TAG, "purchase failed");
                MainActivity.dragonApp.purchaseFailedCallback(request.mProductId,1);
            }
        }

        @Override
        public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
                Consts.ResponseCode responseCode) {
            // The flag is written only on success, so restoreDatabase asks for a restore again
            // after an error.
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
                Log.d(TAG, "completed RestoreTransactions request");
                // Update the shared preferences so that we don't perform
                // a RestoreTransactions again.
                SharedPreferences prefs = theActivity.getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean(DB_INITIALIZED, true);
                edit.commit();
            } else {
                Log.d(TAG, "RestoreTransactions error: " + responseCode);
            }
        }
    }
    
    /**
     * Array order must match the indices hard-coded in RequestBuyItem: 0 for 5levelsolutions, 1
     * for alllevelsolutions, 2 for allworlds and 3 for removeads2.
     */
    private static final CatalogEntry[] CATALOG = new CatalogEntry[] {
        new CatalogEntry("5levelsolutions", "5 level solutions", Managed.UNMANAGED,70),
        new CatalogEntry("alllevelsolutions", "All level solutions", Managed.MANAGED,280),
        new CatalogEntry("allworlds", "Unlock all worlds", Managed.MANAGED,210),
        new CatalogEntry("removeads2", "Remove ads", Managed.MANAGED,70),
    };
    /**
     * Fills getJarRecommendedPrices with one entry per base price, mapping the base to its
     * recommended value; for example, 210 maps to the localized price for 210. A null result
     * leaves the table empty, so the catalog prices are used.
     */
    private class PricingCallback implements RecommendedPricesListener{

		@Override
		public void recommendedPricesEvent(RecommendedPrices prices) {
			if(prices!= null)
			{
					for (Iterator<Pricing> iterator = getJarBasePrices.iterator(); iterator
							.hasNext();) {
						Pricing p = iterator.next();
						int originalPrice = p.getBasePrice();
						int newPrice = prices.getRecommendedPrice(p);
						getJarRecommendedPrices.put(originalPrice, newPrice);
					}
			}
		}
    	
    }
    /**
     * Shared between the constructor, PricingCallback and RequestBuyItem; Hashtable's methods are
     * synchronized.
     */
    ArrayList<Pricing> getJarBasePrices = new ArrayList<Pricing>();
	Hashtable<Integer,Integer> getJarRecommendedPrices = new Hashtable<Integer, Integer>();
	EnsureUserAuthListener userAuthListener = new EnsureUserAuthListener() {

		@Override
		public void userAuthCompleted(User u) {
			mUser = u;
		}
	};
    /**
     * Dialog IDs passed to the activity's showDialog: 1 when billing cannot connect, 2 when
     * billing is not supported, and 3 for an unsupported billing type.
     */
    private static final int DIALOG_CANNOT_CONNECT_ID = 1;
    private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
    private static final int DIALOG_SUBSCRIPTIONS_NOT_SUPPORTED_ID = 3;
}
