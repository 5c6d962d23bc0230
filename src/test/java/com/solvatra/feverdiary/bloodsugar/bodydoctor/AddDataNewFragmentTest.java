/*
 * Drives the entry form on tab 0 of TabbedMain under Robolectric, in both input modes, and checks
 * what ends up in DatabaseHandler, on screen and in toasts. Each test builds the activity through
 * start, which first writes the preferences the form reads for its input mode and for the stored
 * height and weight. Dialogs are reached through ShadowDialog's latest dialog, so a helper must
 * run right after the click that opens its dialog. Every click is followed by idling the main
 * looper so posted work lands before the next assertion, and typed readings are saved with
 * TabbedMainTest.save.
 */
package com.solvatra.feverdiary.bloodsugar.bodydoctor;

import static com.solvatra.feverdiary.bloodsugar.bodydoctor.TabbedMainTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.shawnlin.numberpicker.NumberPicker;
import com.solvatra.feverdiary.bloodsugar.bodydoctor.temperature.BloodPressure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AddDataNewFragmentTest {

    static TabbedMain start(boolean textFields) {
        // commit writes synchronously, so the values are in place before the activity is built;
        // numoredit true gives the text fields and false the number pickers, and height 170 unit 0
        // and weight 70 unit 1 come back in saved readings as 170.0 cm and 70.0 kg.
        RuntimeEnvironment.getApplication().getSharedPreferences("mypref", Context.MODE_PRIVATE).edit()
                .putBoolean("numoredit", textFields).putInt("HEIGHT", 170).putInt("HEIGHTUNIT", 0)
                .putInt("WEIGHT", 70).putInt("WEIGHTUNIT", 1).commit();
        // setup runs create, start, resume and visible, so the pager's first pages and their views
        // exist on return.
        return Robolectric.buildActivity(TabbedMain.class).setup().get();
    }

    static String text(TabbedMain activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        // Runs whatever the click posted to the main thread before the caller looks at the dialog
        // or the screen.
        ShadowLooper.idleMainLooper();
    }

    /** A tap in the middle of a number picker, which opens its dialog. */
    static Dialog tap(TabbedMain activity, int picker) {
        View view = activity.findViewById(picker);
        // Only an ACTION_DOWN at the picker's centre is sent, with zero times and no meta state;
        // that is enough for the form to open its entry dialog, which is then the latest one
        // shown.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        return ShadowDialog.getLatestDialog();
    }

    /** Sets a date in the date picker that is open. */
    static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so pickDate(2024, 1, 10) means 10 February 2024.
        dialog.updateDate(year, month, day);
        press(dialog);
    }

    /** Sets a time in the time picker that is open. */
    static void pickTime(int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        press(dialog);
    }

    static void press(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void savesATypedReadingWithTheDateHeightAndWeight() {
        TabbedMain activity = start(true);
        save(activity, "120", "80", "72");
        // Rows come back oldest first, so index 0 is the first reading saved in this test.
        BloodPressure bp = activity.db.getAllBPs().get(0);
        assertEquals("72", bp.GetHeartrate());
        assertEquals("120", bp.GetSystolic());
        assertEquals("80", bp.Getdiastolic());
        // Only the date part is compared with today in the dd/MM/yyyy form; the rest must be a
        // space and a 12-hour hh:mm time with AM or PM.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), bp.GetDateTime().substring(0, 10));
        assertTrue(bp.GetDateTime().matches(".{10} \\d\\d:\\d\\d [AP]M"));
        assertEquals("170.0", bp.GetHeight());
        assertEquals("cm", bp.GetHeightUnit());
        assertEquals("70.0", bp.GetWeight());
        assertEquals("kg", bp.GetWeightUnit());
        // A save vibrates for 50 ms, shows a toast, moves to the history tab and empties the three
        // fields, which is why their joined text is empty.
        assertEquals(50, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals("Record Added", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.tabs)).getSelectedTabPosition());
        assertEquals("", text(activity, R.id.etsys) + text(activity, R.id.etdia) + text(activity, R.id.etpul));
    }

    @Test
    public void storesNothingWhenAFieldIsEmptyOrOutOfRange() {
        TabbedMain activity = start(true);
        // An empty diastolic and a systolic of 301 are each turned away with their own toast, and
        // neither leaves a row behind.
        save(activity, "120", "", "72");
        assertEquals("Enter All values to add record", ShadowToast.getTextOfLatestToast());
        save(activity, "301", "80", "72");
        assertEquals("Please Enter values in Range", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.db.getAllBPs().size());
    }

    @Test
    public void pickerDialogsSetTheValuesAndStageThatAreSaved() {
        // false selects the number-picker mode: the text-field layout is hidden and systolic
        // starts at 110.
        TabbedMain activity = start(false);
        NumberPicker systolic = activity.findViewById(R.id.systolic);
        assertEquals(View.GONE, activity.findViewById(R.id.layEdit).getVisibility());
        assertTrue(activity.findViewById(R.id.man).isShown());
        assertEquals(110, systolic.getValue());

        Dialog dialog = tap(activity, R.id.systolic);
        // Saving the dialog while its field is still empty leaves the dialog open.
        click(dialog, R.id.btnSave);
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.weight)).setText("250");
        click(dialog, R.id.btnSave);
        // 250 sets the stage to STAGE 3 HYPERTENSION; a second entry of 150 then closes the
        // dialog, moves the picker to 150 and lowers the stage to STAGE 2.
        assertEquals("STAGE 3 HYPERTENSION", text(activity, R.id.user_stage));
        dialog = tap(activity, R.id.systolic);
        ((EditText) dialog.findViewById(R.id.weight)).setText("150");
        click(dialog, R.id.btnSave);
        assertFalse(dialog.isShowing());
        assertEquals(150, systolic.getValue());
        assertEquals("STAGE 2 HYPERTENSION", text(activity, R.id.user_stage));

        dialog = tap(activity, R.id.pulse);
        ((EditText) dialog.findViewById(R.id.weight)).setText("201");
        // 201 leaves pulse at 60, so the saved reading below is 150/80/60 with diastolic still at
        // its starting value.
        click(dialog, R.id.btnSave);
        assertEquals(60, ((NumberPicker) activity.findViewById(R.id.pulse)).getValue());

        activity.findViewById(R.id.save1).performClick();
        BloodPressure bp = activity.db.getAllBPs().get(0);
        assertEquals("150/80/60", bp.GetSystolic() + "/" + bp.Getdiastolic() + "/" + bp.GetHeartrate());
    }

    @Test
    public void typingShowsRangeErrorsAndPulsePressureAndMap() {
        TabbedMain activity = start(true);
        EditText sys = activity.findViewById(R.id.etsys);
        sys.setText("320");
        // The error appears as soon as the text changes to a value above 300, and a value back in
        // range clears it.
        assertEquals("Sys value cannot be greater than 300", sys.getError().toString());
        sys.setText("120");
        assertNull(sys.getError());
        ((EditText) activity.findViewById(R.id.etdia)).setText("80");
        // With 120 over 80, pulse pressure is 120 - 80 = 40 and MAP is 80 + 40 / 3 = 93.33, shown
        // to two decimals.
        assertEquals("PP: 40 mmHg", text(activity, R.id.pp));
        assertEquals("MAP: 93.33  mmHg", text(activity, R.id.map));
    }

    @Test
    public void theChosenDateAndTimeAreStoredAndDatecancelGoesBackToNow() {
        TabbedMain activity = start(true);
        activity.findViewById(R.id.datetime).performClick();
        // The date picker's maximum is no later than now, so it offers no future date.
        assertTrue(((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMaxDate() <= System.currentTimeMillis());
        pickDate(2024, 1, 10);
        // Confirming the date opens the time picker, which is then the latest dialog, so these two
        // calls must come in this order; 14:05 shows as 02:05 PM.
        pickTime(14, 5);
        assertEquals("10 Feb 2024,", text(activity, R.id.tvdate));
        assertEquals("02:05 PM", text(activity, R.id.tvtime));
        assertTrue(activity.findViewById(R.id.datecancel).isShown());
        save(activity, "120", "80", "72");
        // The stored moment is 10/02/2024 02:05 PM, while the label reads 10 Feb 2024,.
        assertEquals("10/02/2024 02:05 PM", activity.db.getAllBPs().get(0).GetDateTime());

        // datecancel hides itself and puts the label back to today's date.
        activity.findViewById(R.id.datecancel).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.datecancel).getVisibility());
        assertEquals(new SimpleDateFormat("dd MMM yyyy").format(new Date()) + ",", text(activity, R.id.tvdate));
    }

    @Test
    public void theDateAndTimeFieldsSetTheStoredMoment() {
        TabbedMain activity = start(true);
        activity.findViewById(R.id.date_id).performClick();
        pickDate(2024, 1, 10);
        // The date field shows the month without a leading zero, 10/2/2024, yet the stored moment
        // pads it to 10/02/2024.
        assertEquals("10/2/2024", text(activity, R.id.date_id));
        activity.findViewById(R.id.time_id).performClick();
        pickTime(9, 30);
        assertEquals("09:30 AM", text(activity, R.id.time_id));
        save(activity, "120", "80", "72");
        assertEquals("10/02/2024 09:30 AM", activity.db.getAllBPs().get(0).GetDateTime());
    }
}
