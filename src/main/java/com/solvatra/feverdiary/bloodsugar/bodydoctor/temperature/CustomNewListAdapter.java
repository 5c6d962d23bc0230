/*
 * Builds a compact row for each entry of a list, with the same data flow as CustomListAdapter but
 * fewer fields. getView inflates a new row, splits the stored date text into date and time, and
 * shows systolic, diastolic and heart rate without units. It then chooses one of four circular
 * drawables for the stage view from the systolic band.
 */
package com.solvatra.feverdiary.bloodsugar.bodydoctor.temperature;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.solvatra.feverdiary.bloodsugar.bodydoctor.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CustomNewListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<BloodPressure> bpLogs;
    /**
     * This is reassigned on every getView call to the current row's stage view.
     */
    private View color;

    public CustomNewListAdapter(Activity activity, List<BloodPressure> bpLogs) {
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
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = activity.getLayoutInflater();

        // A new row is inflated for every position, because convertView is not reused.
        View row = layoutInflater.inflate(R.layout.temp_list_row, null);

        color = row.findViewById(R.id.stage);
        TextView date = row.findViewById(R.id.date);
        TextView time = row.findViewById(R.id.time);
        TextView sys = row.findViewById(R.id.sys);
        TextView dia = row.findViewById(R.id.dia);
        TextView pul = row.findViewById(R.id.pul);

        BloodPressure bpLog = bpLogs.get(position);
        SimpleDateFormat dateo = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat timeo = new SimpleDateFormat("hh:mm aa");

        SimpleDateFormat inCurrentFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        Date fromDate = null;
        try {
            fromDate = inCurrentFormat.parse(bpLog.GetDateTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A stored text that does not parse is shown as it is, in the date field.
        date.setText(fromDate == null ? bpLog.GetDateTime() : dateo.format(fromDate));
        time.setText(fromDate == null ? "" : timeo.format(fromDate));
        // Concatenating with "" turns a null field into the text "null" instead of throwing.
        sys.setText("" + bpLog.GetSystolic());
        dia.setText("" + bpLog.Getdiastolic());
        pul.setText("" + bpLog.GetHeartrate());

        // Like CustomListAdapter, this needs numeric text, since a NumberFormatException from
        // parsing is not caught.
        double s = Double.parseDouble(bpLog.GetSystolic());

        // The bands match CustomListAdapter, and each upper bound is inclusive. For example, 99.5
        // gets circularbuttonnorm while 99.6 gets circularbuttonhigh1.
        if (s <= 95.0) {
            color.setBackgroundResource(R.drawable.circularbuttonlow);
        } else if (s > 95.0 && s <= 99.5) {
            color.setBackgroundResource(R.drawable.circularbuttonnorm);
        } else if (s > 99.5 && s <= 100.9) {
            color.setBackgroundResource(R.drawable.circularbuttonhigh1);
        } else if (s > 100.9) {
            color.setBackgroundResource(R.drawable.circularbuttonhigh2);
        }

        return row;
    }
}
