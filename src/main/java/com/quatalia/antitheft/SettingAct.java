/*
 * Shows the settings screen, fills each control from the shared preference file, and writes all of
 * them back only when OK is pressed, then finishes with RESULT_OK. The "modeSetting" intent extra
 * decides which of the three setting blocks stays visible. Changing the unlock pattern takes two
 * steps through onActivityResult: request 2 checks the stored pattern, and if it matches, request
 * 1 opens pattern creation. The new pattern is saved as soon as it arrives and is also kept in
 * pwd. An ad banner starts hidden and appears only after its listener reports a loaded ad.
 */
package com.quatalia.antitheft;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.bratania.android.lockpattern.LockPatternActivity;

import java.util.ArrayList;

/**
 * Settings screen. Each spinner choice is saved as its list position, not its value, so reordering
 * a list changes what stored settings mean. Utilities.getCountDown must follow the listW order, and
 * getWaitingTimeForAutoLaunchToProtectModeMotion must follow the idle list order.
 */
public class SettingAct extends Activity {


	AdView adView;
	Spinner spinner,spinnerWait,spinnerIdle,spinnerSense;
	Switch autoChargeSwitcher,autoChargeNotify,autoMotionSwitcher;
	Button btSettingOk,resetPattern;
	SpinnerItemAdapter adapterType=null;
	SpinnerItemAdapter adapterWait=null;
	SpinnerItemAdapter adapterIdle=null;
	SpinnerItemAdapter adapterSense=null;
	SharedPreferences pref;
	/**
	 * Holds the pattern created through request 1. While it is empty, OK leaves the stored "pwd"
	 * key untouched.
	 */
	String pwd="";
	LinearLayout block1,block2,block3;
	/**
	 * Makes the banner visible once an ad arrives. If no ad loads, the banner keeps the GONE state
	 * set in onCreate.
	 */
	final AdListener adListener = new AdListener() {
		@Override
		public void onAdLoaded() {
			adView.setVisibility(View.VISIBLE);
			super.onAdLoaded();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setting);
		// ThiefActivity opens the same file name, so the keys written here must match what it
		// reads.
		pref=getSharedPreferences("ANTITHIE6FPREF8",MODE_PRIVATE);
		adView=(AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)       // All emulators
				.addTestDevice("F435CFC3FC335D87DA0C139D5629DAB0")
				.build();
		adView.loadAd(adRequest);
		adView.setAdListener(adListener);
		// The banner is hidden right after the request is issued; only adListener.onAdLoaded turns
		// it back on.
		adView.setVisibility(View.GONE);

		block1 = (LinearLayout)findViewById(R.id.blocksetting1);
		block2= (LinearLayout)findViewById(R.id.blocksetting2);
		block3= (LinearLayout)findViewById(R.id.blocksetting3);
		// Mode 2 keeps only block2 and mode 3 keeps only block3. If extras exist but lack
		// "modeSetting", getInt gives 0 and all three blocks are hidden. If there are no extras at
		// all, the null dereference is caught and all three stay visible.
		try{
			Bundle extras = getIntent().getExtras();
			int modeSetting=extras.getInt("modeSetting");
			if(modeSetting==2){
				block1.setVisibility(View.GONE);
				block3.setVisibility(View.GONE);
			}else if (modeSetting==3){
				block1.setVisibility(View.GONE);
				block2.setVisibility(View.GONE);
			}else{
				block1.setVisibility(View.GONE);
				block2.setVisibility(View.GONE);
				block3.setVisibility(View.GONE);
			}
		}catch (Exception e){}

		btSettingOk=(Button)findViewById(R.id.buttonSettingOk);
		btSettingOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every value is written in one synchronous commit before finish, so the caller
				// sees the new settings when it gets RESULT_OK.
				SharedPreferences.Editor prefEditor=pref.edit();
				prefEditor.putInt("ALARM_POSITION", spinner.getSelectedItemPosition());
				prefEditor.putInt("LISTWAIT", spinnerWait.getSelectedItemPosition());
				prefEditor.putInt("IDLE_POSITION", spinnerIdle.getSelectedItemPosition());
				prefEditor.putInt("SENSE_POSITION", spinnerSense.getSelectedItemPosition());
				prefEditor.putBoolean("autoChargeSwitcher", autoChargeSwitcher.isChecked());
				prefEditor.putBoolean("autoChargeNotify", autoChargeNotify.isChecked());
				prefEditor.putBoolean("autoMotionSwitcher", autoMotionSwitcher.isChecked());
				if(!pwd.equals(""))prefEditor.putString("pwd", pwd);
				prefEditor.commit();
				setResult(RESULT_OK);
				finish();  
			}
		});

		spinner = (Spinner) findViewById(R.id.spinnerSelectTypeKara);
		ArrayList<String> listSound = new ArrayList<String>();
		listSound.add(getString(R.string.soundval_standard));//0
		listSound.add(getString(R.string.soundval_police));//1
		listSound.add(getString(R.string.soundval_no));//2
		adapterType=new SpinnerItemAdapter(this, R.layout.spinner_item,listSound);
		adapterType.setDropDownViewResource(R.layout.spinner_itemx);
		spinner.setAdapter(adapterType);
		spinner.setSelection(pref.getInt("ALARM_POSITION",0));

		spinnerWait = (Spinner) findViewById(R.id.spinnerremiantime);
		// The display text and Utilities.getCountDown agree only by index: position 4 shows "7",
		// and getCountDown(4) returns 7.
		ArrayList<String> listW = new ArrayList<String>();
		listW.add("2");
		listW.add("3");
		listW.add("4");
		listW.add("5");
		listW.add("7");
		listW.add("10");
		listW.add("15");
		listW.add("20");
		listW.add("30");
		listW.add("40");
		listW.add("50");

		adapterWait=new SpinnerItemAdapter(this, R.layout.spinner_item,listW);
		adapterWait.setDropDownViewResource(R.layout.spinner_itemx);
		spinnerWait.setAdapter(adapterWait);
		// Default position 1 maps through Utilities.getCountDown to 3, the same fallback ThiefActivity
		// uses.
		spinnerWait.setSelection(pref.getInt("LISTWAIT",1));
		//idle spinnerIdle spinner_motion_idetimetoaccess
		spinnerIdle = (Spinner) findViewById(R.id.spinner_motion_idetimetoaccess);
		// Each index here is looked up by
		// Utilities.getWaitingTimeForAutoLaunchToProtectModeMotion. For example, position 7 shows
		// one hour and maps to 60.
		ArrayList<String> listIdle = new ArrayList<String>();
		listIdle.add("1 "+getString(R.string.min_singular));//0
		listIdle.add("3 "+getString(R.string.min_plu));//1
		listIdle.add("5 "+getString(R.string.min_plu));//2
		listIdle.add("10 "+getString(R.string.min_plu));//3
		listIdle.add("15 "+getString(R.string.min_plu));//4
		listIdle.add("20 "+getString(R.string.min_plu));//5
		listIdle.add("30 "+getString(R.string.min_plu));//6
		listIdle.add("1 "+getString(R.string.h_singular));//7
		listIdle.add("2 "+getString(R.string.h_plu));//8
		listIdle.add("5 "+getString(R.string.h_plu));//9
		listIdle.add("10 "+getString(R.string.h_plu));//10
		adapterIdle=new SpinnerItemAdapter(this, R.layout.spinner_item,listIdle);
		adapterIdle.setDropDownViewResource(R.layout.spinner_itemx);
		spinnerIdle.setAdapter(adapterIdle);
		// The default position 5 is the "20" entry, which the lookup maps to 20.
		spinnerIdle.setSelection(pref.getInt("IDLE_POSITION",5));
		// sensitivity spinner_motion_sensitivity
		spinnerSense = (Spinner) findViewById(R.id.spinner_motion_sensitivity);
		ArrayList<String> listSense = new ArrayList<String>();
		listSense.add(getString(R.string.sensor_exhigh));//0
		listSense.add(getString(R.string.sensor_high));//1
		listSense.add(getString(R.string.sensor_medium));//2
		listSense.add(getString(R.string.sensor_low));//3
		listSense.add(getString(R.string.sensor_verylow));//4
		adapterSense=new SpinnerItemAdapter(this, R.layout.spinner_item,listSense);
		adapterSense.setDropDownViewResource(R.layout.spinner_itemx);
		spinnerSense.setAdapter(adapterSense);
		// The default position 2 is the medium sensitivity entry.
		spinnerSense.setSelection(pref.getInt("SENSE_POSITION",2));

		autoChargeSwitcher=(Switch)findViewById(R.id.switch_auto_charge);
		// These defaults (auto charge off, plug notification on, motion off) apply until OK has
		// been pressed at least once.
		autoChargeSwitcher.setChecked( pref.getBoolean("autoChargeSwitcher",false));
		autoChargeNotify=(Switch)findViewById(R.id.switch_notifyplug);
		autoChargeNotify.setChecked(pref.getBoolean("autoChargeNotify",true));
		autoMotionSwitcher=(Switch)findViewById(R.id.switch_motion);
		autoMotionSwitcher.setChecked(pref.getBoolean("autoMotionSwitcher",false));
		resetPattern=(Button)findViewById(R.id.bt_resetpattern);
		resetPattern.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						LockPatternActivity.ACTION_COMPARE_PATTERN, null,
						SettingAct.this, LockPatternActivity.class);
				// The pattern is stored as a String but passed to the pattern screen as a char
				// array. When no pattern is saved, Constant.NULL_STRING is used instead.
				char[] pwd=pref.getString("pwd",Constant.NULL_STRING).toCharArray();
				intent.putExtra(LockPatternActivity.EXTRA_PATTERN,pwd);
				// request 2: compare the current pattern before creating a new one
				startActivityForResult(intent, 2);

			}
		});

		super.onCreate(savedInstanceState);
	}

	/**
	 * The closed spinner uses spinner_item and writes into the view R.id.tit. The drop-down uses
	 * spinner_itemx and writes into android.R.id.text1. Both read text from data, which is the
	 * same list given to the superclass, so positions line up.
	 */
	public class SpinnerItemAdapter extends ArrayAdapter<String> {  
		ArrayList<String> data=new ArrayList<String>();  
		@Override
		public void setDropDownViewResource(int resource) {
			super.setDropDownViewResource(R.layout.spinner_itemx);

		}
		public SpinnerItemAdapter(Context ctx, int txtViewResourceId, ArrayList<String> datainput)   
		{         super(ctx, txtViewResourceId, datainput);data = datainput;    }   
		@Override public View getDropDownView(int position, View cnvtView, ViewGroup prnt)      
		{         return getCustomViewx(position, cnvtView, prnt, R.layout.spinner_itemx);    }  
		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt){
			return getCustomView(pos, cnvtView, prnt, R.layout.spinner_item);
		}
		public View getCustomViewx(int position, View convertView, ViewGroup parent, int resourceID)
		{        
			View mySpinner = getLayoutInflater().inflate(resourceID, parent, false);      
			TextView main_text = (TextView) mySpinner.findViewById(android.R.id.text1);
			main_text.setText(data.get(position));   
			return mySpinner;    }  
		public View getCustomView(int position, View convertView, ViewGroup parent, int resourceID)
		{        
			View mySpinner = getLayoutInflater().inflate(resourceID, parent, false);      
			TextView main_text = (TextView) mySpinner.findViewById(R.id.tit);
			main_text.setText(data.get(position));
			return mySpinner;    }

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 2 is the check of the current pattern and request 1 is creation of a new one;
		// request 1 only starts after request 2 succeeds.
		switch (requestCode) {

		case 1:
			if (resultCode == RESULT_OK) {
				char[] pattern = data
						.getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN);
				pwd=String.valueOf(pattern);
				// Saving here means the new pattern persists even if the screen is left without
				// pressing OK.
				pref.edit().putString("pwd", String.valueOf(pattern)).commit();
			}
			break;
		case 2:
			// Any other result, such as RESULT_CANCELED, ends the change without creating a new
			// pattern.
			switch (resultCode) {
			case RESULT_OK:
				Intent intent = new Intent(
						LockPatternActivity.ACTION_CREATE_PATTERN, null, this,
						LockPatternActivity.class);
				startActivityForResult(intent, 1);
				break;
			case LockPatternActivity.RESULT_FAILED:
				// Password is wrong.
				Toast.makeText(this, "Wrong pattern!", Toast.LENGTH_LONG).show();
				break;
			}
			break;

		}
	}

}
