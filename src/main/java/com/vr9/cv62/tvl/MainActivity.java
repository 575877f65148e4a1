/*
 * Switches one container between four tab fragments. onCreate first looks up each fragment by its
 * "tab"+index tag, so fragments that Android restores after recreating the activity are reused
 * rather than added twice. It then wires each button to selectTab and opens tab 0. selectTab hides
 * every other known fragment, colours the chosen button, and either adds a fresh fragment from
 * newTab or shows the existing one, all in one transaction. Permission results are passed on to
 * PermissionUtil.
 */
package com.vr9.cv62.tvl;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.vr9.cv62.tvl.fragment.HomeFragment;
import com.vr9.cv62.tvl.fragment.SettingFragment;
import com.vr9.cv62.tvl.fragment.TabThreeFragment;
import com.vr9.cv62.tvl.fragment.TabTwoFragment;

import common.time.keeper.core.util.PermissionUtil;

/**
 * The launcher: four tabs over one container; a tab's fragment is added on its first visit and
 * shown or hidden after that, and found again by its tag when Android rebuilds the activity.
 */
public class MainActivity extends FragmentActivity {

    /**
     * tabIds and fragments are parallel arrays: index i names the button, the fragment slot and
     * the tag "tab"+i.
     */
    public final int[] tabIds = {R.id.tab_home, R.id.tab_two, R.id.tab_three, R.id.tab_setting};
    public final Fragment[] fragments = new Fragment[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int i = 0; i < tabIds.length; i++) {
            final int index = i;
            // This is null on a fresh start and set only for a fragment that the fragment manager
            // restored.
            fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            findViewById(tabIds[i]).setOnClickListener(v -> selectTab(index));
        }
        selectTab(0);
    }

    public void selectTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Null slots are skipped because a tab not yet visited has no fragment to hide.
            if (i != index && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
            ((TextView) findViewById(tabIds[i])).setTextColor(i == index ? Color.parseColor("#FF7A45") : Color.GRAY);
        }
        if (fragments[index] == null) {
            // The slot is filled at once, though the transaction is applied later, so a quick
            // second tap finds the fragment and shows it instead of adding another.
            fragments[index] = newTab(index);
            transaction.add(R.id.fl_container, fragments[index], "tab" + index);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new TabTwoFragment();
            case 2:
                return new TabThreeFragment();
            default:
                // The default case covers index 3, and it would also answer any other index with a
                // SettingFragment.
                return new SettingFragment();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionUtil answers its pending callback only when the result reaches it from here.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
