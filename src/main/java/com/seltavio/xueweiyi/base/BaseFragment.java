/*
 * Base for fragments: once a subclass's view exists, ButterKnife binds its annotated fields and
 * init() runs, and the binding is released when the view is destroyed. The toast, dialog and
 * preference helpers forward to the hosting BaseActivity. The toast and dialog helpers do nothing
 * once the fragment is detached; the preference helpers need an attached host.
 */
package com.seltavio.xueweiyi.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Subclasses only inflate in onCreateView; the views are bound here, then init() runs. The helpers
 * go to the host BaseActivity.
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound before init() so that init can already use the annotated view fields.
        unbinder = ButterKnife.bind(this, view);
        init();
    }

    public abstract void init();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // Unbinding clears the bound fields, so this fragment does not keep the destroyed
            // views alive; onViewCreated binds again when a new view is created.
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Null once the fragment is detached; the toast and dialog calls are then skipped.
     */
    private BaseActivity getBaseActivity() {
        // Throws ClassCastException if the host activity is not a BaseActivity.
        return (BaseActivity) getActivity();
    }

    public void showToast(String msg) {
        if (getBaseActivity() != null) {
            getBaseActivity().showToast(msg);
        }
    }

    public void showLoadingDialog() {
        if (getBaseActivity() != null) {
            getBaseActivity().showLoadingDialog();
        }
    }

    public void showLoadingDialog(String msg) {
        if (getBaseActivity() != null) {
            getBaseActivity().showLoadingDialog(msg);
        }
    }

    public void dismissLoadingDialog() {
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoadingDialog();
        }
    }

    public String getToken() {
        // Has no null check, so calling this or the two preference helpers below after detach
        // throws NullPointerException.
        return getBaseActivity().getToken();
    }

    public void saveToSp(String key, Object value) {
        getBaseActivity().saveToSp(key, value);
    }

    public Object getFromSp(String key, Object defaultValue) {
        return getBaseActivity().getFromSp(key, defaultValue);
    }
}
