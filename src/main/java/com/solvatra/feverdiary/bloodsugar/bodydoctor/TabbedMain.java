package com.solvatra.feverdiary.bloodsugar.bodydoctor;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solvatra.feverdiary.bloodsugar.bodydoctor.temperature.BloodPressure;
import com.solvatra.feverdiary.bloodsugar.bodydoctor.temperature.CustomListAdapter;
import com.solvatra.feverdiary.bloodsugar.bodydoctor.temperature.CustomNewListAdapter;

import java.util.List;

/**
 * The launcher screen: tab 0 is the entry form, tab 1 the history cards and tab 2 the compact list
 * of the stored readings.
 */
public class TabbedMain extends AppCompatActivity {
    private static final String[] TITLES = {"Add", "History", "List"};
    private final ListFragment[] lists = new ListFragment[2];
    DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabbed_main);
        db = new DatabaseHandler(this);
        ViewPager viewPager = findViewById(R.id.container);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new AddDataNewFragment() : new ListFragment();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A list tab is kept, whether new or restored, so that dataUpdated can refill it.
                // One that comes back with its adapter is already current.
                Object fragment = super.instantiateItem(container, position);
                if (position > 0) {
                    lists[position - 1] = (ListFragment) fragment;
                    if (lists[position - 1].getListAdapter() == null) {
                        dataUpdated();
                    }
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
    }

    /**
     * Called after a reading is saved: both lists show what is stored now.
     */
    public void dataUpdated() {
        List<BloodPressure> bpLogs = db.getAllBPs();
        if (lists[0] != null) {
            lists[0].setListAdapter(new CustomListAdapter(this, bpLogs));
        }
        if (lists[1] != null) {
            lists[1].setListAdapter(new CustomNewListAdapter(this, bpLogs));
        }
    }
}
