package com.solvatra.feverdiary.bloodsugar.bodydoctor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solvatra.feverdiary.bloodsugar.bodydoctor.temperature.BloodPressure;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the readings in SQLite, one row a reading under a generated id. Every value is stored as
 * the text that BloodPressure holds.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "bpdiary";
    private static final String TABLE_BP = "bloodpressure";
    private static final String KEY_ID = "id";
    // The columns in table order; getAllBPs reads them back by position.
    private static final String[] COLUMNS = {KEY_ID, "heartrate", "systolic", "diastolic",
            "datetime", "height", "heightunit", "weight", "weightunit"};

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE bloodpressure (id INTEGER PRIMARY KEY AUTOINCREMENT, heartrate TEXT, systolic TEXT, "
                + "diastolic TEXT, datetime TEXT, height TEXT, heightunit TEXT, weight TEXT, weightunit TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema so far.
    }

    public void addBP(BloodPressure bp) {
        String[] values = {bp.GetHeartrate(), bp.GetSystolic(), bp.Getdiastolic(), bp.GetDateTime(),
                bp.GetHeight(), bp.GetHeightUnit(), bp.GetWeight(), bp.GetWeightUnit()};
        ContentValues row = new ContentValues();
        for (int i = 0; i < values.length; i++) {
            row.put(COLUMNS[i + 1], values[i]);
        }
        getWritableDatabase().insert(TABLE_BP, null, row);
    }

    /**
     * Every stored reading, oldest first, with its id and all eight values.
     */
    public List<BloodPressure> getAllBPs() {
        List<BloodPressure> bpLogs = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_BP, COLUMNS, null, null, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            BloodPressure bp = new BloodPressure(cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8));
            bp.SetId(cursor.getInt(0));
            bpLogs.add(bp);
        }
        cursor.close();
        return bpLogs;
    }
}
