/*
 * Holds one temperature log entry, with every value kept as text except the integer Id. Each
 * constructor fills a different subset of fields and leaves the rest at their defaults: null for
 * strings and 0 for Id. The adapters in this document read systolic as a number with
 * Double.parseDouble and read DateTime with the pattern "dd/MM/yyyy hh:mm aa", but the class
 * itself never checks either value.
 */
package com.solvatra.feverdiary.bloodsugar.bodydoctor.temperature;

public class BloodPressure {
    
    /**
     * Only the first constructor and SetId assign Id, so entries built any other way keep 0.
     */
    int Id;
    String Heartrate;
    /**
     * The adapters parse this text with Double.parseDouble to choose a stage, so it must hold a
     * decimal number or getView fails.
     */
    String systolic;
    String diastolic;
    /**
     * A value that does not match "dd/MM/yyyy hh:mm aa" is shown unchanged in the date field, with
     * an empty time field.
     */
    String DateTime;
    String Height;
    String HeightUnit;
    String Weight;
    String WeightUnit;

    public BloodPressure()
    {

    }

    public BloodPressure(int id, String Heartrate, String systolic, String diastolic, String DateTime)
    {
        this.Id = id;
        this.Heartrate = Heartrate;
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.DateTime = DateTime;
    }

    public BloodPressure( String Heartrate, String systolic, String diastolic, String DateTime)
    {
        this.Heartrate = Heartrate;
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.DateTime = DateTime;
    }

    /**
     * This is the only constructor that sets height, weight and their units. CustomListAdapter
     * joins weight and unit with a space, so if they are left null it shows the text "null null".
     */
    public BloodPressure( String Heartrate, String systolic, String diastolic, String DateTime,
                          String height, String heightUnit, String weight, String weightUnit)
    {
        this.Heartrate = Heartrate;
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.DateTime = DateTime;
        this.Height = height;
        this.HeightUnit = heightUnit;
        this.Weight = weight;
        this.WeightUnit = weightUnit;
    }
    /**
     * DateTime stays null here, and so does Id.
     */
    public BloodPressure( String Heartrate, String systolic, String diastolic )
    {
        this.Heartrate = Heartrate;
        this.systolic = systolic;
        this.diastolic = diastolic;
    }

    public int GetId() {
        return this.Id;
    }
    public void SetId(int id) {
        this.Id = id;
    }

    public  String GetHeartrate() {
        return this.Heartrate;
    }
    public void SetHeartrate(String Heartrate) {
        this.Heartrate = Heartrate;
    }
    public String GetSystolic()
    {
        return this.systolic;
    }
    public void SetSystolic(String systolic)
    {
        this.systolic = systolic;
    }
    public String Getdiastolic() {
        return this.diastolic;
    }
    public void Setdiastolic(String diastolic) {
        this.diastolic = diastolic;
    }
    public String GetDateTime() {
        return this.DateTime;
    }
    public void SetDateTime(String DateTime) {
        this.DateTime = DateTime;
    }

    public String GetHeight() {
        return this.Height;
    }
    public void SetHeight(String Height) {
        this.Height = Height;
    }

    public String GetWeight() {
        return this.Weight;
    }
    public void SetWeight(String Weight) {
        this.Weight = Weight;
    }

    public String GetHeightUnit() {
        return this.HeightUnit;
    }
    public void SetHeightUnit(String HeightUnit) {
        this.HeightUnit = HeightUnit;
    }

    public String GetWeightUnit() {
        return this.WeightUnit;
    }
    public void SetWeightUnit(String WeightUnit) {
        this.WeightUnit = WeightUnit;
    }
}
