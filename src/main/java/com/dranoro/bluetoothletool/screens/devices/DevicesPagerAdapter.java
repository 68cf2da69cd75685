package com.dranoro.bluetoothletool.screens.devices;

import android.support.v4.app.j;
import android.support.v4.app.o;
import android.support.v4.app.t;

import java.util.ArrayList;
import java.util.List;

/**
 * fragments and titles are parallel lists kept the same length by addFragment, so one position
 * indexes both.
 */
public class DevicesPagerAdapter extends t {

    private List<j> fragments = new ArrayList<>();

    private List<String> titles = new ArrayList<>();

    public DevicesPagerAdapter(o fm) {
        super(fm);
    }

    @Override
    public j a(int position) {
        return fragments.get(position);
    }

    /**
     * Pages can only be appended. A position out of range throws IndexOutOfBoundsException in
     * a(int) and b(int).
     */
    public void addFragment(j fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int b() {
        return fragments.size();
    }

    @Override
    public CharSequence b(int position) {
        return titles.get(position);
    }

}
