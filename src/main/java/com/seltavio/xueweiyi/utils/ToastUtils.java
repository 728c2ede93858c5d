/*
 * Shows a DToast whose text goes into the tv_content_default view, centered on screen with a y
 * offset of -60.
 */
package com.seltavio.xueweiyi.utils;

import android.content.Context;
import android.view.Gravity;

import com.dovar.dtoast.DToast;
import com.seltavio.xueweiyi.R;

public class ToastUtils {

    public static void showToast(Context context,String str){
            DToast.make(context)
                    .setText(R.id.tv_content_default,str)
                    .setGravity(Gravity.CENTER,0,-60)
                    .show();
    }

}
