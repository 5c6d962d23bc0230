/*
 * Turns each entry of a list into a card view. On every call, getView inflates a new card, shows
 * the date and time split out of the stored text, the two readings with unit labels, pulse and
 * weight, and then colors a stage panel and bar by band. The band comes from the systolic value.
 * The adapter keeps the caller's list reference rather than a copy, so getCount and getItem read
 * whatever that list holds at the time of the call.
 */
package com.solvatra.feverdiary.bloodsugar.bodydoctor.temperature;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.solvatra.feverdiary.bloodsugar.bodydoctor.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CustomListAdapter extends BaseAdapter {
    /**
     * The activity supplies the layout inflater and the color resources used by getView.
     */
    private Activity activity;
    private LayoutInflater inflater;
    private List<BloodPressure> bpLogs;
    /**
     * getView overwrites this field on each call, so it only refers to the card being built during
     * that call.
     */
    private FrameLayout color;

    public CustomListAdapter(Activity activity, List<BloodPressure> bpLogs) {
        this.activity = activity;
        this.bpLogs = bpLogs;
    }

    @Override
    public int getCount() {
        return bpLogs.size();
    }

    @Override
    public Object getItem(int location) {
        return bpLogs.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an entry's id changes if the list is reordered.
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = activity.getLayoutInflater();

        // convertView is ignored, so a fresh card is inflated for every position. Because no
        // parent is passed, the root layout parameters from the XML are not applied.
        View card = layoutInflater.inflate(R.layout.temp_historycard1, null);

        color = card.findViewById(R.id.stage);
        TextView date = card.findViewById(R.id.date);
        TextView time = card.findViewById(R.id.time);
        TextView sys = card.findViewById(R.id.sys);
        TextView dia = card.findViewById(R.id.dia);
        TextView pul = card.findViewById(R.id.pul);
        TextView weight = card.findViewById(R.id.weight);
        TextView stage = card.findViewById(R.id.stagetx);
        LinearLayout barColor = card.findViewById(R.id.bar_color);

        BloodPressure bpLog = bpLogs.get(position);
        SimpleDateFormat dateo = new SimpleDateFormat("dd/MM/yyyy");
        // With "hh" and "aa", a parsed time such as 21:15 is shown as "09:15 PM", using the
        // default locale's marker.
        SimpleDateFormat timeo = new SimpleDateFormat("hh:mm aa");

        SimpleDateFormat inCurrentFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        Date fromDate = null;
        try {
            // parse reads only the start of the text, so trailing characters after a match are
            // ignored. A failure is caught below and leaves fromDate null.
            fromDate = inCurrentFormat.parse(bpLog.GetDateTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A stored text that does not parse is shown as it is, in the date field.
        date.setText(fromDate == null ? bpLog.GetDateTime() : dateo.format(fromDate));
        time.setText(fromDate == null ? "" : timeo.format(fromDate));
        // Both readings get their labels by plain concatenation, with no conversion between °F and
        // °C.
        sys.setText(bpLog.GetSystolic() + " °F");
        dia.setText(bpLog.Getdiastolic() + " °C");
        pul.setText("" + bpLog.GetHeartrate());
        weight.setText(bpLog.GetWeight() + " " + bpLog.GetWeightUnit());

        // A non-numeric value throws NumberFormatException here, which is not caught, so the
        // stored value must be numeric.
        double s = Double.parseDouble(bpLog.GetSystolic());

        // The bands are tested in order: up to 95.0, above 95.0 to 99.5, above 99.5 to 100.9,
        // and above 100.9. For example, 100.2 gives "Fever" with orange and stage2_stage.
        if (s <= 95.0) {
            stage.setText("Hypothermia");
            color.setBackgroundColor(Color.parseColor("#9575cd"));
            barColor.setBackgroundResource(R.drawable.low_stage);
        } else if (s > 95.0 && s <= 99.5) {
            stage.setText("Normal");
            color.setBackgroundColor(activity.getResources().getColor(R.color.colorGreen));
            barColor.setBackgroundResource(R.drawable.normal_stage);
        } else if (s > 99.5 && s <= 100.9) {
            stage.setText("Fever");
            color.setBackgroundColor(activity.getResources().getColor(R.color.colorOrange));
            barColor.setBackgroundResource(R.drawable.stage2_stage);
        } else if (s > 100.9) {
            stage.setText("Hyperpyrexia(High Fever)");
            color.setBackgroundColor(activity.getResources().getColor(R.color.colorRed));
            barColor.setBackgroundResource(R.drawable.stage3_stage);
        }
        return card;
    }
}
