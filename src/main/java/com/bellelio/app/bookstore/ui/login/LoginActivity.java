/*
 * Drives a cascading picker login: cities and their counties come from a bundled JSON asset, towns
 * and organisations arrive from the presenter through onTownsLoaded and onOrgsLoaded, and the
 * login button sends the chosen organisation's userZch. Each show*List method only builds a fresh
 * PopupWindow and fills its list with the matching data. The popup is shown later by onClick,
 * which first clears every lower level, so a new choice at one level always drops the choices
 * beneath it. The selected* fields and the four lists are the state that click handlers and
 * presenter callbacks share. noTownList lets a county without towns skip straight to
 * organisations.
 */
package com.bellelio.app.bookstore.ui.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.contract.LoginContract;
import com.bellelio.app.bookstore.presenter.LoginPresenter;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.bean.City;
import com.bellelio.app.bookstore.bean.County;
import com.bellelio.app.bookstore.bean.MachineBean;
import com.bellelio.app.bookstore.bean.Province;
import com.bellelio.app.bookstore.ui.MainActivity;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.login.spinner.CityAdapter;
import com.bellelio.app.bookstore.ui.login.spinner.CountyAdapter;
import com.bellelio.app.bookstore.ui.login.spinner.MachineAdapter;
import com.bellelio.app.bookstore.utils.GsonHelper;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.utils.PreferenceUtils;
import com.bellelio.app.bookstore.utils.AppUtils;

import java.util.ArrayList;

/**
 * Implements LoginContract.LoginView so the presenter created in initInjector can report results
 * back through onLoginSuccess, showMessage, onTownsLoaded and onOrgsLoaded.
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.LoginView {

    @BindView(R.id.login_area_name)
    TextView citySpinner; // 城市列表
    /**
     * Arrow beside the city field: onClick switches it to the open icon when its popup is shown,
     * and the popup's dismiss listener switches it back.
     */
    @BindView(R.id.login_spinner_state_icon)
    ImageView cityStateImage;
    @BindView(R.id.login_county_name)
    TextView countySpinner; // 区列表
    @BindView(R.id.login_county_state_icon)
    ImageView countyStateImage;
    @BindView(R.id.login_town_name)
    TextView townSpinner; // 乡镇列表
    @BindView(R.id.login_town_state_icon)
    ImageView townStateImage;
    @BindView(R.id.login_org_name)
    TextView orgSpinner; // 机构列表
    @BindView(R.id.login_org_state_icon)
    ImageView orgStateImage;

    /**
     * Cities of the province, assigned in initDatas; onClick never clears this list, so the city
     * popup can always be rebuilt.
     */
    private ArrayList<City> cities = new ArrayList<>();
    /**
     * Counties of the chosen city; the city item click reassigns this field to a new list, while
     * towns and orgs are only cleared and refilled in place.
     */
    private ArrayList<County> counties = new ArrayList<>();
    /**
     * Filled in place by onTownsLoaded; emptied whenever the city or county popup opens.
     */
    private ArrayList<MachineBean> towns = new ArrayList<>();
    /**
     * Filled in place by onOrgsLoaded; emptied when a higher-level popup opens or a county is
     * picked.
     */
    private ArrayList<MachineBean> orgs = new ArrayList<>();

    /**
     * Current choice at each level; null means nothing is chosen, and the login button checks
     * these from the top down.
     */
    private City selectedCity;
    private County selectedCounty;
    private MachineBean selectedTown;
    private MachineBean selectedOrg;

    /**
     * List inside the popup; every initPopup call replaces it together with spinnerPopup, so an
     * adapter must be set after initPopup.
     */
    private XRecyclerView spinnerList;
    private PopupWindow spinnerPopup = null;

    // 当前区下无乡镇信息时为 true
    private boolean noTownList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initPopup runs here so that spinnerPopup is never null when onClick calls
        // showAsDropDown, even if cities is empty and showCityList returns early; initDatas must
        // fill cities before showCityList can build the city popup.
        requestStoragePermission();

        initPopup();
        initDatas();
        showCityList();
    }

    /**
     * Asks for external-storage write access only on API 23 and later, and only when it is not
     * already granted, using request code 10.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0运行时权限请求
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    /**
     * Builds a new popup holding an XRecyclerView with pull-to-refresh and load-more turned off,
     * sized to full width and to the height of its content.
     */
    private void initPopup() {
        // A popup still open is closed before the field takes the new one.
        if (spinnerPopup != null) {
            dismissPopup();
        }
        // Inflated without a parent because the view becomes the popup's content.
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_login_pop, null, false);
        spinnerList = view.findViewById(R.id.login_spinner);
        // 设置列表
        spinnerList.setLayoutManager(new LinearLayoutManager(mContext));
        spinnerList.setPullRefreshEnabled(false);
        spinnerList.setLoadingMoreEnabled(false);
        spinnerPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        // A background drawable is set together with setOutsideTouchable so that a tap outside the
        // list closes the popup.
        spinnerPopup.setBackgroundDrawable(getResources().getDrawable(R.color.transparent_color));
        spinnerPopup.setOutsideTouchable(true);
        // Whichever level opened the popup, dismissal resets all four arrows to the closed icon;
        // this covers both item picks and taps outside the list.
        spinnerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cityStateImage.setImageResource(R.mipmap.login_spinner_close_icon);
                countyStateImage.setImageResource(R.mipmap.login_spinner_close_icon);
                townStateImage.setImageResource(R.mipmap.login_spinner_close_icon);
                orgStateImage.setImageResource(R.mipmap.login_spinner_close_icon);
            }
        });
    }

    private void dismissPopup() {
        spinnerPopup.dismiss();
    }

    @Override
    protected void initViews() {

    }

    /**
     * 显示下拉列表
     */
    private void showCityList() {
        // With no cities the existing popup is left as it is; otherwise a new popup is built whose
        // items set the city, reset the lower labels and load that city's counties.
        if (CollectionUtils.isArrayListEmpty(cities)) {
            return;
        }

        initPopup();
        CityAdapter adapter = new CityAdapter(mContext);
        spinnerList.setAdapter(adapter);

        adapter.setData(cities);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                if (data != null) {
                    selectedCity = (City) data;
                    cityStateImage.setImageResource(R.mipmap.login_spinner_close_icon);
                    citySpinner.setText(selectedCity.ciname);
                    countySpinner.setText("请选择区");
                    townSpinner.setText("请选择乡镇");
                    orgSpinner.setText("请选择机构");
                    dismissPopup();
                    // counties becomes a new list from findCountiesByCity, so the next county
                    // popup shows the new city's data.
                    counties = findCountiesByCity(selectedCity.cicode); // 根据选择的市编码加载区
                }
            }
        });
    }

    private void showCountyList() {
        // Builds the county popup without showing it; with an empty list it returns early, and
        // onClick then shows a toast.
        if (CollectionUtils.isArrayListEmpty(counties)) {
            return;
        }
        initPopup();
        CountyAdapter countyAdapter = new CountyAdapter(mContext);
        spinnerList.setAdapter(countyAdapter);

        countyAdapter.setData(counties);
        countyAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                if (data != null) {
                    selectedCounty = (County) data;
                    countyStateImage.setImageResource(R.mipmap.login_spinner_close_icon);
                    countySpinner.setText(selectedCounty.coname);
                    // Towns are requested as soon as a county is picked; selectedCity is set here
                    // because onClick opens the county popup only after a city is chosen.
                    mPresenter.loadMachines(selectedCity.cicode, selectedCounty.cocode);
                    townSpinner.setText("请点击选择乡镇");
                    orgSpinner.setText("请点击选择机构");
                    dismissPopup();
                    // Organisations from an earlier county are dropped so the org field cannot
                    // offer stale entries.
                    orgs.clear();
                }
            }
        });
    }

    private void showTownList() {
        // Also called from onTownsLoaded, so the town popup is rebuilt with the fresh list each
        // time the presenter reports towns.
        if (CollectionUtils.isArrayListEmpty(towns)) {
            return;
        }
        initPopup();
        // The second argument sets the adapter's mode: the town list passes "0" and the org list
        // passes "1".
        MachineAdapter townAdapter = new MachineAdapter(mContext, "0");
        spinnerList.setAdapter(townAdapter);

        townAdapter.setData(towns);

        townAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                if (data != null) {
                    selectedTown = (MachineBean) data;
                    townStateImage.setImageResource(R.mipmap.login_spinner_close_icon);
                    townSpinner.setText(selectedTown.townName);
                    orgSpinner.setText("请点击选择机构");
                    dismissPopup();
                    // Asks the presenter for the town's machines using the chosen city, county and
                    // town name; the org label has already been reset to its prompt above.
                    mPresenter.loadMachinesByTown(selectedCity.cicode, selectedCounty.cocode,
                            selectedTown.townName, "2");
                }
            }
        });
    }

    private void showOrgList() {
        // Called both from onOrgsLoaded and from a click on the org field.
        if (CollectionUtils.isArrayListEmpty(orgs)) {
            return;
        }

        initPopup();
        // The first organisation is preselected only when the org label is blank; for example, a
        // reply of three orgs with an empty label selects orgs.get(0) and shows its userZch.
        if (TextUtils.isEmpty(orgSpinner.getText().toString().trim())) {
            selectedOrg = orgs.get(0);
            orgSpinner.setText(orgs.get(0).userZch);
        }
        MachineAdapter orgAdapter = new MachineAdapter(mContext, "1");
        spinnerList.setAdapter(orgAdapter);

        orgAdapter.setData(orgs);

        orgAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                if (data != null) {
                    selectedOrg = (MachineBean) data;
                    orgStateImage.setImageResource(R.mipmap.login_spinner_close_icon);
                    orgSpinner.setText(selectedOrg.userZch);
                    dismissPopup();
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        // If parsing yields null, cities stays the empty list created with the field, and the city
        // popup is never built; mPresenter must already have been set by initInjector.
        String jsonStr = AppUtils.readAssetFile(mContext, "jiangsu.json");
        Province province = GsonHelper.fromJson(jsonStr, Province.class);
        if (province != null) {
            mPresenter.setProvinceId(province.prcode);
            cities = province.city;
        }
    }

    /**
     * Returns a copy of the counties of the first city whose cicode equals the argument, an empty
     * list when no city matches, and null when cities is empty; cicode must not be null. For
     * example, with city A (2 counties) and city B (3 counties), passing B's code returns a new
     * list of 3.
     */
    private ArrayList<County> findCountiesByCity(String cicode) {
        ArrayList<County> counties = null;
        if (!CollectionUtils.isArrayListEmpty(cities)) {
            counties = new ArrayList<County>();
            for (int i = 0; i < cities.size(); i++) {
                City temp = cities.get(i);
                if (cicode.equals(temp.cicode)) {
                    counties.addAll(temp.county);
                    return counties;
                }
            }
        }
        return counties;
    }

    @Override
    protected void initInjector() {
        mPresenter = new LoginPresenter(mContext);
    }

    @OnClick({R.id.login_btn, R.id.login_city_spinner_layout, R.id.login_county_spinner_layout,
            R.id.login_org_spinner_layout, R.id.login_town_spinner_layout})
    public void onClick(View view) {
        // Each spinner case first rebuilds the popup with its show*List method, then clears every
        // lower level, then shows the popup under the tapped row.
        switch (view.getId()) {
            case R.id.login_btn: // 登录
                // The checks run from the top down, so the toast names the highest level still
                // missing; a town is required only when the chosen county returned towns.
                if (selectedCity == null) {
                    showToast("请选择市");
                    return;
                }

                if (selectedCounty == null) {
                    showToast("请选择区");
                    return;
                }

                if (!noTownList && selectedTown == null) {
                    showToast("请选择乡镇");
                    return;
                }

                if (selectedOrg == null) {
                    showToast("请选择机构");
                    return;
                }

                // Logs in with the organisation's userZch, an empty password and type "4".
                mPresenter.login(selectedOrg.userZch, "", "4");
                break;

            case R.id.login_city_spinner_layout: // 市列表
                // The popup is built before the state is wiped; counties, towns and orgs are all
                // emptied, so every lower level must be picked again.
                showCityList();

                counties.clear();
                towns.clear();
                orgs.clear();
                selectedCity = null;
                selectedCounty = null;
                selectedTown = null;
                selectedOrg = null;

                cityStateImage.setImageResource(R.mipmap.login_spinner_open_icon);
                // This is the popup that showCityList just created, or the one from onCreate when
                // cities is empty.
                spinnerPopup.showAsDropDown(findViewById(R.id.login_city_spinner_layout));
                break;

            case R.id.login_county_spinner_layout: // 区列表
                if (selectedCity == null) {
                    showToast("请选择市");
                    return;
                }
                // showCountyList runs before the emptiness check; with empty counties it returns
                // without replacing the popup, and the toast below fires instead.
                showCountyList();
                if (CollectionUtils.isArrayListEmpty(counties)) {
                    showToast("当前市下暂无区信息");
                    return;
                }

                towns.clear();
                orgs.clear();
                selectedCounty = null;
                selectedTown = null;
                selectedOrg = null;

                countyStateImage.setImageResource(R.mipmap.login_spinner_open_icon);
                spinnerPopup.showAsDropDown(findViewById(R.id.login_county_spinner_layout));
                break;

            case R.id.login_town_spinner_layout: // 乡镇列表
                // With no towns, the toast explains why: no county has been chosen yet, there are
                // neither towns nor orgs, or there are no towns but orgs can be picked directly.
                if (CollectionUtils.isArrayListEmpty(towns)) {
                    if (selectedCounty == null) {
                        showToast("请选择区");
                        return;
                    }
                    if (CollectionUtils.isArrayListEmpty(orgs)) {
                        showToast("当前区下暂无乡镇信息");
                        return;
                    }
                    showToast("当前区下无乡镇信息，请直接选择机构");
                    return;
                }
                showTownList();

                orgs.clear();
                selectedTown = null;
                selectedOrg = null;

                townStateImage.setImageResource(R.mipmap.login_spinner_open_icon);
                spinnerPopup.showAsDropDown(findViewById(R.id.login_town_spinner_layout));
                break;

            case R.id.login_org_spinner_layout: // 机构列表
                // When the county has no towns, the org field may open while orgs is still empty
                // and then shows the no-organisation toast; otherwise a town must have produced
                // orgs first.
                if (!noTownList && CollectionUtils.isArrayListEmpty(orgs)) {
                    showToast("请先选择乡镇");
                    return;
                }
                showOrgList();

                if (CollectionUtils.isArrayListEmpty(orgs)) {
                    showToast("无机构信息");
                    return;
                }

                // When the popup is opened from this click, any preselection made by showOrgList
                // is cleared, so the user must pick an item.
                selectedOrg = null;

                orgStateImage.setImageResource(R.mipmap.login_spinner_open_icon);
                spinnerPopup.showAsDropDown(findViewById(R.id.login_org_spinner_layout));
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoginSuccess() {
        // Stores the chosen county's cocode under "current_area_code" before opening MainActivity;
        // finish removes this screen from the back stack.
        PreferenceUtils.putString(mContext, "current_area_code", selectedCounty.cocode);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void onTownsLoaded(ArrayList<MachineBean> towns) {
        // Copies into the existing towns list rather than replacing it, sets noTownList when the
        // reply is null or empty, and rebuilds the town popup content without showing it.
        this.towns.clear();
        if (!CollectionUtils.isArrayListEmpty(towns)) {
            this.towns.addAll(towns);
            noTownList = false;
        } else {
            noTownList = true;
        }
        showTownList();
    }

    @Override
    public void onOrgsLoaded(ArrayList<MachineBean> orgs) {
        // Refills orgs in place in the same way; an empty reply leaves orgs empty, so showOrgList
        // returns early.
        this.orgs.clear();
        if (!CollectionUtils.isArrayListEmpty(orgs)) {
            this.orgs.addAll(orgs);
        }
        showOrgList();
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A popup that is still visible is dismissed so its window does not outlive the activity,
        // and then the reference is dropped.
        if (spinnerPopup != null) {
            if (spinnerPopup.isShowing()) {
                spinnerPopup.dismiss();
            }
            spinnerPopup = null;
        }
    }
}
