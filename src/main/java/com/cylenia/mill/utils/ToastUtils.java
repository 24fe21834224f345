/*
 * Reuses one static Toast for every message, keeping the context from the first call. It also
 * remembers the toast's default gravity and offsets, so a later call without isFlag can restore
 * them after a top-aligned one. With isFlag, the toast is placed at the top, height pixels down.
 */
package com.cylenia.mill.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils{
    protected static Toast toast=null;
 
    private static long oneTime=0;
    private static long twoTime=0;
    private static String oldMsg;
    private static int defGravity;
    private static int defXOffset;
    private static int defYOffset;

    public static void showToast(Context context, String s, boolean isFlag, int height){
        if(toast == null){
        	toast=Toast.makeText(context, s, Toast.LENGTH_SHORT);
        	defGravity=toast.getGravity();
        	defXOffset=toast.getXOffset();
        	defYOffset=toast.getYOffset();
        	if (isFlag) {
        		toast.setGravity(Gravity.TOP, 0, height);
			}
        	toast.show();
        	oneTime=System.currentTimeMillis();
        }else{
        	
            twoTime=System.currentTimeMillis();
            // The first call never sets oldMsg, so the next call always takes the text-changing
            // branch.
            if(s.equals(oldMsg)) {
                // oneTime holds the previous call's twoTime, which is 0 after the first call, so a
                // repeat is skipped only within the same millisecond.
                if(twoTime-oneTime>0){

                	if (isFlag) {
                		toast.setGravity(Gravity.TOP, 0, height);
                    } else {
                		toast.setGravity(defGravity, defXOffset, defYOffset);
                    }
                	toast.show();
                }
               
            }
            else{
                oldMsg=s;
                toast.setText(s);
                
                if (isFlag) {
                	toast.setGravity(Gravity.TOP, 0, height);
                } else {
                	toast.setGravity(defGravity, defXOffset, defYOffset);
                }
                toast.show();
            }
        }
        oneTime=twoTime;
    }

}
