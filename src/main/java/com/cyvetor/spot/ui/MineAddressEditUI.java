/*
 * Form screen for creating or editing a delivery address. An address parcelled in "intent:item"
 * means edit, and none means create with a fresh MineAddress. The title-bar "完成" menu validates
 * the fields into that address and sends one add-or-update request. The screen itself is that
 * request's callback and finishes with RESULT_OK on success. The area comes from a three-level
 * picker whose lists opt1, opt2 and opt3 are built by initData: from the local area table half a
 * second after binding, or from the network when the picker opens with no data. Delete is offered
 * only when editing.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Sqlite;
import abs.data.ask.Callback;
import abs.ui.AbsUI;
import abs.util.Dialog;
import abs.util.Toast;
import abs.util.Util;
import abs.widget.ClearEditText;
import abs.widget.SwitchView;
import abs.widget.Titlebar;

import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.MineAddress;
import com.cyvetor.spot.data.MineAddressArea;
import com.cyvetor.spot.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址新建与修改
 */
public class MineAddressEditUI extends AbsUI implements Callback<Abs> {

    @Bind(R.id.address_name) ClearEditText addressName;
    @Bind(R.id.address_tel) ClearEditText addressTel;
    @Bind(R.id.address_area) TextView addressArea;
    @Bind(R.id.address_addr) ClearEditText addressAddr;
    @Bind(R.id.address_switch_layout) View addressSwitchLayout;
    @Bind(R.id.address_switch) SwitchView addressSwitch;
    @Bind(R.id.address_delete) TextView addressDelete;

    private MineAddress address;

    public ArrayList<String> opt1;
    public ArrayList<ArrayList<String>> opt2;
    public ArrayList<ArrayList<ArrayList<String>>> opt3;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        // A null extra means a new address; the title shows which mode applies.
        address = getIntent().getParcelableExtra("intent:item");
        return builder.title(address == null ? "新建地址" : "编辑地址").menuText("完成").build();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // Prefixing "" converts the editable text to a String before it is checked.
        address.deliName = "" + addressName.getText();
        if (Util.isEmpty(address.deliName)) {
            Toast.info("请输入收货人");
            return;
        }
        address.deliTel = "" + addressTel.getText();
        if (Util.isEmpty(address.deliTel)) {
            Toast.info("请输入手机号");
            return;
        } else if (!address.deliTel.startsWith("1") || address.deliTel.length() != 11) {
            Toast.info("请输入正确的手机号");
            return;
        }
        // The area is not read from the view; deliArea is set only by a picker selection or comes
        // with an edited address.
        if (Util.isEmpty(address.deliArea)) {
            Toast.info("请选择所在省市区");
            return;
        }
        address.deliAddr = "" + addressAddr.getText();
        if (Util.isEmpty(address.deliAddr)) {
            Toast.info("请输入详细地址");
            return;
        }

        // The default flag comes from the switch; in edit mode its row is hidden, but its state
        // was set from defaultDeli.
        Api.self(SpotAsk.class).addressAddOrUpdate(address.deliId, address.deliName, address.deliTel, address.deliArea, address.deliAddr, addressSwitch.isOn()).enqueue(this);
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_mine_address_edit;
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        if (address == null) {
            address = new MineAddress();
            // New addresses start with the default switch on.
            addressSwitch.setOn(true);
            addressDelete.setVisibility(View.GONE);
            addressSwitchLayout.setVisibility(View.VISIBLE);
        } else {
            addressDelete.setVisibility(View.VISIBLE);
            addressSwitchLayout.setVisibility(View.GONE);
            addressName.setText(address.deliName);
            addressTel.setText(address.deliTel);
            addressArea.setText(address.deliArea);
            addressAddr.setText(address.deliAddr);
            addressSwitch.setOn(address.defaultDeli == 1);
        }
        // Loads cached areas 500 ms later on the main thread; an empty table leaves the lists
        // unset, so the picker fetches areas from the network when opened.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                List<MineAddressArea> list = Sqlite.select(MineAddressArea.class).list();
                if (list != null && list.size() > 0) {
                    initData(list);
                }
            }
        }, 500);
    }

    /**
     * Fetches the area tree and stores it locally. With a picker, it also builds the options and
     * shows it. On failure with a picker, an error message is shown.
     */
    public void showCity(final OptionsPickerView<String> popupWindow) {
        Api.self(SpotAsk.class).addressArea().enqueue(new Callback<Abl<List<MineAddressArea>>>() {
            @Override
            public void success(final Abl<List<MineAddressArea>> absData) {
                // Saves the fetched areas to the local table before building the options.
                Sqlite.insert(absData.data(), "", new String[0]);
                if (popupWindow != null) {
                    initData(absData.data());
                    popupWindow.setPicker(opt1, opt2, opt3, true);
                    popupWindow.show();
                }
            }

            @Override
            public void failure(int errCode, String errInfo) {
                if (popupWindow != null) {
                    Toast.error("获取地区失败");
                }
            }
        });
    }

    /**
     * Flattens the area tree into the picker's parallel lists: opt1[i] is entry i's p, opt2[i][j]
     * its city j's n, and opt3[i][j][k] that city's area k's s. A null input leaves the previous
     * lists untouched.
     */
    public void initData(List<MineAddressArea> mineAddressAreas) {
        if (mineAddressAreas != null) {
            opt1 = new ArrayList<>();
            opt2 = new ArrayList<>();
            opt3 = new ArrayList<>();
            for (MineAddressArea area : mineAddressAreas) {
                opt1.add(area.p);
                ArrayList<String> cities = new ArrayList<>();
                ArrayList<ArrayList<String>> areas = new ArrayList<>();
                if (area.c != null) {
                    for (MineAddressArea.CItem city : area.c) {
                        cities.add(city.n);
                        ArrayList<String> as = new ArrayList<>();
                        if (city.a != null) {
                            for (MineAddressArea.AItem a : city.a) {
                                as.add(a.s);
                            }
                        }
                        // A city with no areas gets one "城区" entry. E.g. cities A (no areas) and B
                        // (areas x, y) give opt2 [A, B] and opt3 [[城区], [x, y]].
                        if (as.size() == 0) {
                            as.add("城区");
                        }
                        areas.add(as);
                    }
                }
                if (cities == null && cities.size() == 0) {
                    cities = null;
                }
                opt2.add(cities);
                if (areas == null && areas.size() == 0) {
                    areas = null;
                }
                opt3.add(areas);
            }
        }
    }

    @OnClick(R.id.address_delete)
    void delete() {
        // The loading dialog is dismissed in both callbacks.
        Dialog.loading(this);
        Api.self(SpotAsk.class).addressDelete(address.deliId).enqueue(new Callback<Abs>() {
            @Override
            public void success(Abs absData) {
                Dialog.dismiss(MineAddressEditUI.this);
                // The local copy is removed only after the server reports success.
                Sqlite.delete(MineAddress.class, "deliId = " + DatabaseUtils.sqlEscapeString(String.valueOf(address.deliId)));
                Toast.success("删除成功");
                // RESULT_OK tells the calling list screen to refresh.
                MineAddressEditUI.this.setResult(RESULT_OK);
                finish();
            }

            @Override
            public void failure(int errCode, String errInfo) {
                Dialog.dismiss(MineAddressEditUI.this);
                Toast.error("删除失败");
            }
        });
    }

    @OnClick(R.id.address_area_layout)
    void input(View view) {
        // Hides the keyboard before the picker opens.
        Util.hideSoftInput(addressName);
        final OptionsPickerView<String> popupWindow = new OptionsPickerView<>(this);
        Tools.optionsPicker(popupWindow);
        popupWindow.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Tries the full three-level text first. If any lookup throws, such as an index
                // out of range or a null list, it falls back to the first two levels, then to the
                // first level alone. E.g. with province "P", city "C" and area "D" it sets "PCD".
                try {
                    addressArea.setText(opt1.get(options1) + opt2.get(options1).get(option2) + opt3.get(options1).get(option2).get(options3));
                } catch (Exception e) {
                    try {
                        addressArea.setText(opt1.get(options1) + opt2.get(options1).get(option2));
                    } catch (Exception e1) {
                        addressArea.setText(opt1.get(options1));
                    }
                }
                // The chosen text, not the indices, becomes deliArea, which onMenuClick checks and
                // sends.
                address.deliArea = "" + addressArea.getText();
            }
        });
        // With no options yet, showCity fetches them and opens the picker on success. Otherwise
        // the cached lists are shown with cyclic scrolling off on all three wheels.
        if (opt1 == null || opt1.size() == 0) {
            showCity(popupWindow);
        } else {
            popupWindow.setPicker(opt1, opt2, opt3, true);
            popupWindow.setCyclic(false, false, false);
            popupWindow.show();
        }
    }

    @Override
    public void success(Abs absData) {
        // An empty deliId marks a new address; only the message differs, and both branches return
        // RESULT_OK.
        if (Util.isEmpty(address.deliId)) {
            setResult(RESULT_OK);
            Toast.success("添加成功");
        } else {
            setResult(RESULT_OK);
            Toast.success("修改成功");
        }
        finish();
    }

    @Override
    public void failure(int errCode, String errInfo) {
        // Same empty-deliId test as success, choosing the add or the update failure message.
        if (Util.isEmpty(address.deliId)) {
            Toast.error("添加失败");
        } else {
            Toast.error("修改失败");
        }
    }

}
