/*
 * The Android activity that hosts UnoGame inside a RelativeLayout next to an ad banner controller.
 * onCreate wires one client object, a PlayServicesResolver helper holding the client, ads and
 * screenshot sharer, and the game that takes the helper as its services. Lifecycle,
 * activity-result and permission callbacks are forwarded to the client and helper, and a() and b()
 * route client events to the helper.
 */
package id.freepik.unoindonesia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.a.a.a.a;
import com.google.android.gms.ads.i;

import id.freepik.unoindonesia.services.AdmobBannerController;
import id.freepik.unoindonesia.services.PlayServicesResolver;
import id.freepik.unoindonesia.services.ScreenshotSharer;

public class AndroidLauncher extends AndroidApplication implements a.a_2 {
	PlayServicesResolver helper;
	private a googleClient;
	public UnoGame game;
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The client is created only while the field is null, and a(true) is called just once on
		// it.
		if (googleClient == null){
			googleClient = new a(this,1);
			googleClient.a(true);
		}
		// Registering this activity as the a_2 listener is why a() and b() below receive calls.
		googleClient.a((a.a_2) this);
		RelativeLayout layout = new RelativeLayout(this);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		AdmobBannerController ads = new AdmobBannerController(layout,this);
		// The helper must exist before the game, because UnoGame takes it as its GameServices.
		helper = new PlayServicesResolver(this,googleClient,ads,new ScreenshotSharer(this));
		game = new UnoGame(helper);
		i.a(this, getString(R.string.admob_app_id));
		// Accelerometer and compass are off. The view is added before ads load, and setContentView
		// runs last.
		View gameView =  this.initializeForView(game,config);
		layout.addView(gameView);
		ads.loadAds();
		setContentView(layout);
	}

	@Override
	public void onActivityResult(int requestCode,int responseCode,Intent intent){
		super.onActivityResult(requestCode,responseCode,intent);
		// The client sees each result before the helper does.
		googleClient.a(requestCode, responseCode, intent);
		helper.onActivityResult(requestCode, responseCode, intent);
	}

	@Override
	public void a() {
		helper.hideLoading();
	}

	@Override
	public void b() {
		helper.onSignInSucceeded();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults){
		// When screenshotSharer is null, permission results are dropped.
		if (helper.screenshotSharer!=null) {
			helper.screenshotSharer.onPermissionResult(requestCode,permissions,grantResults);
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		// onStart passes the activity to the client before the helper starts; onStop likewise
		// calls the client's d() before helper.onStop.
		this.googleClient.a((Activity) this);
		this.helper.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		googleClient.d();
		this.helper.onStop();
	}
}
