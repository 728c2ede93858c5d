// Stand-in for DToast (not served by the registry here): shows the text as a plain android.widget.Toast.
package com.dovar.dtoast;

import android.content.Context;
import android.widget.Toast;

public class DToast {

    private final Context context;
    private CharSequence text = "";
    private int gravity = -1;
    private int xOffset;
    private int yOffset;

    private DToast(Context context) {
        this.context = context;
    }

    public static DToast make(Context context) {
        return new DToast(context);
    }

    /** viewId names the text view of the toast's layout; this stand-in has only the one text. */
    public DToast setText(int viewId, CharSequence text) {
        this.text = text;
        return this;
    }

    public DToast setGravity(int gravity, int xOffset, int yOffset) {
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        return this;
    }

    public void show() {
        Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        if (gravity != -1) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
        toast.show();
    }
}
