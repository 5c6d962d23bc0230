/*
 * Collects one blood pressure reading (systolic, diastolic, pulse) and saves it with a timestamp
 * and the user's stored height and weight. The boolean preference "numoredit" picks the input
 * mode: typed edit fields (the default) or number pickers. Each picker change is copied into the
 * edit fields and sets a stage label and colour bar, and tapping a picker opens a dialog for
 * typing an exact value. The date and time pickers all edit one shared mutable `NewDate`, which
 * the save handler reads. On save, the values are range-checked, the height and weight are read
 * from preferences, the record goes to `DatabaseHandler.addBP`, and the screen switches to the
 * second tab.
 */
package com.solvatra.feverdiary.bloodsugar.bodydoctor;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.shawnlin.numberpicker.NumberPicker;
import com.solvatra.feverdiary.bloodsugar.bodydoctor.temperature.BloodPressure;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The fields hold views bound in `onCreateView`, plus state shared between listeners: the
 * `NewDate` timestamp, the body measurements loaded at save time, and the calendar fields that
 * seed the picker dialogs.
 */
public class AddDataNewFragment extends Fragment {
    /**
     * The save handler reads only these three fields. In picker mode they are filled from the
     * pickers, both on every picker change and again just before saving.
     */
    EditText etSys, etDia, etPul;
    TextView tvSdBp, tvAverageBP,tvDate,tvTime,man;
    /**
     * Shows the stage of whichever of systolic or diastolic changed last. It is set both by the
     * picker change listeners and by the typed-value dialogs.
     */
    public TextView user_stage;
    SharedPreferences sharedPreferences;

    Button Save, Save1;
    LinearLayout dateLayout,layEdit,layNumberPicker,bar_color;

    /**
     * These are overwritten with the current calendar values each time a date or time dialog
     * opens. That way each dialog starts at today or now, not at the value held in `NewDate`.
     */
    private int year,day,month,mHour, mMinute;
    TextInputLayout datelayout, timelayout;
    TextInputEditText txdate, txtime;
    /**
     * Holds the timestamp saved with the record. The pickers edit it in place, while
     * `SetTodayDate` and the date cancel button replace it with a new instance set to now.
     */
    private Date NewDate=null;
    DatabaseHandler db;
    FrameLayout contentView;
    LinearLayout edits;
    /**
     * Their values are copied into `etSys`, `etDia` and `etPul` both by the change listeners and
     * by the save handler in picker mode.
     */
    public NumberPicker systolic, diastolic, pulse;
    /**
     * These are loaded from preferences only when saving, and they keep their last values between
     * saves. If a unit key was never stored they stay at 0, and the matching unit string stays
     * empty.
     */
    double heightValue = 0;
    private static final String Dobpref = "dob";
    /**
     * These are the preference keys that the save handler reads. Units are stored as ints, and the
     * measurements as ints converted to double.
     */
    String Weightpref = "WEIGHT";
    String Heightpref = "HEIGHT";
    String WeightUnitPref = "WEIGHTUNIT";
    String HeightUnitPref = "HEIGHTUNIT";
    /**
     * Each picker listener writes the mirrored value here and then makes the field invisible, so
     * the value is held but not shown.
     */
    EditText sysEdit,diaEdit,pulseEdit;
    /**
     * These labels show the pulse pressure and mean arterial pressure that the text watchers on
     * `etSys` and `etDia` compute.
     */
    TextView pulsePressure,map;


    LinearLayout datetime;
    ImageView datecancel;
    double weightValue = 0;
    /**
     * These are the unit strings stored with the record. They stay empty until the matching unit
     * preference exists.
     */
    String heightunit = "", weightunit="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // `attachToRoot` is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_adddatanew, container, false);
        man=rootView.findViewById(R.id.man);
        // This preference file supplies the input mode flag and the stored height, weight and
        // their units.
        sharedPreferences = getContext().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        dateLayout = rootView.findViewById(R.id.datelayout);
        tvDate = rootView.findViewById(R.id.tvdate);
        tvTime = rootView.findViewById(R.id.tvtime);
        datecancel = rootView.findViewById(R.id.datecancel);
        datetime=rootView.findViewById(R.id.datetime);
        contentView=rootView.findViewById(R.id.adddatanew);
        edits = rootView.findViewById(R.id.edits);
        user_stage=rootView.findViewById(R.id.user_stage);


        bar_color=rootView.findViewById(R.id.bar_color);
        systolic = rootView.findViewById(R.id.systolic);
        diastolic = rootView.findViewById(R.id.diastolic);
        pulse = rootView.findViewById(R.id.pulse);

        // These defaults are set before any change listener is attached, so they produce no stage
        // label. In picker mode they are the values saved if the user never touches the pickers.
        systolic.setValue(110);
        diastolic.setValue(80);
        pulse.setValue(60);
        // The library repeats the value step at this interval while a picker arrow is held down.
        systolic.setOnLongPressUpdateInterval(100);
        diastolic.setOnLongPressUpdateInterval(100);
        pulse.setOnLongPressUpdateInterval(100);
        sysEdit=rootView.findViewById(R.id.sysedit);
        diaEdit=rootView.findViewById(R.id.diaedit);
        pulseEdit=rootView.findViewById(R.id.pulseedit);
        // Tapping the systolic picker opens a dialog without a title for typing an exact value.
        // The soft keyboard is forced up when the dialog opens and hidden again on dismiss.
        systolic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog mydialog =new Dialog(getContext());
                mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mydialog.setContentView(R.layout.dialogsystolic);
                EditText valueEdit=mydialog.findViewById(R.id.weight);
                Button save=mydialog.findViewById(R.id.btnSave);
                Button cancel=mydialog.findViewById(R.id.btncancel);
                // This is called before `show`, so the keyboard toggle is requested while the
                // dialog is still being built.
                openkeyboard();
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Saving with an empty field does nothing, and the dialog stays open. A
                        // non-empty value outside the range closes the dialog and leaves the
                        // picker unchanged: typing 35, for example, just dismisses.
                        if(!valueEdit.getText().toString().isEmpty()) {
                            // The accepted range is 40 to 300 inclusive, the same as the systolic
                            // range checked on save.
                            if (Integer.parseInt(valueEdit.getText().toString()) < 301 && Integer.parseInt(valueEdit.getText().toString()) > 39) {
                                systolic.setValue(Integer.parseInt(valueEdit.getText().toString()));
                                // The stage label is set here directly from the typed value,
                                // rather than relying on the picker's change listener. These bands
                                // match the ones in the systolic listener below. Every accepted
                                // value, 40 to 300, falls in one band.
                                if (Integer.parseInt(valueEdit.getText().toString()) >= 40 && Integer.parseInt(valueEdit.getText().toString()) <= 89)
                                {
                                    user_stage.setText("LOW");
                                    bar_color.setBackgroundResource(R.drawable.low_stage);
                                }
                                else if (Integer.parseInt(valueEdit.getText().toString()) >= 90 && Integer.parseInt(valueEdit.getText().toString()) <= 119)
                                {
                                    user_stage.setText("OPTIMAL");
                                    bar_color.setBackgroundResource(R.drawable.optimal_stage);
                                }
                                else if (Integer.parseInt(valueEdit.getText().toString()) >= 120 && Integer.parseInt(valueEdit.getText().toString()) <= 125)
                                {
                                    user_stage.setText("NORMAL");
                                    bar_color.setBackgroundResource(R.drawable.normal_stage);
                                }
                                else if (Integer.parseInt(valueEdit.getText().toString()) >= 126 && Integer.parseInt(valueEdit.getText().toString()) <= 140)
                                {
                                    user_stage.setText("STAGE 1 HYPERTENSION");
                                    bar_color.setBackgroundResource(R.drawable.stage1_stage);
                                }
                                else if (Integer.parseInt(valueEdit.getText().toString()) >= 141 && Integer.parseInt(valueEdit.getText().toString()) <= 160)
                                {
                                    user_stage.setText("STAGE 2 HYPERTENSION");
                                    bar_color.setBackgroundResource(R.drawable.stage2_stage);
                                }
                                else if (Integer.parseInt(valueEdit.getText().toString()) >= 160 && Integer.parseInt(valueEdit.getText().toString()) <= 300)
                                {
                                    // This branch is reached only for 161 to 300. A typed 160 has
                                    // already matched stage 2 above.
                                    user_stage.setText("STAGE 3 HYPERTENSION");
                                    bar_color.setBackgroundResource(R.drawable.stage3_stage);
                                }
                            }
                            // The dismiss sits inside the non-empty check, so it runs for any
                            // non-empty input, whether in range or not.
                            mydialog.dismiss();
                        }
                    }

                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mydialog.dismiss();
                    }
                });
                // Attaching the dismiss listener after `show` still catches every dismissal. Both
                // show and dismissal happen on the UI thread, and a dismissal can come only from a
                // later event.
                mydialog.show();
                mydialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        closekeyboard();
                    }
                });
            }
        });
        // This mirrors the systolic dialog, with its own layout and the diastolic stage bands.
        diastolic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog mydialog =new Dialog(getContext());
                mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mydialog.setContentView(R.layout.dialogdiastolic);
                EditText valueEdit=mydialog.findViewById(R.id.weight);
                Button save=mydialog.findViewById(R.id.btnSave);
                Button cancel=mydialog.findViewById(R.id.btncancel);
                openkeyboard();
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!valueEdit.getText().toString().isEmpty()) {
                            // The accepted range is 40 to 300, the same as the diastolic range
                            // checked on save.
                            if (Integer.parseInt(valueEdit.getText().toString()) < 301 && Integer.parseInt(valueEdit.getText().toString()) > 39) {
                                diastolic.setValue(Integer.parseInt(valueEdit.getText().toString()));
                                // These diastolic bands must match those in the diastolic change
                                // listener. Every accepted value, 40 to 300, falls in one band.
                                if (Integer.parseInt(valueEdit.getText().toString()) >= 40 && Integer.parseInt(valueEdit.getText().toString()) <= 59)
                                {
                                    user_stage.setText("LOW");
                                    bar_color.setBackgroundResource(R.drawable.low_stage);
                                }
                                else if (Integer.parseInt(valueEdit.getText().toString()) >= 60 && Integer.parseInt(valueEdit.getText().toString()) <= 78)
                                {
                                    user_stage.setText("OPTIMAL");
                                    bar_color.setBackgroundResource(R.drawable.optimal_stage);
                                }
                                else if (Integer.parseInt(valueEdit.getText().toString()) >= 79 && Integer.parseInt(valueEdit.getText().toString()) <= 84)
                                {
                                    user_stage.setText("NORMAL");
                                    bar_color.setBackgroundResource(R.drawable.normal_stage);
                                }
                                else if (Integer.parseInt(valueEdit.getText().toString()) >= 85 && Integer.parseInt(valueEdit.getText().toString()) <= 90)
                                {
                                    user_stage.setText("STAGE 1 HYPERTENSION");
                                    bar_color.setBackgroundResource(R.drawable.stage1_stage);
                                }
                                else if (Integer.parseInt(valueEdit.getText().toString()) >= 91 && Integer.parseInt(valueEdit.getText().toString()) <= 99)
                                {
                                    user_stage.setText("STAGE 2 HYPERTENSION");
                                    bar_color.setBackgroundResource(R.drawable.stage2_stage);
                                }
                                else if (Integer.parseInt(valueEdit.getText().toString()) >= 100 && Integer.parseInt(valueEdit.getText().toString()) <= 300)
                                {
                                    // This covers 100 to 300, the top of the accepted range, so no
                                    // accepted value is left without a stage.
                                    user_stage.setText("STAGE 3 HYPERTENSION");
                                    bar_color.setBackgroundResource(R.drawable.stage3_stage);
                                }
                            }
                            mydialog.dismiss();
                        }
                    }

                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mydialog.dismiss();
                    }
                });
                mydialog.show();
                mydialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        closekeyboard();
                    }
                });
            }
        });
        // Tapping the pulse picker opens a similar dialog. Pulse has no stage label, so saving
        // only sets the picker value.
        pulse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog mydialog =new Dialog(getContext());
                mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mydialog.setContentView(R.layout.dialogpulse);
                openkeyboard();
                EditText valueEdit=mydialog.findViewById(R.id.weight);
                Button save=mydialog.findViewById(R.id.btnSave);
                Button cancel=mydialog.findViewById(R.id.btncancel);
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!valueEdit.getText().toString().isEmpty()) {
                            // The accepted range is 30 to 200 inclusive, matching the pulse range
                            // checked on save.
                            if (Integer.parseInt(valueEdit.getText().toString()) < 201 && Integer.parseInt(valueEdit.getText().toString()) > 29) {
                                pulse.setValue(Integer.parseInt(valueEdit.getText().toString()));
                                // The keyboard is hidden through the window token of the systolic
                                // picker. It is hidden again after dismissal below, and once more
                                // by the dismiss listener.
                                InputMethodManager inputManager = (InputMethodManager) getContext().
                                        getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.hideSoftInputFromWindow(systolic.getWindowToken(), 0);
                            }
                            // As in the other dialogs, any non-empty input closes the dialog, even
                            // when the value was out of range and not applied.
                            mydialog.dismiss();
                            InputMethodManager inputManager = (InputMethodManager) getActivity().
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(systolic.getWindowToken(), 0);
                        }
                    }

                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mydialog.dismiss();
                    }
                });
                mydialog.show();
                mydialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        closekeyboard();
                    }
                });
            }
        });
        // `etSys` is looked up further down this method. The listener runs only on user
        // interaction after the view is built, so by then the field is bound.
        systolic.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                // Copying into `etSys` fires its text watchers, so the range error and the PP and
                // MAP labels update as the picker moves.
                etSys.setText(Integer.toString(systolic.getValue()));
                sysEdit.setText(Integer.toString(systolic.getValue()));
                sysEdit.setVisibility(View.INVISIBLE);
                // The systolic bands are 40-89 LOW, 90-119 OPTIMAL, 120-125 NORMAL, 126-140 stage
                // 1, 141-160 stage 2 and 160-300 stage 3. The label shows whichever of systolic or
                // diastolic changed last, not the combined reading.
                if (systolic.getValue()>=40 && systolic.getValue()<=89 ){
                    user_stage.setText("LOW");
                    bar_color.setBackgroundResource(R.drawable.low_stage);
                }
                else  if (systolic.getValue()>=90 && systolic.getValue()<=119 ){
                    user_stage.setText("OPTIMAL");
                    bar_color.setBackgroundResource(R.drawable.optimal_stage);
                }
                else  if (systolic.getValue()>=120 && systolic.getValue()<=125 ){
                    user_stage.setText("NORMAL");
                    bar_color.setBackgroundResource(R.drawable.normal_stage);
                }
                else  if (systolic.getValue()>=126 && systolic.getValue()<=140 ){
                    user_stage.setText("STAGE 1 HYPERTENSION");
                    bar_color.setBackgroundResource(R.drawable.stage1_stage);
                }
                else  if (systolic.getValue()>=141 && systolic.getValue()<=160 ){
                    user_stage.setText("STAGE 2 HYPERTENSION");
                    bar_color.setBackgroundResource(R.drawable.stage2_stage);
                }
                else  if (systolic.getValue()>=160 && systolic.getValue()<=300 ) {
                    // This branch is reached only for 161 to 300, because 160 satisfies the stage
                    // 2 test first.
                    user_stage.setText("STAGE 3 HYPERTENSION");
                    bar_color.setBackgroundResource(R.drawable.stage3_stage);
                }

            }
        });diastolic.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                // Setting `etDia` triggers its validation watcher and the PP and MAP watcher, just
                // as the systolic listener does for `etSys`.
                etDia.setText(Integer.toString(diastolic.getValue()));
                diaEdit.setText(Integer.toString(diastolic.getValue()));
                diaEdit.setVisibility(View.INVISIBLE);
                // The diastolic bands are 40-59 LOW, 60-78 OPTIMAL, 79-84 NORMAL, 85-90 stage 1,
                // 91-99 stage 2 and 100-300 stage 3.
                if (diastolic.getValue()>=40 && diastolic.getValue()<=59 ){
                    user_stage.setText("LOW");
                    bar_color.setBackgroundResource(R.drawable.low_stage);
                }
                else  if (diastolic.getValue()>=60 && diastolic.getValue()<=78 ){
                    user_stage.setText("OPTIMAL");
                    bar_color.setBackgroundResource(R.drawable.optimal_stage);
                }
                else  if (diastolic.getValue()>=79 && diastolic.getValue()<=84 ){
                    user_stage.setText("NORMAL");
                    bar_color.setBackgroundResource(R.drawable.normal_stage);
                }
                else  if (diastolic.getValue()>=85 && diastolic.getValue()<=90 ){
                    user_stage.setText("STAGE 1 HYPERTENSION");
                    bar_color.setBackgroundResource(R.drawable.stage1_stage);
                }
                else  if (diastolic.getValue()>=91 && diastolic.getValue()<=99 ){
                    user_stage.setText("STAGE 2 HYPERTENSION");
                    bar_color.setBackgroundResource(R.drawable.stage2_stage);
                }
                else  if (diastolic.getValue()>=100 && diastolic.getValue()<=300 ) {
                    // This covers 100 to 300. Because the label reflects the last picker changed,
                    // a reading such as 150/70 shows OPTIMAL if diastolic was moved last.
                    user_stage.setText("STAGE 3 HYPERTENSION");
                    bar_color.setBackgroundResource(R.drawable.stage3_stage);
                }


            }
        });
        // Pulse changes only update the mirrored fields. The stage label is left as it was.
        pulse.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                etPul.setText(Integer.toString(pulse.getValue()));
                pulseEdit.setText(Integer.toString(pulse.getValue()));
                pulseEdit.setVisibility(View.INVISIBLE);

            }
        });
        layEdit = rootView.findViewById(R.id.layEdit);
        layNumberPicker = rootView.findViewById(R.id.layNumberPicker);
        // The preference defaults to true when absent, so typed entry is the default. In that mode
        // the picker layout and the `man` view are hidden.
        if (sharedPreferences.getBoolean("numoredit", true)) {
            layEdit.setVisibility(View.VISIBLE);
            layNumberPicker.setVisibility(View.GONE);
            man.setVisibility(View.GONE);
        } else {
            layEdit.setVisibility(View.GONE);
            layNumberPicker.setVisibility(View.VISIBLE);
            man.setVisibility(View.VISIBLE);
        }

        // This is replaced again by `SetTodayDate` at the end of this method, so the timestamp
        // starts at the moment the view was built.
        NewDate=new Date();

        etSys = rootView.findViewById(R.id.etsys);
        etDia = rootView.findViewById(R.id.etdia);
        etPul = rootView.findViewById(R.id.etpul);
        Save = rootView.findViewById(R.id.save);
        Save1 = rootView.findViewById(R.id.save1);
        datelayout = rootView.findViewById(R.id.date_layout);
        timelayout = rootView.findViewById(R.id.time_layout);
        txdate = rootView.findViewById(R.id.date_id);
        txtime = rootView.findViewById(R.id.time_id);

        // The "hh" pattern with "aa" gives a 12-hour clock with an AM/PM marker: 14:05 is shown as
        // "02:05 PM".
        SimpleDateFormat sdf_time = new SimpleDateFormat("hh:mm aa");

        // This short form uses a two-digit year. The stored record uses a longer pattern with a
        // four-digit year.
        SimpleDateFormat sdf_date = new SimpleDateFormat("dd/MM/yy");


        final String date = sdf_date.format(NewDate);

        final String time = sdf_time.format(NewDate);
        txtime.setText(time);
        txdate.setText(date);


        // The date dialog starts at today rather than at the date already in `NewDate`, and future
        // days are blocked by the maximum date.
        txdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month  = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // This label is built by hand without zero padding, so day 5 of month
                        // index 2 is shown as "5/3/" followed by the four-digit year. The
                        // `monthOfYear` value is zero-based, which is why 1 is added.
                        txdate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                        // Date.setMonth is zero-based, like DatePicker's monthOfYear, so the value
                        // goes in unchanged. Date.setYear takes years since 1900, so a picked year
                        // Y is stored as Y - 1900. NewDate is mutated in place, and the save
                        // button reads it later. The day goes to 1 first, so that a day such as
                        // the 31st cannot roll the picked month over into the next.
                        NewDate.setDate(1);
                        NewDate.setMonth( monthOfYear);
                        NewDate.setYear(year-1900);
                        NewDate.setDate(dayOfMonth);
                    }
                }, year, month, day);
                // Capping the maximum at the current instant stops the user picking a day after
                // today.
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                datePickerDialog.show();

            }
        });





        // The time dialog starts at the current time in 12-hour mode, because its last argument is
        // false.
        txtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Time
                final Calendar c = Calendar.getInstance();
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);

                TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Only the hour and minute change. The date and the seconds already in
                        // `NewDate` are kept.
                        NewDate.setHours(hourOfDay);
                        NewDate.setMinutes(minute);
                        SimpleDateFormat sdf_time = new SimpleDateFormat("hh:mm aa");
                        txtime.setText(sdf_time.format(NewDate));
                    }
                }, mHour, mMinute, false);
                timePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                timePickerDialog.show();

            }
        });



        // While a field has focus its hint is cleared and its underline is tinted with the accent
        // colour. On losing focus the default hint returns and the tint is removed.
        etSys.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etSys.setHint("");
                    etSys.getBackground().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                } else {
                    etSys.setHint("120");
                    etSys.getBackground().setColorFilter(null);
                }
            }
        });

        etDia.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etDia.setHint("");
                    etDia.getBackground().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);

                } else {
                    etDia.setHint("80");
                    etDia.getBackground().setColorFilter(null);
                }
            }
        });


        etPul.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    etPul.setHint("");
                    etPul.getBackground().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                } else {
                    etPul.getBackground().setColorFilter(null);
                    etPul.setHint("72");
                }
            }
        });


        // This is the first of two watchers on `etSys`. It only shows or clears an error. Empty
        // text is skipped, so an error set earlier stays until new digits arrive.
        etSys.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(!etSys.getText().toString().isEmpty()){
                    // The error shows for values above 300 or below 40, the same bounds the save
                    // handler checks for systolic.
                    if (Integer.parseInt(etSys.getText().toString())>300){
                        etSys.setError("Sys value cannot be greater than 300");
                    }
                    else if (Integer.parseInt(etSys.getText().toString())<40){
                        etSys.setError("Sys value cannot be less than 40");

                    }
                    else{
                        etSys.setError(null);
                    }
                }
            }
        });
        etDia.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(!etDia.getText().toString().isEmpty()){
                    // The diastolic error bounds are 40 to 300, matching the save check.
                    if (Integer.parseInt(etDia.getText().toString())>300){
                        etDia.setError("Dia value cannot be greater than 300");
                    }
                    else if (Integer.parseInt(etDia.getText().toString())<40){
                        etDia.setError("Dia value cannot be less than 40");
                    }
                    else{
                        etDia.setError(null);
                    }
                }
            }
        });
        etPul.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(!etPul.getText().toString().isEmpty()){
                    // The error shows for pulse values above 200 or below 40.
                    if (Integer.parseInt(etPul.getText().toString())>200){
                        etPul.setError("Pulse value cannot be greater than 200");
                    }
                    else if (Integer.parseInt(etPul.getText().toString())<40){
                        etPul.setError("pulse value cannot be less than 40");
                    }
                    else{
                        etPul.setError(null);
                    }
                }
            }
        });
        // A new handler is created each time the view is built. All saves from this screen go
        // through it.
        db = new DatabaseHandler(getContext());
        // This vibrator gives the short buzz that confirms a saved record.
        final Vibrator vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // The save handler first syncs picker values in picker mode, then loads body measurements,
        // then checks that the fields are filled and in range. Only after that does it store the
        // record and reset the form.
        Save1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In picker mode the current picker values are copied into the edit fields, so
                // that the checks below read them whether or not a picker was ever moved.
                if (!sharedPreferences.getBoolean("numoredit", true)) {
                    etDia.setText(Integer.toString(diastolic.getValue()));
                    etSys.setText(Integer.toString(systolic.getValue()));
                    etPul.setText(Integer.toString(pulse.getValue()));

                }
                // A weight unit of 1 means kg, and any other stored value means lbs. If the unit
                // key is absent, the weight and unit from the previous save, or the initial 0 and
                // empty string, are kept.
                if (sharedPreferences.contains(WeightUnitPref)) {

                    if (sharedPreferences.getInt(WeightUnitPref, -1) == 1) {
                        weightunit = "kg";
                        weightValue = sharedPreferences.getInt(Weightpref, 0);
                    } else {
                        weightunit = "lbs";
                        weightValue = sharedPreferences.getInt(Weightpref, 0);
                    }
                }
                // Height unit 0 means cm, 1 means inches, and any other value uses the third unit
                // string. The stored int goes through a string and float to reach a double, so 170
                // becomes 170.0.
                if (sharedPreferences.contains(HeightUnitPref)) {

                    if (sharedPreferences.getInt(HeightUnitPref, -1) == 0) {
                        heightunit = "cm";
                        heightValue = Float.parseFloat(String.valueOf(sharedPreferences.getInt(Heightpref, 0)));
                    } else if (sharedPreferences.getInt(HeightUnitPref, -1) == 1) {
                        heightunit = "inches";
                        heightValue = Float.parseFloat(String.valueOf(sharedPreferences.getInt(Heightpref, 0)));
                    } else {
                        heightunit = "inchesss";
                        heightValue = Float.parseFloat(String.valueOf(sharedPreferences.getInt(Heightpref, 0)));
                    }
                }
                // The stored timestamp uses a four-digit year and a 12-hour time with an AM/PM
                // marker, so an evening reading at 20:30 is recorded with "08:30 PM".
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");

                // Matching the empty pattern is true only for an empty string, so this checks that
                // all three fields are non-empty.
                if (!etSys.getText().toString().matches("") && !etDia.getText().toString().matches("") && !etPul.getText().toString().matches("")) {
                    // The accepted ranges are pulse 30 to 200, diastolic 40 to 300 and systolic 40
                    // to 300, all inclusive.
                    if(Integer.parseInt(etPul.getText().toString())<=200 && Integer.parseInt(etPul.getText().toString())>=30 && Integer.parseInt(etDia.getText().toString())<=300 && Integer.parseInt(etDia.getText().toString())>=40 && Integer.parseInt(etSys.getText().toString())<=300 && Integer.parseInt(etSys.getText().toString())>=40){
                        // The record's arguments are ordered pulse, systolic, diastolic,
                        // timestamp, height, height unit, weight, weight unit. `Double.toString`
                        // turns a height of 170 into "170.0", and the weight is formatted to one
                        // decimal in the default locale, so 65 becomes "65.0".
                        db.addBP(new BloodPressure(etPul.getText().toString(), etSys.getText().toString(), etDia.getText().toString(), sdf.format(NewDate), Double.toString(heightValue), heightunit, String.format("%.1f", weightValue), weightunit));
                        // This is a short 50 millisecond buzz confirming the save.
                        vibe.vibrate(50);
                        Toast.makeText(getActivity(), "Record Added", Toast.LENGTH_SHORT).show();
                        ((TabbedMain) getActivity()).dataUpdated();
                        // After the activity is told the data changed, the tab at index 1 is
                        // selected, moving the user to the second tab.
                        TabLayout tabs = getActivity().findViewById(R.id.tabs);
                        tabs.getTabAt(1).select();
                        // Clearing the fields fires their watchers, but the empty checks make them
                        // do nothing. The PP and MAP labels therefore keep their last values, and
                        // `NewDate` is not reset.
                        etSys.setText("");
                        etDia.setText("");
                        etPul.setText("");
                    }
                    else{
                        // This is reached when every field has text but at least one value falls
                        // outside its range.
                        Toast.makeText(getContext(), "Please Enter values in Range", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "Enter All values to add record" , Toast.LENGTH_SHORT).show();
                }
            }
        });
        pulsePressure=rootView.findViewById(R.id.pp);
        map=rootView.findViewById(R.id.map);
        // This is a second watcher on `etSys`, and it runs alongside the validation watcher. Pulse
        // pressure is systolic minus diastolic, and MAP is diastolic plus a third of that. For
        // 120/80, PP is 40 and MAP is 80 + 13.333, shown as "93.33".
        etSys.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(!etSys.getText().toString().matches("") && !etDia.getText().toString().matches("")){
                    int pp= Integer.parseInt(etSys.getText().toString()) - Integer.parseInt(etDia.getText().toString());
                    float map= (pp/3f)+Integer.parseInt(etDia.getText().toString());
                    pulsePressure.setText("PP: "+String.valueOf(pp)+" mmHg");
                    // The qualified name is needed because the local float `map` shadows the field
                    // of the same name.
                    AddDataNewFragment.this.map.setText("MAP: "+String.format("%.2f ", map)+" mmHg");
                }

            }
        });
        // The same calculation is attached to `etDia`, so the labels update whichever field
        // changes, once both hold text.
        etDia.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(!etSys.getText().toString().matches("") && !etDia.getText().toString().matches("")){
                    int pp= Integer.parseInt(etSys.getText().toString()) - Integer.parseInt(etDia.getText().toString());
                    float map= (pp/3f)+Integer.parseInt(etDia.getText().toString());
                    pulsePressure.setText("PP: "+String.valueOf(pp)+" mmHg");
                    AddDataNewFragment.this.map.setText("MAP: "+String.format("%.2f ", map)+" mmHg");
                }

            }
        });
        // Cancelling a custom date clears the grey highlight, hides the cancel icon and returns
        // the timestamp and its labels to now. The `txdate` and `txtime` fields are left
        // unchanged.
        datecancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateLayout.setBackgroundColor(Color.TRANSPARENT);
                datecancel.setVisibility(View.GONE);
                NewDate = new Date();
                SetTodayDate();
            }
        });

        // This sets `tvDate` and `tvTime` to the current moment when the view is first built.
        SetTodayDate();



        // Tapping the date and time row chains two dialogs: the time dialog opens only after a
        // date is set. If the date dialog is cancelled, `NewDate` is left untouched.
        datetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month  = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // NewDate is edited in place, so any hour and minute chosen earlier are
                        // kept until the time picker below overwrites them. The day goes to 1
                        // first, so that a day such as the 31st cannot roll the month over.
                        NewDate.setDate(1);
                        NewDate.setMonth(monthOfYear);
                        NewDate.setYear(year-1900);
                        NewDate.setDate(dayOfMonth);
                        // This pattern gives a two-digit day, an abbreviated month name and a
                        // four-digit year. A comma is appended so the time label reads as a
                        // continuation.
                        SimpleDateFormat sdf_date = new SimpleDateFormat("dd MMM yyyy");
                        tvDate.setText(sdf_date.format(NewDate)+",");
                        // The grey background and the visible cancel icon mark that a custom date
                        // is in use, until cancel resets it.
                        dateLayout.setBackgroundResource(R.drawable.round_backgroundgrey);
                        datecancel.setVisibility(View.VISIBLE);

                        // Launch Time Picker Dialog
                        mHour = c.get(Calendar.HOUR_OF_DAY);
                        mMinute = c.get(Calendar.MINUTE);

                        // The time dialog starts at the time read from the calendar when the row
                        // was tapped. If it is cancelled, `NewDate` keeps its earlier hour and
                        // minute with the newly picked date.
                        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                NewDate.setHours(hourOfDay);
                                NewDate.setMinutes(minute);
                                SimpleDateFormat sdf_time = new SimpleDateFormat("hh:mm aa");
                                tvTime.setText(sdf_time.format(NewDate));
                            }
                        }, mHour, mMinute, false);
                        timePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        timePickerDialog.show();
                    }
                }, year, month, day);
                // The maximum date is set just after `show`, on the same picker, so future days
                // are blocked here too.
                datePickerDialog.show();
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
            }
        });
        return rootView;

    }






    /**
     * This replaces `NewDate` with a new instance, discarding any picked date and time. It
     * refreshes only `tvDate` and `tvTime`, not the `txdate` and `txtime` fields.
     */
    public void SetTodayDate() {
        NewDate=new Date();
        SimpleDateFormat sdf_time = new SimpleDateFormat("hh:mm aa");
        SimpleDateFormat sdf_date = new SimpleDateFormat("dd MMM yyyy");
        tvDate.setText(sdf_date.format(NewDate)+",");
        tvTime.setText(sdf_time.format(NewDate));
    }

    /**
     * The soft keyboard is toggled with `SHOW_FORCED`, so it comes up before the dialog's text
     * field has focus. Because this is a toggle, its effect depends on whether the keyboard is
     * already showing.
     */
    public void openkeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * The keyboard is hidden using the window token of the systolic picker, so the view must have
     * been created before this is called.
     */
    public void closekeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(systolic.getWindowToken(), 0);
    }
}
