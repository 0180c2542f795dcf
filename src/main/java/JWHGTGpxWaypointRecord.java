/*
 * Holds one named waypoint with its record number, coordinates, time and name. It is a plain
 * holder without checks. Defaults are 0 coordinates, a null time and an empty name.
 */
import java.util.Date;

public class JWHGTGpxWaypointRecord {
	// properties
	private int intRecordNumber = 0;  //helps to identify and filter records
	private double doubleLatitudeValue = 0.0;
	private double doubleLongitudeValue = 0.0;
	/**
	 * Stays null until set, so readers must check for null.
	 */
	private Date dateTimeValue = null;
	private String strNameValue = "";


	public int getIntRecordNumber() { return intRecordNumber; }
	public void setIntRecordNumber(int intRecordNumber) { this.intRecordNumber = intRecordNumber; }

	public double getDoubleLatitudeValue() { return doubleLatitudeValue; }
	public void setDoubleLatitudeValue(double doubleLatitudeValue) { this.doubleLatitudeValue = doubleLatitudeValue; }

	public double getDoubleLongitudeValue() { return doubleLongitudeValue; }
	public void setDoubleLongitudeValue(double doubleLongitudeValue) { this.doubleLongitudeValue = doubleLongitudeValue; }

	public Date getDateTimeValue() { return dateTimeValue; }
	public void setDateTimeValue(Date dateTimeValue) { this.dateTimeValue = dateTimeValue; }

	public String getStrNameValue() { return strNameValue; }
	public void setStrNameValue(String strNameValue) { this.strNameValue = strNameValue; }
}
