/*
 * Builds and shows the grid behind the app's "more" menu and runs the chosen entry. onCreate reads
 * the StunInfo flags from SIPProvider to decide which MorePageItem tiles to add, each tagged with
 * an action code. It then sizes the GridView's columns from the screen size and the number of
 * tiles. handleMenuAction takes one of those codes and opens an activity, sends a local broadcast,
 * opens a URL or shows a toast. It reads the stunInfo field, so onCreate must run first. The Back
 * key is handed to the parent RootActivity.
 */
package com.rallera.voip;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.Toast;

import com.revesoft.itelmobiledialer.signalling.SIPProvider;
import com.revesoft.itelmobiledialer.signalling.StunInfo;
import com.revesoft.itelmobiledialer.sms.SMSHistoryFragmentActivity;
import com.revesoft.itelmobiledialer.topup.TopUpLogReportActivity;
import com.revesoft.itelmobiledialer.topup.TopUpStatus;

import java.util.ArrayList;
import java.util.List;

public class MorePageActivity extends Activity
{
    /**
     * Set in onCreate from SIPProvider.getStunInfo(). Its flags decide both which tiles exist and,
     * for SMS and top-up, whether a tapped tile may act.
     */
    StunInfo stunInfo;
    /**
     * Width in pixels given to the grid's columns in onCreate. It is left at 0 when more than 12
     * tiles are built, because no sizing branch matches that count.
     */
    int columnWidth;
    
    /**
     * Runs the action of the selected menu item.
     */
    void handleMenuAction(int action) {
        // The cases line up with the codes onCreate gives its tiles: 1 SMS, 2 invite, 3 top-up, 4
        // VAS, 6 IVR, 7 rates, 8 support, 10 about, 11 voicemail and 900 settings. Codes with no
        // case fall to default and do nothing.
        switch (action) {
            case 1:
                // The SMS flag is checked before registration, so when both fail the user sees
                // only the SMS-unavailable toast.
                if (!stunInfo.SMS) {
                    Toast.makeText(this, R.string.sms_not_available, Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!SIPProvider.registered) {
                    Toast.makeText(this, R.string.dialer_not_registered, Toast.LENGTH_SHORT).show();
                    break;
                }
                startActivity(new Intent(this, SMSHistoryFragmentActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, InviteFriendsActivity.class));
                break;
            case 3:
                if (!SIPProvider.registered) {
                    Toast.makeText(this, R.string.dialer_not_registered, Toast.LENGTH_LONG).show();
                    break;
                }
                // Top-up needs the global TopUpStatus switch and the server's TOPUP flag together.
                // The parent is cast to RootActivity and prepareChildLaunch is called on it before
                // the activity starts.
                if (TopUpStatus.enabled && stunInfo.TOPUP) {
                    ((RootActivity) getParent()).prepareChildLaunch();
                    startActivity(new Intent(this, TopUpLogReportActivity.class));
                    break;
                }
                Toast.makeText(this, R.string.topup_not_available, Toast.LENGTH_LONG).show();
                break;
            case 4:
                Toast.makeText(this, "VAS_ACTION", Toast.LENGTH_LONG).show();
                break;
            case 5:
                {
                    if (!SIPProvider.registered) {
                        Toast.makeText(this, R.string.dialer_not_registered, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    SharedPreferences prefs = getSharedPreferences("MobileDialer", MODE_PRIVATE);
                    // Builds a login URL for the web panel. The stored username and password are
                    // appended as query parameters, and an empty string stands in for any missing
                    // value. The URL is then opened with ACTION_VIEW in whatever app handles it.
                    String url = SIPProvider.webPanelUrl + "Login.do?username="
                            + prefs.getString("username", "") + "&password="
                            + prefs.getString("password", "");
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    break;
                }
            case 6:
                {
                    if (!SIPProvider.registered) {
                        Toast.makeText(this, R.string.dialer_not_registered, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The extra's key names the request and its value is empty. Cases 8 and 11
                    // send the same intent action with "callsupport" and "callvoicemail" instead.
                    Intent intent = new Intent("com.rallera.voipguiintent");
                    intent.putExtra("callivr", "");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    break;
                }
            case 7:
                if (!SIPProvider.registered) {
                    Toast.makeText(this, R.string.dialer_not_registered, Toast.LENGTH_LONG).show();
                    break;
                }
                startActivity(new Intent(this, RateActivity.class));
                break;
            case 8:
                {
                    if (!SIPProvider.registered) {
                        Toast.makeText(this, R.string.dialer_not_registered, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Intent intent = new Intent("com.rallera.voipguiintent");
                    intent.putExtra("callsupport", "");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    break;
                }
            case 10:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case 11:
                {
                    if (!SIPProvider.registered) {
                        Toast.makeText(this, R.string.dialer_not_registered, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Intent intent = new Intent("com.rallera.voipguiintent");
                    intent.putExtra("callvoicemail", "");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    break;
                }
            case 900:
                startActivity(new Intent(this, Options.class));
                break;
            default:
                break;
        }
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.morepage_layout);
        
        // StunInfo must be read before any tile is built, because every conditional tile below
        // tests one of its flags.
        stunInfo = SIPProvider.getStunInfo();
        
        ArrayList<MorePageItem> item = new ArrayList<MorePageItem>();
        
        if(stunInfo.SMS){
        	item.add(new MorePageItem(this, R.string.menu_sms, R.drawable.send_sms, 1));
        }
        item.add(new MorePageItem(this, R.string.menu_invite, R.drawable.send_invite, 2));
        
        if(stunInfo.TOPUP){
        	item.add(new MorePageItem(this, R.string.menu_topup, R.drawable.topup, 3));
        }
        
        if(stunInfo.VAS){
        	item.add(new MorePageItem(this, R.string.menu_vas, R.drawable.vas, 4));
        }
        
        // IVR_EXTENSION must be non-null and have at least two entries, so an array with one
        // element hides the tile. The support and voicemail tiles below use the same test.
        if(null != stunInfo.IVR_EXTENSION && stunInfo.IVR_EXTENSION.length > 1){
        	item.add(new MorePageItem(this, R.string.menu_ivr, R.drawable.ivr, 6));
        }
        
        if(null != stunInfo.SUPPORT_EXTENSION && stunInfo.SUPPORT_EXTENSION.length > 1){
        	item.add(new MorePageItem(this, R.string.menu_support, R.drawable.support, 8));
        }
        
        if(null != stunInfo.VOICE_MAIL_EXTENSION && stunInfo.VOICE_MAIL_EXTENSION.length > 1){
        	item.add(new MorePageItem(this, R.string.menu_voice_mail, R.drawable.voicemail, 11));
        }
        
        if(stunInfo.RATE){
        	item.add(new MorePageItem(this, R.string.menu_rates, R.drawable.rates, 7));
        }
        
        if(stunInfo.IM){
        	item.add(new MorePageItem(this, R.string.menu_settings, R.drawable.settings, 900));
        }
        
        // Invite and About are added whatever the flags say. With every flag set, ten tiles are
        // built.
        item.add(new MorePageItem(this, R.string.menu_about, R.drawable.about, 10));
        
		// Get metrics
		@SuppressWarnings("deprecation")
		Display display = getWindowManager().getDefaultDisplay();
		int width, height;
		if (Build.VERSION.SDK_INT >= 13) {
			// for API >= 13
			Point size = new Point();
			display.getSize(size);
			width = size.x;
			height = size.y;
		} else {
			// for API < 13
			width = display.getWidth();
			height = display.getHeight();
		}
		
		float density = getResources().getDisplayMetrics().density;
		// Takes 55 dp off the height, scaled by density. For example, a 720×1280 screen at density
		// 2 leaves a height of 1280 − 110 = 1170.
		height = height - (int)(55 * density);
		
		/**
		 * Side is the smaller size among height and width
		 */
		float side;
		/**
		 * Long side is the larger size among height and width
		 */
		float longSide;
		// side ends up as the smaller of width and the reduced height, and longSide as the larger.
		// When the two are equal, side takes width, so the "side == width" branches below treat
		// that screen as portrait.
		if (width > height) {
			side = height;
		} else {
			side = width;
		}
		
		if (width < height) {
			longSide = height;
		} else {
			longSide = width;
		}
		
		// 20 dp of margin taken off each column. At density 2 this is 40 px.
		int px = (int) (20 * density);
        
        GridView gridView = (GridView) findViewById(R.id.more_menu_list);
        
        // Up to four tiles use two columns across the short side. At 720 px wide: 720/2 − 40 =
        // 320.
        if (item.size() <= 4) {
        	columnWidth = (int) (side/2 - px);
        	gridView.setNumColumns(2);
        	gridView.setColumnWidth(columnWidth);
        } else if (item.size() > 4 && item.size() <= 6) {
        	// For five or six tiles, portrait (side is the width) keeps two columns. In landscape,
        	// three columns share the long side. For example, 1280×720 at density 2 gives a height
        	// of 610, so longSide is 1280 and the width is (int)(1280/3 − 40) = 386.
        	if (side == width) {
        		columnWidth = (int) (side/2 - px);
        		gridView.setNumColumns(2);
        		gridView.setColumnWidth(columnWidth);
        	} else {
        		columnWidth = (int) (longSide/3 - px);
        		gridView.setNumColumns(3);
        		gridView.setColumnWidth(columnWidth);
        	}
        } else if (item.size() > 6 && item.size() <= 9) {
        	// Seven to nine tiles use three columns across the short side, whatever the
        	// orientation. At 720 wide: 720/3 − 40 = 200.
        	columnWidth = (int) (side/3 - px);
    		gridView.setNumColumns(3);
    		gridView.setColumnWidth(columnWidth);
        } else if (item.size() > 9 && item.size() <= 12) {
        	// Ten to twelve tiles use three columns in portrait and four along the long side in
        	// landscape.
        	if (side == width) {
        		columnWidth = (int) (side/3 - px);
        		gridView.setNumColumns(3);
        		gridView.setColumnWidth(columnWidth);
        	} else {
        		columnWidth = (int) (longSide/4 - px);
        		gridView.setNumColumns(4);
        		gridView.setColumnWidth(columnWidth);
        	}
        }
        // Spacing is zero, so the 20 dp taken from each column is the only gap between tiles.
        gridView.setVerticalSpacing(0);
        gridView.setHorizontalSpacing(0);
        
        MorePageAdapter adapter = new MorePageAdapter(this, item);
        gridView.setAdapter(adapter);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not close this activity. The parent is cast to RootActivity and asked to
        // return home. Any other key returns false without calling the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
             ((RootActivity)this.getParent()).returnToHome();
             return true;
        }
        return false;
    }
}
