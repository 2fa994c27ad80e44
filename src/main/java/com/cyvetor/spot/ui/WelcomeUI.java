/*
 * Splash screen. bindUIValue starts auto sign-in from a stored Sign and fires several SpotAsk
 * requests. It seeds local Spot data when no audio version is stored, and it shows a cached ad.
 * Then it posts run on handler, which opens the guide or the main screen after a delay. The delay
 * is the cached ad's interval in seconds, or 3 seconds if no ad is cached. The ads response is
 * saved with code 1 so later launches can show it. onDestroy cancels the sign-in call and the
 * pending run.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Splite;
import abs.data.Sqlite;
import abs.data.ask.Call;
import abs.ui.AbsUI;
import abs.util.LG;
import abs.util.Toast;
import abs.util.Util;
import abs.widget.Titlebar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.Ad;
import com.cyvetor.spot.data.Sign;
import com.cyvetor.spot.data.Spot;
import com.cyvetor.spot.data.User;

import java.util.List;

public class WelcomeUI extends AbsUI implements Runnable ,abs.data.ask.Callback<Abl<List<Ad>>>{

	/**
	 * Posts run after the splash delay; onDestroy removes it again.
	 */
	private Handler handler=new Handler();
	@Bind(R.id.welcome_ad)
	ImageView welcomeAd;

	@Override
	public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder titleBuilder) {
		return null;
	}

	@Override
	public boolean isFullScreen() {
		return true;
	}
	@Override
	public int bindUILayout() {
		return R.layout.ui_welcome;
	}

	@Override
	public void bindUIValue(Bundle savedInstanceState) {
		ButterKnife.bind(this);
		Util.version("1.0.0");
		autoSign();
		Api.self(SpotAsk.class).sos();
		try {
			String audios = Util.getString("key:audio_version");
			// Seeding happens only while no audio version string is stored.
			if (Util.isEmpty(audios)) {
				String data="[{\"ibcList\":[{\"ibcId\":\"CF:CF:3A:BE:DA:02\",\"ibcInfoMinValue\":\"100\"},{\"ibcId\":\"C7:40:DA:3E:E6:91\",\"ibcInfoMinValue\":\"100\"},{\"ibcId\":\"E3:5D:99:48:E5:F2\",\"ibcInfoMinValue\":\"100\"},{\"ibcId\":\"DC:21:2F:12:AA:B6\",\"ibcInfoMinValue\":\"100\"}],\"isValid\":1,\"orderNum\":2,\"playNums\":\"0\",\"tsmpId\":\"TSMP00000000000000001\",\"tsmpName\":\"梁山泊示范区\",\"tsmpPic\":\"http://203.0.113.10:8500/tis/service/img?img=//1479492047195.jpg\",\"tsmpSmy\":\"慢城核心区域。\",\"tsmpValid\":\"1\",\"tsmpVideoUrl\":\"http://203.0.113.10:8500/tis/service/res?url=/1479347741454.mp3\"}]";
				// Each copy of the built-in base address is replaced with the spot.url system
				// property, which defaults to that same address, so without the property the data
				// is unchanged.
				data = data.replace("http://203.0.113.10:8500/", System.getProperty("spot.url", "http://203.0.113.10:8500/"));
				Gson gson = new Gson();
				List<Spot> spot=gson.fromJson(data,new TypeToken<List<Spot>>(){}.getType());
				Sqlite.insert(spot,"");
			}
		}catch (Exception e){}
		Api.self(SpotAsk.class).ads(1).enqueue(this);
		Api.self(SpotAsk.class).spots();
		int times=3*1000;
		// Reads whatever ad is cached under code 1, for example one saved by success on an earlier
		// launch.
		Ad ad=Sqlite.select(Ad.class).where("code = 1").get();
		if(ad!=null){
			// For example, interval 5 gives 5 * 1000 = 5000 ms before run fires.
			times = ad.interval*1000;
			Glide.with(this).load(ad.imgBig).into(welcomeAd);
		}
		handler.postDelayed(this,times);
	}

	@Override
	public void run() {
		// Any stored version other than 1, including an unset one, leads to the guide screen.
		if (Util.getInt("version") != 1) {
			startActivity(new Intent(this, GuideUI.class));
		} else {
			startActivity(new Intent(this, MainUI.class));
		}
		finish();
	}

	@Override
	public void success(Abl<List<Ad>> data) {
		for(Ad ad:data.data()){
			// Tags each ad with code 1, the value the query in bindUIValue filters on.
			ad.code=1;
		}
		Sqlite.insert(data.data(),"code = 1");
	}

	@Override
	public void failure(int code, String msg) {}

	/**
	 * Kept so onDestroy can cancel the request.
	 */
	Call signCall;
	private void autoSign(){
		Sign sign = Sqlite.select(Sign.class).get();
          // Auto sign-in runs only when a stored Sign exists with a non-empty password.
          if(sign!=null && !Util.isEmpty(sign.pwd)){  //自动登录
			  // The flag stays false unless the sign-in succeeds.
			  Splite.put("key:auto_sign",false);
			  // Phone-format logins use signIn; anything else goes through signInWithOther.
			  if(Util.isPhone(sign.phone)){
				  signCall =Api.self(SpotAsk.class).signIn(sign.phone,sign.pwd);
			  }else{
				  signCall =Api.self(SpotAsk.class).signInWithOther(sign.phone,sign.pwd);
			  }
			  signCall.enqueue(new abs.data.ask.Callback<Abs<Sign>>() {
				  @Override
				  public void success(Abs<Sign> data) {
					  Splite.put("key:auto_sign",true);
					  // The response is given the stored phone and password before saving, so the
					  // next launch can sign in again.
					  data.data().phone=sign.phone;
					  data.data().pwd=sign.pwd;
					  Splite.put("key:token",data.data().token);
					  Sqlite.insert(data.data(),"");
					  LG.e("auto    自动登录成功");
				  }

				  @Override
				  public void failure(int code, String msg) {
					  // Only code 100001 wipes stored preferences and the Sign and User rows;
					  // other failures leave them untouched.
					  if(code == 100001){
						  Splite.get(WelcomeUI.this).clear();
						  Sqlite.delete(Sign.class);
						  Sqlite.delete(User.class);
						  Toast.error("自动登录失败");
					  }
				  }
			  });
		  }
	}

	@Override
	protected void onDestroy() {
		if(signCall!=null)
			signCall.cancel();
		// Without this, run could still fire after the screen is destroyed and start another
		// screen.
		handler.removeCallbacks(this);
		super.onDestroy();
	}
}
