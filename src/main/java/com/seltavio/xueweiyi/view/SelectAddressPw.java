/*
 * Builds a full-screen popup with three linked wheels for province, city and area, filled from the
 * pca.json asset. Changing a wheel refills every wheel below it and resets it to its first item.
 * The confirm button passes the selected ids and names to the listener, then closes the popup.
 * Touching above the panel also closes it.
 */
package com.seltavio.xueweiyi.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.bean.ProvinceBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择地址信息的pw
 */
public class SelectAddressPw {

    /**
     * Must be an AppCompatActivity for show() to display the popup.
     */
    private Context mContext;
    private PopupWindow addrPw;
    private TextView tvSure;
    private WheelView wvProvince, wvCity, wvArea;
    /**
     * These lists back the adapters. They are cleared and refilled in place, so the adapters see
     * each change.
     */
    private List<String> pList, cList, aList;
    private ArrayWheelAdapter<String> pAdapter, cAdapter, aAdapter;
    private List<ProvinceBean> provinceList;
    /**
     * The cities of the currently selected province, kept so that updateArea indexes the same list
     * the city wheel shows.
     */
    private List<ProvinceBean.CityBean> cityList;
    private AddressResultListener aRListener;


    private void initPw() {
        addrPw = new PopupWindow();
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_addr_select, null);
        tvSure = view.findViewById(R.id.tv_ok);
        AssetManager assets = mContext.getAssets();
        // The asset must be a JSON object whose "list" holds the province array. Each province's
        // child list holds cities, and each city's child list holds areas. The stream is closed
        // when the block ends.
        try (InputStream inputStream = assets.open("pca.json")) {
            // All the bytes are read before decoding, so a multi-byte UTF-8 character is never
            // split across 1 KB chunks.
            byte[] bytes = new byte[1024];
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int len;
            while ((len = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, len);
            }
            JSONObject jsonObject = new JSONObject(outputStream.toString("UTF-8"));
            Gson gson = new Gson();
            Type type = new TypeToken<List<ProvinceBean>>() {
            }.getType();
            provinceList = gson.fromJson(jsonObject.getString("list"), type);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pList = new ArrayList<>();
        wvProvince = view.findViewById(R.id.wv_p);
        // Each wheel shows five rows and is not cyclic, so scrolling stops at either end.
        wvProvince.setTextSize(20);
        wvProvince.setItemsVisibleCount(5);
        pAdapter = new ArrayWheelAdapter<>(pList);
        wvProvince.setAdapter(pAdapter);
        wvProvince.setCyclic(false);
        // A new province replaces the city list and, through it, the area list.
        wvProvince.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateCityAndArea();
            }
        });
        cList = new ArrayList<>();
        wvCity = view.findViewById(R.id.wv_c);
        wvCity.setTextSize(20);
        wvCity.setItemsVisibleCount(5);
        cAdapter = new ArrayWheelAdapter<>(cList);
        wvCity.setAdapter(cAdapter);
        wvCity.setCyclic(false);
        wvCity.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateArea();
            }
        });
        aList = new ArrayList<>();
        wvArea = view.findViewById(R.id.wv_a);
        wvArea.setTextSize(20);
        wvArea.setItemsVisibleCount(5);
        aAdapter = new ArrayWheelAdapter<>(aList);
        wvArea.setAdapter(aAdapter);
        wvArea.setCyclic(false);

        // Provinces are added after the adapter is attached; invalidate redraws the wheel with
        // them.
        for (ProvinceBean bean : provinceList) {
            pList.add(bean.getName());
        }
        wvProvince.invalidate();
        // Fills the city and area wheels for the province the wheel starts on.
        updateCityAndArea();
        //确定
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProvinceBean provinceBean = null;
                ProvinceBean.CityBean cityBean = null;
                ProvinceBean.AreaBean areaBean = null;
                // Each level is resolved only when its wheel index falls inside its list. Any
                // level that can't be resolved leaves its id and name as empty strings.
                if (provinceList.size() > wvProvince.getCurrentItem()) {
                    provinceBean = provinceList.get(wvProvince.getCurrentItem());
                }
                if (provinceBean != null && provinceBean.getChild().size() > wvCity.getCurrentItem()) {
                    cityBean = provinceBean.getChild().get(wvCity.getCurrentItem());
                }
                if (cityBean != null && cityBean.getChild().size() > wvArea.getCurrentItem()) {
                    areaBean = cityBean.getChild().get(wvArea.getCurrentItem());
                }
                String key1 = "";
                String key2 = "";
                String key3 = "";
                String key4 = "";
                String key5 = "";
                String key6 = "";
                if (provinceBean != null) {
                    key1 = provinceBean.getId();
                    key2 = provinceBean.getName();
                }
                if (cityBean != null) {
                    key3 = cityBean.getId();
                    key4 = cityBean.getName();
                }
                if (areaBean != null) {
                    key5 = areaBean.getId();
                    key6 = areaBean.getName();
                }
                // A listener must be set by now; it is called before the popup is dismissed.
                aRListener.onResult(key1, key2, key3, key4, key5, key6);
                if (addrPw != null && addrPw.isShowing()) {
                    addrPw.dismiss();
                }
            }
        });
        addrPw.setContentView(view);
        //设置出入动画
        addrPw.setAnimationStyle(R.style.PopupWindow_anim_bottom3);
        //设置宽高
        addrPw.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        addrPw.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        //设置获取焦点
        addrPw.setFocusable(true);
        addrPw.setBackgroundDrawable(new ColorDrawable(0x57000000));


        // Touches above the top of ll_parent close the popup and are consumed. Touches on the
        // panel return false and are passed on.
        view.setOnTouchListener((v, event) -> {
            if (event.getY() < view.findViewById(R.id.ll_parent).getTop()) {
                if (addrPw != null && addrPw.isShowing()) {
                    addrPw.dismiss();
                }
                return true;
            }
            return false;
        });
    }

    /**
     * The city wheel is reset to index 0 before the refill, so its index is valid for the new
     * list. For example, if city 2 is selected and the new province has only one city, updateArea
     * would otherwise ask for index 2.
     */
    private void updateCityAndArea() {
        wvCity.setCurrentItem(0);
        cList.clear();
        cityList = provinceList.get(wvProvince.getCurrentItem()).getChild();
        for (ProvinceBean.CityBean cityBean : cityList) {
            cList.add(cityBean.getName());
        }
        wvCity.invalidate();
        updateArea();
    }

    /**
     * Reads cityList as last set by updateCityAndArea. It resets the area wheel to 0 for the same
     * reason the city wheel is reset.
     */
    private void updateArea() {
        wvArea.setCurrentItem(0);
        aList.clear();
        for (ProvinceBean.AreaBean areaBean : cityList.get(wvCity.getCurrentItem()).getChild()) {
            aList.add(areaBean.getName());
        }
        wvArea.invalidate();
    }

    //设置地址编码
    public interface AddressResultListener {
        //省id，省名，市id，市名，区id，区名
        void onResult(String key1, String key2, String key3, String key4, String key5, String key6);
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public SelectAddressPw setResultListener(AddressResultListener listener) {
        this.aRListener = listener;
        return this;
    }

    /**
     * Reads and parses the asset and builds the popup right away, at construction.
     */
    public SelectAddressPw(Context context) {
        mContext = context;
        initPw();
    }


    /**
     * Anchors the popup at the bottom of the activity's decor view. With any other kind of
     * context, nothing is shown.
     */
    public void show() {
        if (addrPw != null && mContext instanceof AppCompatActivity) {
            addrPw.showAtLocation(((AppCompatActivity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }
    /**
     * No popup is built here, so show() does nothing on an instance made this way.
     */
    public SelectAddressPw(){
    }
}
