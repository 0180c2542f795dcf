import java.util.Date;

/**
 * Data object for one row within the [Lap-Times] section of a HRM file
 */
public class JWHGTHrmLapTimeRecord {
	
	/**
	 * Defaults to 0, which is never valid because numbering starts at 1. A value of 0 means the
	 * lap has not been numbered.
	 */
	private int intRecordNumber = 0;						// Record number, starting with 1 (not 0!)
	/**
	 * Null until set, so consumers must handle a lap that has no date.
	 */
	private Date dateDateValue = null;						// Date value
	private double doubleTemperatureValue = 0;				// Temperature value
	private int intAverageHRValue = 0;						// Average heart rate
	private int intMaximumHRValue = 0;						// Maximum heart rate
	/**
	 * Holds a whole number of seconds when more precise data exist, as the field comment says.
	 * Summing many laps can therefore drift from the record-based total.
	 */
	private double doubleTotalTimeSecondsValue = 0;			// Total time in seconds (rounded if more precise data available)
	private double doubleDistanceMetersValue = 0;			// Distance in meters (rounded if more precicse data available)
	private double doubleAverageSpeedValue = 0;				// Average speed, in km/h
	private double doubleMaximumSpeedValue = 0;				// Maximum speed, in km/h
	private int intCaloriesValue = 0;						// Calories
	
	/**
	 * The empty default is neither of the two documented values. It must be filled in before
	 * export, otherwise the exported field is blank.
	 */
	private String strTcxIntensity = "";					// Intenstity as string for TCX export ("ACTIVE" or "RESTING")
	private String strTcxTriggerMethod = "";				// Lap trigger method, as string for TCX export
	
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
	 * Getter for dateDateValue
	 * @return Date value
	 */
	public Date getDateDateValue() {
		return dateDateValue;
	}
	/**
	 * Setter for dateDateValue
	 * @param dateDateValue Date value
	 */
	public void setDateDateValue(Date dateDateValue) {
		this.dateDateValue = dateDateValue;
	}
	/**
	 * Getter for doubleTemperatureValue
	 * @return Temperature value
	 */
	public double getDoubleTemperatureValue() {
		return doubleTemperatureValue;
	}
	/**
	 * Setter for doubleTemperatureValue
	 * @param doubleTemperatureValue Temperature value
	 */
	public void setDoubleTemperatureValue(double doubleTemperatureValue) {
		this.doubleTemperatureValue = doubleTemperatureValue;
	}
	/**
	 * Getter for intAverageHRValue
	 * @return Average heart rate
	 */
	public int getIntAverageHRValue() {
		return intAverageHRValue;
	}
	/**
	 * Setter for intAverageHRValue
	 * @param intAverageHRValue Average heart rate
	 */
	public void setIntAverageHRValue(int intAverageHRValue) {
		this.intAverageHRValue = intAverageHRValue;
	}
	/**
	 * Getter for intMaximumHRValue
	 * @return Maximum heart rate
	 */
	public int getIntMaximumHRValue() {
		return intMaximumHRValue;
	}
	/**
	 * Setter for intMaximumHRValue
	 * @param intMaximumHRValue Maximum heart rate
	 */
	public void setIntMaximumHRValue(int intMaximumHRValue) {
		this.intMaximumHRValue = intMaximumHRValue;
	}
	/**
	 * Getter for doubleTotalTimeSecondsValue
	 * @return Total time in seconds (rounded if more precise data available)
	 */
	public double getDoubleTotalTimeSecondsValue() {
		return doubleTotalTimeSecondsValue;
	}
	/**
	 * Setter for doubleTotalTimeSecondsValue
	 * @param doubleTotalTimeSecondsValue Total time in seconds (rounded if more precise data available)
	 */
	public void setDoubleTotalTimeSecondsValue(double doubleTotalTimeSecondsValue) {
		this.doubleTotalTimeSecondsValue = doubleTotalTimeSecondsValue;
	}
	/**
	 * Getter for doubleDistanceMetersValue
	 * @return Distance in meters (rounded if more precicse data available)
	 */
	public double getDoubleDistanceMetersValue() {
		return doubleDistanceMetersValue;
	}
	/**
	 * Setter for doubleDistanceMetersValue
	 * @param doubleDistanceMetersValue Distance in meters (rounded if more precicse data available)
	 */
	public void setDoubleDistanceMetersValue(double doubleDistanceMetersValue) {
		this.doubleDistanceMetersValue = doubleDistanceMetersValue;
	}
	/**
	 * Getter for doubleAverageSpeedValue
	 * @return Average speed, in km/h
	 */
	public double getDoubleAverageSpeedValue() {
		return doubleAverageSpeedValue;
	}
	/**
	 * Setter for doubleAverageSpeedValue
	 * @param doubleAverageSpeedValue Average speed, in km/h
	 */
	public void setDoubleAverageSpeedValue(double doubleAverageSpeedValue) {
		this.doubleAverageSpeedValue = doubleAverageSpeedValue;
	}
	/**
	 * Getter for doubleMaximumSpeedValue
	 * @return Maximum speed, in km/h
	 */
	public double getDoubleMaximumSpeedValue() {
		return doubleMaximumSpeedValue;
	}
	/**
	 * Setter for doubleMaximumSpeedValue
	 * @param doubleMaximumSpeedValue Maximum speed, in km/h
	 */
	public void setDoubleMaximumSpeedValue(double doubleMaximumSpeedValue) {
		this.doubleMaximumSpeedValue = doubleMaximumSpeedValue;
	}
	/**
	 * Getter for intCaloriesValue
	 * @return Calories
	 */
	public int getIntCaloriesValue() {
		return intCaloriesValue;
	}
	/**
	 * Setter for intCaloriesValue
	 * @param intCaloriesValue Calories
	 */
	public void setIntCaloriesValue(int intCaloriesValue) {
		this.intCaloriesValue = intCaloriesValue;
	}
	/**
	 * Getter for strTcxIntensity
	 * @return Intenstity as string for TCX export ("ACTIVE" or "RESTING")
	 */
	public String getStrTcxIntensity() {
		return strTcxIntensity;
	}
	/**
	 * Setter for strTcxIntensity
	 * @param strTcxIntensity Intenstity as string for TCX export ("ACTIVE" or "RESTING")
	 */
	public void setStrTcxIntensity(String strTcxIntensity) {
		this.strTcxIntensity = strTcxIntensity;
	}
	/**
	 * Getter for strTcxTriggerMethod
	 * @return Lap trigger method, as string for TCX export
	 */
	public String getStrTcxTriggerMethod() {
		return strTcxTriggerMethod;
	}
	/**
	 * Setter for strTcxTriggerMethod
	 * @param Lap trigger method, as string for TCX export
	 */
	public void setStrTcxTriggerMethod(String strTcxTriggerMethod) {
		this.strTcxTriggerMethod = strTcxTriggerMethod;
	}
	
	
} // End of class
