/*
 * Lets the user pick a loan purpose from a JSON list and write or view a reason text, then hands
 * the choice back through static fields in ConstantUtils. onCreate sets up the action bar and
 * binds the views, then initData picks a mode from the intent extras. With no "from" extra and a
 * purpose list it builds one button per purpose item; otherwise it hides the purpose area and shows the "from"
 * text. A non-null reason makes the text box read-only, while a null one makes it editable,
 * restores the saved draft and shows a save menu item; setSave copies the selection and text into
 * ConstantUtils before finishing.
 */
package com.cylenia.mill.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cylenia.R;
import com.cylenia.mill.http.response.model.TimeLimitResponse;
import com.cylenia.mill.utils.ConstantUtils;
import com.cylenia.mill.utils.InputToolUtils;
import com.cylenia.mill.view.ClearEditText;

import java.util.List;

public class Reason_1_0_0_Activity extends Activity {
	
	/**
	 * Set to true only in editable mode; onCreateOptionsMenu reads it to decide whether the save
	 * item appears, so it must be set before the menu is built.
	 */
	private boolean isFlag =false;
	/**
	 * Guard set while putNumber runs; the text watcher skips counting while it is true.
	 */
	private boolean isChanged = false;
	private String  reason;
	private String  purpose;
	/**
	 * JSON array text of purpose items, parsed into TimeLimitResponse objects whose name labels a
	 * button and whose code becomes purpose.
	 */
	private String  purpose_list;
	private String  purpose_title;
	private String  purpose_desc;
	
	private TextView mTvTitle,mTvNumber;
	private View     mMd;
	private LinearLayout mBtnsView; 
	private ClearEditText mEtReason;
	
	/**
	 * Message 0 shows the soft keyboard on the main thread; it is sent by the delay thread started
	 * in initData.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					InputToolUtils.showKeyBoard(Reason_1_0_0_Activity.this);
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reason);
		initTop();
		initViews();
		initData();
	}
	
	private void initTop(){
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("借款理由");
	}
	
	private void initViews(){
		mTvTitle        = (TextView)findViewById(R.id.tv_title);
		mBtnsView       = (LinearLayout)findViewById(R.id.ll_btns);
		mEtReason       = (ClearEditText)findViewById(R.id.reason_et);
		mTvNumber       = (TextView)findViewById(R.id.reason_tv_character_number);
		mMd             = (View)findViewById(R.id.ll_md);
	}
	
	@SuppressLint("ResourceAsColor")
	private void initData(){
	   reason      = getIntent().getStringExtra("reason");
	   purpose_desc   = getIntent().getStringExtra("purpose_desc");
	   purpose_list  = getIntent().getStringExtra("purpose_list");
	   // An empty or missing "from" extra with a purpose list selects purpose-picking mode;
	   // otherwise the purpose area is hidden and a "from" value is shown read-only as the reason.
	   if(TextUtils.isEmpty(getIntent().getStringExtra("from")) && purpose_list != null){
		   mTvTitle.setText(purpose_desc+":");
		   final List<TimeLimitResponse> timeLimitResponseList=JSON.parseArray(purpose_list, TimeLimitResponse.class);
		   // Buttons are kept in an array indexed like the list, and each button's tag holds its
		   // index, so the click listener and the restored selection can reach a button by
		   // position.
		   final Button[] Btn = new Button[timeLimitResponseList.size()];
		   LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			lp1.leftMargin = 6;
			lp1.rightMargin = 6;
			lp1.height = 100;
			lp1.topMargin=25;
			for(int i=0;i<timeLimitResponseList.size();i++){
				Btn[i]=new Button(this);
				Btn[i].setTag(i);
				Btn[i].setText(timeLimitResponseList.get(i).name);
				Btn[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.label_selector));
				Btn[i].setTextColor(getResources().getColor(R.color.white_background));
				Btn[i].setTextSize(14);
				mBtnsView.addView(Btn[i], lp1);  
				Btn[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Resets every button to the selector background and then fills the tapped
						// one, so exactly one stays highlighted; e.g. tapping the third button
						// stores index 2 in ConstantUtils.stagesIndex and that item's code and
						// name in purpose and purpose_title.
						for(int i=0;i<timeLimitResponseList.size();i++){
							Btn[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.label_selector));
						}
						Btn[(Integer) v.getTag()].setBackgroundColor(getResources().getColor(R.color.main_color_1_0_0));
						ConstantUtils.stagesIndex=(Integer) v.getTag();
						purpose=timeLimitResponseList.get((Integer) v.getTag()).code;
						purpose_title=timeLimitResponseList.get((Integer) v.getTag()).name;
					}
				});
			}
		    // Restores the selection kept from an earlier visit; null or -1 means nothing was
		    // chosen.
		    if(ConstantUtils.stagesIndex!=null && ConstantUtils.stagesIndex!=-1){
		    	Btn[ConstantUtils.stagesIndex].setBackgroundColor(getResources().getColor(R.color.main_color_1_0_0));
		    	purpose=timeLimitResponseList.get(ConstantUtils.stagesIndex).code;
		    	purpose_title=timeLimitResponseList.get(ConstantUtils.stagesIndex).name;
		    }
	   }else{
		  mMd.setVisibility(View.GONE);
		  if(reason == null) reason = getIntent().getStringExtra("from");
	   }
	   
		// A non-null reason means view-only: the counter is hidden and focus is removed so the
		// field cannot be edited, and an empty string shows a grey placeholder instead.
		if(reason!=null){
			mTvNumber.setVisibility(View.GONE);
			if("".equals(reason)){
				mEtReason.setText("未填写借款理由");
				mEtReason.setTextColor(getResources().getColor(R.color.text_grey));
			}else{
			   mEtReason.setText(reason);
			}
			InputToolUtils.timerHideKeyboard(mEtReason);
			mEtReason.setFocusable(false);
			mEtReason.setFocusableInTouchMode(false);
		}else{
			mTvNumber.setVisibility(View.VISIBLE);
			isFlag =true;
			// Editable mode refills the last saved draft, puts the cursor at its end and makes the
			// counter match its length.
			if(!TextUtils.isEmpty(ConstantUtils.stagesDesc)){
				mEtReason.setText(ConstantUtils.stagesDesc);
				mEtReason.setSelection(ConstantUtils.stagesDesc.length());
				mTvNumber.setText(ConstantUtils.stagesDesc.length()+"/500字");
			}
			// Waits 500 ms off the main thread, then asks the handler to show the keyboard so the
			// layout can settle first.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(500);
						handler.sendEmptyMessage(0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
		
		// Only afterTextChanged does any work: it refreshes the counter unless putNumber is
		// already running.
		mEtReason.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(isChanged == true){
					return;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if(isChanged == true){
					return ;
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(isChanged == false){
					putNumber(s.toString());
				}
			}
		});
	}
	
	/**
	 * Writes the length as "n/500字"; e.g. a 12-character text shows "12/500字" and an empty one
	 * "0/500字". The length is not limited here.
	 */
	private void putNumber(String s) {
		
		isChanged = true;
		if(s.length() > 0){
			mTvNumber.setText(s.length() + "/500字");
		}else{
			mTvNumber.setText("0/500字");
		}
		
		isChanged = false;
		mEtReason.invalidate();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if(isFlag){
			 getMenuInflater().inflate(R.menu.reason_save, menu);
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				setBack();
			break;
			
			case R.id.menu_save:
				setSave();
			break;
	
			default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void setSave() {
		
		// The purpose code and title are copied even when no button was chosen, so they may be
		// null.
		ConstantUtils.stagesMd        = purpose;
		ConstantUtils.stagesMdTitle   = purpose_title;
		// The trimmed draft text is saved only in editable mode.
		if(reason==null){
			String et_reason = mEtReason.getText().toString().trim();
			if(et_reason != null){
				ConstantUtils.stagesDesc=et_reason;
			}
		}
		
		InputToolUtils.hideKeyBoard(mEtReason);
		
		this.finish();
	}
	
	/**
	 * Closes without storing anything in ConstantUtils.
	 */
	private void setBack() {
		
		this.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through setBack, so leaving this way discards any edits.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			setBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
