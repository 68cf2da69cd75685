/*
 * Backs the devices pager with two parallel lists, pages and their titles, which addFragment keeps
 * the same length by appending to both together. getItem and getPageTitle read the entry at the
 * same index and getCount is the list size, so position 0 is the first page added.
 */
package com.dranoro.bluetoothletool.screens.devices;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DevicesPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    private List<String> titles = new ArrayList<>();

    public DevicesPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Pages can only be appended. A position out of range throws IndexOutOfBoundsException in
     * getItem(int) and getPageTitle(int).
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

}
