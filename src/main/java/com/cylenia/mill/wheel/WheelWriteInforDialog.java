/*
 * Shows a bottom-anchored dialog with a wheel for picking one option from a list of options. The
 * caller first passes the options and a target TextView through WheelData and registers a listener
 * through setOnCarClickListener. Each time the dialog is shown, the show listener copies every
 * option's description into a String array and binds it to the wheel, with the first item
 * selected. The confirm button looks up the option at the wheel's current index, passes its
 * description, code and the caller's TextView to the listener, then closes the dialog.
 */
package com.cylenia.mill.wheel;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylenia.R;
import com.cylenia.mill.http.response.model.MyInforCreditResponse;
import com.cylenia.wheel.adapter.ArrayWheelAdapter;
import com.library.yy.base.BaseDialog;

import java.util.ArrayList;

/** 
* 选项滚轮选择dialog
*
 */

public class WheelWriteInforDialog extends BaseDialog {
    
    /**
     * This view is only stored and handed back to the listener on confirm, so the caller can
     * decide what to write into it.
     */
    private TextView mContent;
    private WheelView mcitywheel;
    private OnCityCarClickListener mOnComfirmClickListener;
    /**
     * Rebuilt from mOptions on every show in the same order, so wheel index i always refers to
     * mOptions index i.
     */
    private String[] ArrayCityType;
    /**
     * Holds the code of the option confirmed most recently; it is overwritten on each confirm.
     */
    private String value;
    private ArrayList<MyInforCreditResponse.InforDetail.Option> mOptions = new ArrayList<>();
    
    /**
     * Must run before the dialog is shown, because the show listener reads mOptions. The list is
     * stored by reference, so changes the caller makes before show still reach the wheel.
     */
    public void WheelData(ArrayList<MyInforCreditResponse.InforDetail.Option> mOptions, TextView mContent) {

        this.mOptions = mOptions;
        this.mContent = mContent;

    }
    
    public WheelWriteInforDialog(Context context) {
        super(context, R.style.dim_dialog);
    }

    public WheelWriteInforDialog(Context context, int theme) {
        super(context, theme);
    }

    public WheelWriteInforDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wheel_create_iou_limit;
    }

    @Override
    protected void findViews() {
        
        mcitywheel = (WheelView) findViewById(R.id.wv_city);
        mcitywheel.setShadowColor(0xffffff, 0xffffff, 0xffffff);
        mcitywheel.setWheelBackground(R.color.text_white);
        mcitywheel.setWheelForeground(R.drawable.wheel_val);
        mcitywheel.setVisibleItems(3);
        
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // The wheel index can be used directly as an index into mOptions because the
                // wheel's items were built from mOptions in the same order. For example, wheel
                // index 2 gives the description and code of mOptions.get(2).
                String countryName = mOptions.get(mcitywheel.getCurrentItem()).getOp_desc();
                value = mOptions.get(mcitywheel.getCurrentItem()).getOp_code();
                if (mOnComfirmClickListener != null) {
                    mOnComfirmClickListener.onCityCarBtnClick(countryName, value,mContent);//回调传值
                }
                // Dismisses whether or not a listener is registered.
                dismiss();
            }
        });

    }

    public void setOnCarClickListener(OnCityCarClickListener listener) {
        mOnComfirmClickListener = listener;
    }

    //回调传值的接口
    public interface OnCityCarClickListener {
        void onCityCarBtnClick(String num,String value, TextView mContent);
    }

    @Override
    protected void setWindowParam() {
        // Full screen width, height sized to the content, pinned to the bottom edge.
        setWindowParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        setOnDismissListener(onDismissListener);
        // The data is loaded in the show listener, so the wheel is refilled and reset on every
        // show rather than only once.
        setOnShowListener(onShowListener);

    }

    /**
     * 获得选项描述
     */
    private void getcity() {
        ArrayCityType = new String[mOptions.size()];
        for (int i = 0; i < mOptions.size(); i++) {
            
            ArrayCityType[i] = mOptions.get(i).getOp_desc();
        }
        
    }

    /**
     * 给滚轮设置初值
     */
    private void setUpData() {
        CountryAdapter adapter = new CountryAdapter(mContext, ArrayCityType);
        mcitywheel.setViewAdapter(adapter);
        // Each showing starts on the first option, whatever was picked before.
        mcitywheel.setCurrentItem(0);
    }

    /**
     * Adapter for the option items
     */
    private class CountryAdapter extends ArrayWheelAdapter<String> {
        // Index of current item
        int currentGet, currentSet;

        /**
         * The gray colour, 21dip size and sans-serif face are set after the base styling, so they
         * override it on each item view.
         */
        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTextColor(Color.GRAY);
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
            view.setTypeface(Typeface.SANS_SERIF);

        }

        public CountryAdapter(Context context, String[] items) {
            super(context, items);
            setTextSize(16);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Records the last index asked for, then lets the base adapter build or reuse the
            // view.
            currentGet = index;
            return super.getItem(index, cachedView, parent);
        }
    }

    /**
     * Registered in setWindowParam; its body does nothing.
     */
    private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {

        }
    };

    private DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            getcity();
            setUpData();
        }
    };

}
