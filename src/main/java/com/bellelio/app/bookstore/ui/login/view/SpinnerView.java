/*
 * Shows the chosen area name with an open/closed arrow, and drops a PopupWindow list below itself
 * for picking a city, county, town or org. Each init method rebuilds the popup through initPop and
 * puts an adapter for its item type into the new recycler. On a row tap it hides the popup, calls
 * its listener, then writes the picked name into the header. The header click, showSpinner and
 * hideSpinner share isOpen and popupWindow. initPop replaces popupWindow and xRecyclerView, so an
 * adapter must be set after it, and hideSpinner leaves popupWindow null until initPop runs again.
 */
package com.bellelio.app.bookstore.ui.login.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.bean.City;
import com.bellelio.app.bookstore.bean.County;
import com.bellelio.app.bookstore.bean.MachineBean;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.login.spinner.CityAdapter;
import com.bellelio.app.bookstore.ui.login.spinner.CountyAdapter;
import com.bellelio.app.bookstore.ui.login.spinner.MachineAdapter;
import com.bellelio.app.bookstore.utils.CollectionUtils;

import java.util.ArrayList;

public class SpinnerView extends LinearLayout {
    private Context mContext;
    private TextView mAreaName;
    private ImageView mStateImage;
    /**
     * Replaced by each initPop and set to null by hideSpinner.
     */
    private PopupWindow popupWindow = null;
    /**
     * Tracks whether the dropdown is shown; it starts false, so initView sets the closed arrow,
     * and each header click flips it.
     */
    private boolean isOpen;
    /**
     * The list inside the current popup's content; it belongs to whichever popup initPop built
     * last.
     */
    private XRecyclerView xRecyclerView;


    public SpinnerView(Context context) {
        super(context);
        init(context);

    }


    public SpinnerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public SpinnerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Inflating with this view as root and attachToRoot true makes the layout's views children of
     * this LinearLayout, which the findViewById calls in initView rely on.
     */
    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_login_spinner, this, true);
        initView();
    }


    private void initView() {
        View headerView = findViewById(R.id.login_spinner_layout);
        mAreaName = findViewById(R.id.login_area_name);
        mStateImage = findViewById(R.id.login_spinner_state_icon);
        // isOpen still holds its default false during construction, so this branch sets the closed
        // icon.
        if (isOpen) {
            mStateImage.setImageResource(R.mipmap.login_spinner_open_icon);
        } else {
            mStateImage.setImageResource(R.mipmap.login_spinner_close_icon);
        }
        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped first, so a click while open hides the list and a click
                // while closed shows it.
                isOpen = !isOpen;
                if (isOpen) {
                    showSpinner();
                } else {
                    hideSpinner();
                }
            }
        });

        // Builds the popup during construction so the init methods can attach an adapter before
        // any click.
        initPop();
    }


    /*市*/
    public void initCity(ArrayList<City> data, final CitySelectListener citySelectListener) {
        // An earlier pick has dropped the popup, so a new one is built, as the other lists do.
        initPop();
        // Unlike the other init methods, initCity takes the list even when it is empty, and it
        // opens the popup at the end instead of setting header text.
        CityAdapter cityAdapter = new CityAdapter(mContext);
        xRecyclerView.setAdapter(cityAdapter);
        cityAdapter.setData(data);
        cityAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // Taps with no item or no listener do nothing and leave the popup open.
                if (data != null && citySelectListener != null) {
                    City city = (City) data;
                    // The popup is hidden before the listener runs, so the listener sees the
                    // closed state; the header text is set last.
                    hideSpinner();
                    citySelectListener.onCitySelected(city);
                    mAreaName.setText(city.ciname);

                }
            }
        });
        popupWindow.showAsDropDown(this);
    }


    /*区*/
    public void initCounty(ArrayList<County> data, final CountySelectListener countySelectListener) {
        // When CollectionUtils reports the list empty, the header, popup and any earlier adapter
        // stay unchanged.
        if (!CollectionUtils.isArrayListEmpty(data)) {
            initPop();
            // Before any tap the header shows the first item; for example, counties [A, B] show A.
            mAreaName.setText(data.get(0).coname);
            CountyAdapter countyAdapter = new CountyAdapter(mContext);
            xRecyclerView.setAdapter(countyAdapter);
            countyAdapter.setData(data);
            countyAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    if (data != null && countySelectListener != null) {
                        County county = (County) data;
                        hideSpinner();
                        countySelectListener.onCountySelected(county);
                        mAreaName.setText(county.coname);

                    }
                }
            });
        }
    }


    public void initTown(ArrayList<MachineBean> data, final TownSelectListener townSelectListener) {
        if (!CollectionUtils.isArrayListEmpty(data)) {
            initPop();
            mAreaName.setText(data.get(0).townName);
            // Type "0" makes MachineAdapter title each row with townName, the same field written
            // to the header above.
            MachineAdapter townAdapter = new MachineAdapter(mContext, "0");
            xRecyclerView.setAdapter(townAdapter);
            townAdapter.setData(data);
            townAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    if (data != null && townSelectListener != null) {
                        MachineBean town = (MachineBean) data;
                        hideSpinner();
                        townSelectListener.onTownSelected(town);
                        mAreaName.setText(town.townName);

                    }
                }
            });
        }
    }


    /**
     * Same flow as initTown, but the rows and the starting header text use userZch.
     */
    public void initOrg(ArrayList<MachineBean> data, final OrgSelectListener orgSelectListener) {
        if (!CollectionUtils.isArrayListEmpty(data)) {
            initPop();
            mAreaName.setText(data.get(0).userZch);
            // Type "1" makes MachineAdapter use userZch, the same field written to the header.
            MachineAdapter orgAdapter = new MachineAdapter(mContext, "1");
            xRecyclerView.setAdapter(orgAdapter);
            orgAdapter.setData(data);
            orgAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    if (data != null && orgSelectListener != null) {
                        MachineBean org = (MachineBean) data;
                        hideSpinner();
                        orgSelectListener.onOrgSelected(org);
                        mAreaName.setText(org.userZch);

                    }
                }
            });
        }
    }


    /**
     * 打开spinner
     */
    private void showSpinner() {
        // Sets isOpen here too, so the flag and the icon agree.
        isOpen = true;
        mStateImage.setImageResource(R.mipmap.login_spinner_open_icon);
        // Builds a fresh popup, replacing popupWindow and xRecyclerView, then anchors it below
        // this view.
        initPop();
        popupWindow.showAsDropDown(this);

    }


    private void initPop() {
        View contentView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_login_pop, null, false);
        xRecyclerView = contentView.findViewById(R.id.login_spinner);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(false);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that, with outside touch enabled, a tap outside
        // dismisses the popup; that dismissal does not reset isOpen or the icon.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent_color));
        popupWindow.setOutsideTouchable(true);
    }


    /**
     * 隐藏spinner
     */
    private void hideSpinner() {
        isOpen = false;
        mStateImage.setImageResource(R.mipmap.login_spinner_close_icon);
        // After dismissing, the field is nulled, so any later popup use must come after initPop.
        popupWindow.dismiss();
        popupWindow = null;
    }


    /**
     * Called with the MachineBean tapped in the org list.
     */
    public interface OrgSelectListener {
        void onOrgSelected(MachineBean org);
    }


    public interface TownSelectListener {
        void onTownSelected(MachineBean town);
    }


    public interface CountySelectListener {
        void onCountySelected(County county);
    }


    /**
     * Called with the City tapped in the city list.
     */
    public interface CitySelectListener {
        void onCitySelected(City city);
    }

}
