/*
 * Holds the values of one GPX track point: record number, coordinates, time, satellite fix type
 * and count, altitude, heart rate, speed, cadence, temperature and power. It is a plain holder
 * with getters and setters and no checks. Every measurement starts at 0, the time at null and the
 * fix type at the empty string. Because of these defaults, this class cannot tell a real 0 from a
 * value that was never set. The import distance alone starts at -1 to mark that it is unset.
 */
import java.util.Date;

public class JWHGTGpxRecord {
	// properties
	private int intRecordNumber = 0;  //helps to identify and filter records
	/**
	 * Both coordinates start at 0.0, which is itself a valid position, so whether a position was
	 * read must be known from outside this record.
	 */
	private double doubleLatitudeValue = 0.0;
	private double doubleLongitudeValue = 0.0;
	/**
	 * Stays null until set, so readers must check for null.
	 */
	private Date dateTimeValue = null;
	private String strSatFixType = "";
	private int intSatNumberValue = 0;
	private double doubleAltitudeValue = 0.0;
	private int intHRValue = 0;
	private double doubleSpeedValue = 0.0;  //in case of speed information within the GPX file itself
	private int intCadenceValue = 0;
	private double doubleTemperatureValue = 0.0;
	private int intPowerValue = 0;

	//-------------------------------
	// helper properties
	private double doubleImportDistanceMetersValue = -1;
	//-------------------------------


	public int getIntRecordNumber() { return intRecordNumber; }
	public void setIntRecordNumber(int intRecordNumber) { this.intRecordNumber = intRecordNumber; }

	public double getDoubleLatitudeValue() { return doubleLatitudeValue; }
	public void setDoubleLatitudeValue(double doubleLatitudeValue) { this.doubleLatitudeValue = doubleLatitudeValue; }

	public double getDoubleLongitudeValue() { return doubleLongitudeValue; }
	public void setDoubleLongitudeValue(double doubleLongitudeValue) { this.doubleLongitudeValue = doubleLongitudeValue; }

	public Date getDateTimeValue() { return dateTimeValue; }
	public void setDateTimeValue(Date dateTimeValue) { this.dateTimeValue = dateTimeValue; }

	public String getStrSatFixType() { return strSatFixType; }
	public void setStrSatFixType(String strSatFixType) { this.strSatFixType = strSatFixType; }

	public int getIntSatNumberValue() { return intSatNumberValue; }
	public void setIntSatNumberValue(int intSatNumberValue) { this.intSatNumberValue = intSatNumberValue; }

	public double getDoubleAltitudeValue() { return doubleAltitudeValue; }
	public void setDoubleAltitudeValue(double doubleAltitudeValue) { this.doubleAltitudeValue = doubleAltitudeValue; }

	public int getIntHRValue() { return intHRValue; }
	public void setIntHRValue(int intHRValue) { this.intHRValue = intHRValue; }

	public double getDoubleSpeedValue() { return doubleSpeedValue; }
	public void setDoubleSpeedValue(double doubleSpeedValue) { this.doubleSpeedValue = doubleSpeedValue; }

	public int getIntCadenceValue() { return intCadenceValue; }
	public void setIntCadenceValue(int intCadenceValue) { this.intCadenceValue = intCadenceValue; }

	public double getDoubleTemperatureValue() { return doubleTemperatureValue; }
	public void setDoubleTemperatureValue(double doubleTemperatureValue) { this.doubleTemperatureValue = doubleTemperatureValue; }

	public int getIntPowerValue() { return intPowerValue; }
	public void setIntPowerValue(int intPowerValue) { this.intPowerValue = intPowerValue; }

	/**
	 * A negative value, the default -1, means no import distance has been stored yet.
	 */
	public double getDoubleImportDistanceMetersValue() { return doubleImportDistanceMetersValue; }
	public void setDoubleImportDistanceMetersValue(double doubleImportDistanceMetersValue) { this.doubleImportDistanceMetersValue = doubleImportDistanceMetersValue; }
}
