/*
 * Checks TabbedMain's three tabs and its two history lists under Robolectric, with the activity
 * built fresh before each test and no preferences written first, so the form opens in text-field
 * mode. save types a reading and taps save1, and list selects a tab and returns that tab's
 * ListView; AddDataNewFragmentTest reuses save. Readings come back oldest first, so adapter
 * position 0 is the first one saved.
 */
package com.solvatra.feverdiary.bloodsugar.bodydoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.ListFragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TabbedMainTest {
    TabbedMain activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(TabbedMain.class).setup().get();
    }

    /** Types a reading into the entry form's text fields and taps save1. */
    static void save(TabbedMain activity, String sys, String dia, String pul) {
        ((EditText) activity.findViewById(R.id.etsys)).setText(sys);
        ((EditText) activity.findViewById(R.id.etdia)).setText(dia);
        ((EditText) activity.findViewById(R.id.etpul)).setText(pul);
        // Idling lets any work posted by the save finish before the caller reads the lists or the
        // form.
        activity.findViewById(R.id.save1).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The list on tab 1 (history cards) or tab 2 (compact rows). */
    static ListView list(TabbedMain activity, int tab) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(tab).select();
        ShadowLooper.idleMainLooper();
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so this
        // finds the ListFragment that instantiateItem kept for that tab.
        return ((ListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":" + tab)).getListView();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void startsWithThreeTabsAndTheEntryForm() {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals(0, tabs.getSelectedTabPosition());
        assertTrue(activity.findViewById(R.id.etsys).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.layNumberPicker).getVisibility());
    }

    @Test
    public void listsOpenEmptyWithNoReadings() {
        // dataUpdated gives a new list tab an adapter even when nothing is stored, so both
        // adapters exist and are empty.
        assertEquals(0, list(activity, 1).getAdapter().getCount());
        assertEquals(0, list(activity, 2).getAdapter().getCount());
    }

    @Test
    public void historyCardsAndCompactRowsShowEverySavedReading() {
        // The weight is read at save time, so preferences written after start still give the card
        // its 70.0 kg.
        activity.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit()
                .putInt("WEIGHT", 70).putInt("WEIGHTUNIT", 1).commit();
        save(activity, "99", "60", "70");
        save(activity, "120", "80", "72");

        ListView cards = list(activity, 1);
        ListAdapter adapter = cards.getAdapter();
        assertEquals(2, adapter.getCount());
        View first = adapter.getView(0, null, cards);
        // The card labels the first value with °F and the second with °C; 99 is Normal with a
        // green band, and 120 below is Hyperpyrexia(High Fever) with a red one.
        assertEquals("99 °F", text(first, R.id.sys));
        assertEquals("60 °C", text(first, R.id.dia));
        assertEquals("70", text(first, R.id.pul));
        assertEquals("70.0 kg", text(first, R.id.weight));
        assertEquals("Normal", text(first, R.id.stagetx));
        assertEquals(ContextCompat.getColor(activity, R.color.colorGreen),
                ((ColorDrawable) first.findViewById(R.id.stage).getBackground()).getColor());
        // The card splits the stored moment into a dd/MM/yyyy date and a 12-hour time.
        assertTrue(text(first, R.id.date).matches("\\d\\d/\\d\\d/\\d{4}"));
        assertTrue(text(first, R.id.time).matches("\\d\\d:\\d\\d [AP]M"));
        View second = adapter.getView(1, null, cards);
        assertEquals("Hyperpyrexia(High Fever)", text(second, R.id.stagetx));
        assertEquals(ContextCompat.getColor(activity, R.color.colorRed),
                ((ColorDrawable) second.findViewById(R.id.stage).getBackground()).getColor());

        ListView rows = list(activity, 2);
        assertEquals(2, rows.getAdapter().getCount());
        // Position 1 is the later 120/80/72 reading, drawn with circularbuttonhigh2.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("120", text(row, R.id.sys));
        assertEquals("80", text(row, R.id.dia));
        assertEquals("72", text(row, R.id.pul));
        assertEquals(R.drawable.circularbuttonhigh2,
                shadowOf(row.findViewById(R.id.stage).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aReadingFrom95To97AndADateSavedInAnotherLocaleStillShow() {
        // The reading is saved under a Korean default locale, and the default goes back to US
        // before the lists draw it, so the date text must come through unchanged and 96 must still
        // count as Normal.
        Locale.setDefault(Locale.KOREA);
        save(activity, "96", "60", "70");
        Locale.setDefault(Locale.US);
        String stored = activity.db.getAllBPs().get(0).GetDateTime();

        ListView cards = list(activity, 1);
        View card = cards.getAdapter().getView(0, null, cards);
        assertEquals(stored, text(card, R.id.date));
        assertEquals("Normal", text(card, R.id.stagetx));
        ListView rows = list(activity, 2);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(stored, text(row, R.id.date));
        assertEquals(R.drawable.circularbuttonnorm,
                shadowOf(row.findViewById(R.id.stage).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aSaveRefreshesBothOpenLists() {
        // Opening both lists first makes each fragment exist and be kept for dataUpdated.
        ListView cards = list(activity, 1);
        ListView rows = list(activity, 2);
        // With ViewPager's default offscreen limit of one page, tab 1 keeps both tab 0, whose
        // fields save needs, and tab 2 attached.
        list(activity, 1);
        save(activity, "100", "70", "65");
        // The ListViews taken before the save now hold one row each, so the save replaced the
        // adapters of lists that were already open.
        assertEquals(1, cards.getAdapter().getCount());
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("100 °F", text(cards.getAdapter().getView(0, null, cards), R.id.sys));
    }
}
