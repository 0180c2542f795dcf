import java.util.Date;

/**
 * Data object for one row within the [HRData] section of a HRM file
 */
public class JWHGTHrmHrRecord {

	/**
	 * Defaults to 0, which is never a valid record number because numbering starts at 1. A value
	 * of 0 therefore means the record has not yet been numbered.
	 */
	private int intRecordNumber = 0;					// Record number, starting with 1 (not 0!)
	/**
	 * Uses -1 rather than 0 as "not existing", while cadence, power and air pressure below use 0.
	 * Code that checks for a missing value must use the right sentinel for each field.
	 */
	private int intHRValue = -1;						// Heart rate value (-1 if not existing)
	private double doubleSpeedValue = 0;				// Speed value, in km/h
	private int intCadenceValue = 0;					// Cadence value, 0 if not existing
	private double doubleAltitudeValue = 0;				// Altitude value, in m (corrected if iGPS switched on)
	private int intPowerValue = 0;						// Power value, 0 if not existing
	/**
	 * Packs two values into one int: the balance as the whole part and the pedalling index as the
	 * decimal part, as the field comment describes. Decoding must split the two parts, not treat
	 * the int as a single measurement.
	 */
	private int intPowerBalanceAndPedallingIndexValue = 0;	// Power balance (L->R, values 0 to 100) as x.0 and pedalling index as 0.x
	private int intAirPressureValue = 0;				// Air pressure value, 0 if not existing
	/**
	 * Starts at 0, so a record without GPS data reports 0,0. Whether a coordinate is real must be
	 * judged from the header's GPS flag, not from this value.
	 */
	private double doubleLatitudeValue = 0;				// Latitude value in WGS84 format, in decimal degrees
	private double doubleLongitudeValue = 0;			// Longitude value in WGS84 format, in decimal degrees
	/**
	 * Null until the row time is set, because no default time is supplied.
	 */
	private Date dateTimeValue = null;					// Time value of row

	/**
	 * A real distance can be 0 at the first sample, so -1 is the only way to mark this value as
	 * missing.
	 */
	private double doubleTcxDistanceMetersValue = -1;	// Distance information for TCX export, given in meters (-1 if not existing)
	private String strTcxSensorStateValue = "";			// Sensor state information for TCX export
	
	/**
	 * Kept apart from the TCX distance so that imported values and export values can be filled in
	 * independently. Each uses -1 as "absent".
	 */
	private double doubleImportDistanceMetersValue = -1;	// Distance information from import, given in meters (-1 if not existing)
	/**
	 * Getter for intRecordNumber
	 * @return Record number, starting with 1 (not 0!)
	 */
	public int getIntRecordNumber() {
		return intRecordNumber;
	}
	/**
	 * Setter for intRecordNumber
	 * @param intRecordNumber Record number, starting with 1 (not 0!)
	 */
	public void setIntRecordNumber(int intRecordNumber) {
		this.intRecordNumber = intRecordNumber;
	}
	/**
	 * Getter for intHRValue
	 * @return Heart rate value (-1 if not existing)
	 */
	public int getIntHRValue() {
		return intHRValue;
	}
	/**
	 * Setter for intHRValue
	 * @param intHRValue Heart rate value (-1 if not existing)
	 */
	public void setIntHRValue(int intHRValue) {
		this.intHRValue = intHRValue;
	}
	/**
	 * Getter for doubleSpeedValue
	 * @return Speed value, in km/h
	 */
	public double getDoubleSpeedValue() {
		return doubleSpeedValue;
	}
	/**
	 * Setter for doubleSpeedValue
	 * @param doubleSpeedValue Speed value, in km/h
	 */
	public void setDoubleSpeedValue(double doubleSpeedValue) {
		this.doubleSpeedValue = doubleSpeedValue;
	}
	/**
	 * Getter for intCadenceValue
	 * @return Cadence value, 0 if not existing
	 */
	public int getIntCadenceValue() {
		return intCadenceValue;
	}
	/**
	 * Setter for intCadenceValue
	 * @param intCadenceValue Cadence value, 0 if not existing
	 */
	public void setIntCadenceValue(int intCadenceValue) {
		this.intCadenceValue = intCadenceValue;
	}
	/**
	 * Getter for doubleAltitudeValue
	 * @return Altitude value, in m (corrected if iGPS switched on)
	 */
	public double getDoubleAltitudeValue() {
		return doubleAltitudeValue;
	}
	/**
	 * Setter for doubleAltitudeValue
	 * @param doubleAltitudeValue Altitude value, in m (corrected if iGPS switched on)
	 */
	public void setDoubleAltitudeValue(double doubleAltitudeValue) {
		this.doubleAltitudeValue = doubleAltitudeValue;
	}
	/**
	 * Getter for intPowerValue
	 * @return Power value, 0 if not existing
	 */
	public int getIntPowerValue() {
		return intPowerValue;
	}
	/**
	 * Setter for intPowerValue
	 * @param intPowerValue Power value, 0 if not existing
	 */
	public void setIntPowerValue(int intPowerValue) {
		this.intPowerValue = intPowerValue;
	}
	/**
	 * Getter for intPowerBalanceAndPedallingIndexValue
	 * @return Power balance (L->R, values 0 to 100) as x.0 and pedalling index as 0.x
	 */
	public int getIntPowerBalanceAndPedallingIndexValue() {
		return intPowerBalanceAndPedallingIndexValue;
	}
	/**
	 * Setter for intPowerBalanceAndPedallingIndexValue
	 * @param Power balance (L->R, values 0 to 100) as x.0 and pedalling index as 0.x
	 */
	public void setIntPowerBalanceAndPedallingIndexValue(
			int intPowerBalanceAndPedallingIndexValue) {
		this.intPowerBalanceAndPedallingIndexValue = intPowerBalanceAndPedallingIndexValue;
	}
	/**
	 * Getter for intAirPressureValue
	 * @return Air pressure value, 0 if not existing
	 */
	public int getIntAirPressureValue() {
		return intAirPressureValue;
	}
	/**
	 * Setter for intAirPressureValue
	 * @param intAirPressureValue Air pressure value, 0 if not existing
	 */
	public void setIntAirPressureValue(int intAirPressureValue) {
		this.intAirPressureValue = intAirPressureValue;
	}
	/**
	 * Getter for doubleLatitudeValue
	 * @return Latitude value in WGS84 format, in decimal degrees
	 */
	public double getDoubleLatitudeValue() {
		return doubleLatitudeValue;
	}
	/**
	 * Setter for doubleLatitudeValue
	 * @param doubleLatitudeValue Latitude value in WGS84 format, in decimal degrees
	 */
	public void setDoubleLatitudeValue(double doubleLatitudeValue) {
		this.doubleLatitudeValue = doubleLatitudeValue;
	}
	/**
	 * Getter for doubleLongitudeValue
	 * @return Longitude value in WGS84 format, in decimal degrees
	 */
	public double getDoubleLongitudeValue() {
		return doubleLongitudeValue;
	}
	/**
	 * Setter for doubleLongitudeValue
	 * @param doubleLongitudeValue Longitude value in WGS84 format, in decimal degrees
	 */
	public void setDoubleLongitudeValue(double doubleLongitudeValue) {
		this.doubleLongitudeValue = doubleLongitudeValue;
	}
	/**
	 * Getter for dateTimeValue
	 * @return Time value of row
	 */
	public Date getDateTimeValue() {
		return dateTimeValue;
	}
	/**
	 * Setter for dateTimeValue
	 * @param dateTimeValue Time value of row
	 */
	public void setDateTimeValue(Date dateTimeValue) {
		this.dateTimeValue = dateTimeValue;
	}
	/**
	 * Getter for doubleTcxDistanceMetersValue
	 * @return Distance information for TCX export, given in meters (-1 if not existing)
	 */
	public double getDoubleTcxDistanceMetersValue() {
		return doubleTcxDistanceMetersValue;
	}
	/**
	 * Setter for doubleTcxDistanceMetersValue
	 * @param doubleTcxDistanceMetersValue Distance information for TCX export, given in meters (-1 if not existing)
	 */
	public void setDoubleTcxDistanceMetersValue(double doubleTcxDistanceMetersValue) {
		this.doubleTcxDistanceMetersValue = doubleTcxDistanceMetersValue;
	}
	/**
	 * Getter for strTcxSensorStateValue
	 * @return Sensor state information for TCX export
	 */
	public String getStrTcxSensorStateValue() {
		return strTcxSensorStateValue;
	}
	/**
	 * Setter for strTcxSensorStateValue
	 * @param strTcxSensorStateValue Sensor state information for TCX export
	 */
	public void setStrTcxSensorStateValue(String strTcxSensorStateValue) {
		this.strTcxSensorStateValue = strTcxSensorStateValue;
	}
	/**
	 * Getter for doubleImportDistanceMetersValue
	 * @return Distance information from import file, given in meters (-1 if not existing)
	 */
	public double getDoubleImportDistanceMetersValue() {
		return doubleImportDistanceMetersValue;
	}
	/**
	 * Setter for doubleImportDistanceMetersValue
	 * @param doubleImportDistanceMetersValue Distance information from import file, given in meters (-1 if not existing)
	 */
	public void setDoubleImportDistanceMetersValue(
			double doubleImportDistanceMetersValue) {
		this.doubleImportDistanceMetersValue = doubleImportDistanceMetersValue;
	}
	
} // End of class
