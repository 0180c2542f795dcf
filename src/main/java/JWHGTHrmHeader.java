import java.util.Date;
import java.util.Vector;

/**
 * Holds the header data of one HRM file and the totals derived from its records. The -1 defaults
 * on counters and totals mean "not present" or "not yet calculated", so callers must test for -1
 * before using them as real values.
 */
public class JWHGTHrmHeader {
	
	/**
	 * Starts as null but the constructor always overwrites it, so a newly built header never
	 * reports a null file type unless null is set later.
	 */
	private String strFileType = null;								// File type
	private String strHrmVersion = "";								// HRM version number
	private String strXmlVersion = "";								// XML file version
	private String strXmlEncoding = "";								// XML file encoding
	
	private int intInterval = 0;									// Recording interval in seconds
	private String strSMode = "";									// S-Mode

	private String strTcxApplicationName = "";						// Name of used application
	private String strTcxCreatorName = "";							// Creator's name
	/**
	 * Defaults to -1 so that a missing creator unit ID can be told apart from a real ID of 0.
	 */
	private int intTcxCreatorUnitID = -1;							// Creator's unit ID (a kind of serial number)
	/**
	 * Defaults to -1 for the same reason as the unit ID, so that 0 can remain a valid product ID.
	 */
	private int intTcxCreatorProductID = -1;						// Creator's product ID
	private String strTcxActivityID = "";							// TCX activity ID (as ISO 8601 date/time string)
	/**
	 * Null until a header date is parsed. Readers must handle null, because no default date is
	 * supplied.
	 */
	private Date dateHeaderStartDate = null;						// Start date as given in file header
	/**
	 * Kept apart from the header start date because the first record line may carry a different
	 * time than the header claims.
	 */
	private Date dateRecordStartDate = null;						// Start date of first record line
	private String strActivityNotes = "";							// Activity notes
	
	private String strTcxActivitySport = "";						// TCX activity sport code
	
	private int intCalories = 0;									// Calories burnt
	
	/**
	 * The following flags only describe which columns the record data holds. Every flag starts
	 * false, so a column counts as absent until the parser turns its flag on.
	 */
	private boolean boolHRValues = false;							// Heart rate values available?
	private boolean boolDistanceMetersValues = false;				// Distance (meters) values available?
	private boolean boolSpeedValues = false;						// Speed values available?
	private boolean boolCadenceValues = false;						// Cadence values available?
	private boolean boolAltitudeValues = false;						// Altitude values available?
	private boolean boolPowerValues = false;						// Power values (in W) available?
	private boolean boolPowerLRBalanceValues = false;				// L-R power balance values available?
	private boolean boolPowerPedallingIndexValues = false;			// Pedalling index available?
	private boolean boolHrCcValues = false;							// Heart rate with CC (copmmunication) available?
	/**
	 * When this is true, distances and speeds read from the file are in miles rather than km. Any
	 * conversion to meters must check this flag first.
	 */
	private boolean boolUsUnits = false;							// US units used? (miles instead of km)
	private boolean boolAirPressureValues = false;					// Air pressure values available?
	private boolean boolTemperatureValues = false; 					// Temperature values available?
	private boolean boolSensorStateValues = false;					// Sensor state values available?
	private boolean boolGpsValues = false;							// GPS values available?
	
	/**
	 * Holds -1 when the header has no duration line. This is why it is kept separate from the
	 * training time computed from the records.
	 */
	private int intTotalHeaderTrainingTime = -1;					// Total training time in seconds, as given in the header line (-1 if not existing)
	private int intTotalRecordTrainingTime = -1;					// Total training time in seconds (from record data, -1 if not yet calculated)
	/**
	 * Holds 0 only when the calculation found no pause. Holds -1 when no calculation has run, so
	 * the two cases must not be merged.
	 */
	private int intTotalPauseTime = -1;								// Total pause time in seconds, 0 if there was no pause (-1 if not yet calculated)
	/**
	 * These distance totals each come from a different source (speed, GPS, distance column,
	 * import). None of them replaces another, and each keeps its own -1 until it is set.
	 */
	private int intTotalDistanceSpeed = -1;							// Total distance, in meters, from speed records ((-1 if not yet calculated)
	private int intTotalDistanceGps = -1;							// Total distance, in meters, from GPS records ((-1 if not yet calculated)
	/**
	 * This is a double, unlike the speed and GPS totals, so that fractional distance-column values
	 * are not truncated.
	 */
	private double doubleTotalDistanceDm = -1;						// Total distance from distance column (-1 if not yet calculated)
	private double doubleTotalImportDistanceMeters = -1;			// Total distance from import files (-1 if not yet calculated), given in meters
	
	/**
	 * Null until a lap section is set. getIntLapTimeNumber treats null as zero laps, but other
	 * callers of the getter must check for null themselves.
	 */
	private Vector vecLapTimeRecords = null;						// Data structures for holding [Lap-Times] records
	
	/**
	 * Constructor
	 */
	public JWHGTHrmHeader() {
		// Assumes JWHGT.strarrHrmFileTypes has at least one entry. If the array is empty, this
		// throws ArrayIndexOutOfBoundsException when the header is constructed.
		strFileType = JWHGT.strarrHrmFileTypes[0];					// Default file type is the first known HRM file type
	}

	/**
	 * Getter for strFileType
	 * @return file type
	 */
	public String getStrFileType() {
		return strFileType;
	}

	/**
	 * Setter for strFileType
	 * @param strFileType file type
	 */
	public void setStrFileType(String strFileType) {
		this.strFileType = strFileType;
	}
	
	/**
	 * Getter for strHrmVersion
	 * @return HRM version number
	 */
	public String getStrHrmVersion() {
		return strHrmVersion;
	}

	/**
	 * Setter for strHrmVersion
	 * @param HRM version number
	 */
	public void setStrHrmVersion(String strHrmVersion) {
		this.strHrmVersion = strHrmVersion;
	}

	/**
	 * Getter for strXmlVersion
	 * @return XML file version
	 */
	public String getStrXmlVersion() {
		return strXmlVersion;
	}

	/**
	 * Setter for strXmlVersion
	 * @param XML file version
	 */
	public void setStrXmlVersion(String strXmlVersion) {
		this.strXmlVersion = strXmlVersion;
	}

	/**
	 * Getter for strXmlEncoding
	 * @return XML file encoding
	 */
	public String getStrXmlEncoding() {
		return strXmlEncoding;
	}

	/**
	 * Setter for strXmlEncoding
	 * @param XML file encoding
	 */
	public void setStrXmlEncoding(String strXmlEncoding) {
		this.strXmlEncoding = strXmlEncoding;
	}

	/**
	 * Getter for intInterval
	 * @return Recording interval in seconds
	 */
	public int getIntInterval() {
		return intInterval;
	}

	/**
	 * Setter for intInterval
	 * @param Recording interval in seconds
	 */
	public void setIntInterval(int intInterval) {
		this.intInterval = intInterval;
	}

	/**
	 * Getter for strSMode
	 * @return S-Mode
	 */
	public String getStrSMode() {
		return strSMode;
	}

	/**
	 * Setter for strSMode
	 * @param S-Mode
	 */
	public void setStrSMode(String strSMode) {
		this.strSMode = strSMode;
	}

	/**
	 * Getter for strTcxApplicationName
	 * @return Name of used application
	 */
	public String getStrTcxApplicationName() {
		return strTcxApplicationName;
	}

	/**
	 * Setter for strTcxApplicationName
	 * @param Name of used application
	 */
	public void setStrTcxApplicationName(String strTcxApplicationName) {
		this.strTcxApplicationName = strTcxApplicationName;
	}

	/**
	 * Getter for strTcxCreatorName
	 * @return Creator's name
	 */
	public String getStrTcxCreatorName() {
		return strTcxCreatorName;
	}

	/**
	 * Setter for strTcxCreatorName
	 * @param Creator's name
	 */
	public void setStrTcxCreatorName(String strTcxCreatorName) {
		this.strTcxCreatorName = strTcxCreatorName;
	}

	/**
	 * Getter for intTcxCreatorUnitID
	 * @return Creator's unit ID (a kind of serial number)
	 */
	public int getIntTcxCreatorUnitID() {
		return intTcxCreatorUnitID;
	}

	/**
	 * Setter for intTcxCreatorUnitID
	 * @param Creator's unit ID (a kind of serial number)
	 */
	public void setIntTcxCreatorUnitID(int intTcxCreatorUnitID) {
		this.intTcxCreatorUnitID = intTcxCreatorUnitID;
	}

	/**
	 * Getter for intTcxCreatorProductID
	 * @return Creator's product ID
	 */
	public int getIntTcxCreatorProductID() {
		return intTcxCreatorProductID;
	}

	/**
	 * Setter for intTcxCreatorProductID
	 * @param Creator's product ID
	 */
	public void setIntTcxCreatorProductID(int intTcxCreatorProductID) {
		this.intTcxCreatorProductID = intTcxCreatorProductID;
	}

	/**
	 * Getter for strTcxActivityID
	 * @return TCX activity ID (as ISO 8601 date/time string)
	 */
	public String getStrTcxActivityID() {
		return strTcxActivityID;
	}

	/**
	 * Setter for strTcxActivityID
	 * @param TCX activity ID (as ISO 8601 date/time string)
	 */
	public void setStrTcxActivityID(String strTcxActivityID) {
		this.strTcxActivityID = strTcxActivityID;
	}
	
	/**
	 * Getter for dateHeaderStartDate
	 * @return Start date as given in file header
	 */
	public Date getDateHeaderStartDate() {
		return dateHeaderStartDate;
	}

	/**
	 * Setter for dateHeaderStartDate
	 * @param Start date as given in file header
	 */
	public void setDateHeaderStartDate(Date dateHeaderStartDate) {
		this.dateHeaderStartDate = dateHeaderStartDate;
	}

	/**
	 * Getter for dateRecordStartDate
	 * @return Start date of first record line
	 */
	public Date getDateRecordStartDate() {
		return dateRecordStartDate;
	}

	/**
	 * Setter for dateRecordStartDate
	 * @param Start date of first record line
	 */
	public void setDateRecordStartDate(Date dateRecordStartDate) {
		this.dateRecordStartDate = dateRecordStartDate;
	}
	
	/**
	 * Getter for strActivityNotes
	 * @return Activity notes
	 */
	public String getStrActivityNotes() {
		return strActivityNotes;
	}

	/**
	 * Setter for strActivityNotes
	 * @param Activity notes
	 */
	public void setStrActivityNotes(String strActivityNotes) {
		this.strActivityNotes = strActivityNotes;
	}
	
	/**
	 * Getter for strTcxActivitySport
	 * @return TCX activity sport code
	 */
	public String getStrTcxActivitySport() {
		return strTcxActivitySport;
	}

	/**
	 * Setter for strTcxActivitySport
	 * @param strTcxActivitySport TCX activity sport code
	 */
	public void setStrTcxActivitySport(String strTcxActivitySport) {
		this.strTcxActivitySport = strTcxActivitySport;
	}
	
	/**
	 * Getter for intCalories
	 * @return Calories burnt
	 */
	public int getIntCalories() {
		return intCalories;
	}

	/**
	 * Setter for intCalories
	 * @param intCalories Calories burnt
	 */
	public void setIntCalories(int intCalories) {
		this.intCalories = intCalories;
	}

	/**
	 * Getter for boolHRValues
	 * @return Heart rate values available?
	 */
	public boolean getBoolHRValues() {
		return boolHRValues;
	}

	/**
	 * Setter for boolHRValues
	 * @param Heart rate values available?
	 */
	public void setBoolHRValues(boolean boolHRValues) {
		this.boolHRValues = boolHRValues;
	}

	/**
	 * Getter for boolDistanceMetersValues
	 * @return Distance (meters) values available?
	 */
	public boolean getBoolDistanceMetersValues() {
		return boolDistanceMetersValues;
	}

	/**
	 * Setter for boolDistanceMetersValues
	 * @param Distance (meters) values available?
	 */
	public void setBoolDistanceMetersValues(boolean boolDistanceMetersValues) {
		this.boolDistanceMetersValues = boolDistanceMetersValues;
	}

	/**
	 * Getter for boolSpeedValues
	 * @return Speed values available?
	 */
	public boolean getBoolSpeedValues() {
		return boolSpeedValues;
	}

	/**
	 * Setter for boolSpeedValues
	 * @param Speed values available?
	 */
	public void setBoolSpeedValues(boolean boolSpeedValues) {
		this.boolSpeedValues = boolSpeedValues;
	}

	/**
	 * Getter for boolCadenceValues
	 * @return Cadence values available?
	 */
	public boolean getBoolCadenceValues() {
		return boolCadenceValues;
	}

	/**
	 * Setter for boolCadenceValues
	 * @param Cadence values available?
	 */
	public void setBoolCadenceValues(boolean boolCadenceValues) {
		this.boolCadenceValues = boolCadenceValues;
	}

	/**
	 * Getter for boolAltitudeValues
	 * @return Altitude values available?
	 */
	public boolean getBoolAltitudeValues() {
		return boolAltitudeValues;
	}

	/**
	 * Setter for boolAltitudeValues
	 * @param Altitude values available?
	 */
	public void setBoolAltitudeValues(boolean boolAltitudeValues) {
		this.boolAltitudeValues = boolAltitudeValues;
	}

	/**
	 * Getter for boolPowerValues
	 * @return Power values (in W) available?
	 */
	public boolean getBoolPowerValues() {
		return boolPowerValues;
	}

	/**
	 * Setter for boolPowerValues
	 * @param Power values (in W) available?
	 */
	public void setBoolPowerValues(boolean boolPowerValues) {
		this.boolPowerValues = boolPowerValues;
	}

	/**
	 * Getter for boolPowerLRBalanceValues
	 * @return L-R power balance values available?
	 */
	public boolean getBoolPowerLRBalanceValues() {
		return boolPowerLRBalanceValues;
	}

	/**
	 * Setter for boolPowerLRBalanceValues
	 * @param L-R power balance values available?
	 */
	public void setBoolPowerLRBalanceValues(boolean boolPowerLRBalanceValues) {
		this.boolPowerLRBalanceValues = boolPowerLRBalanceValues;
	}
	
	/**
	 * Getter for boolPowerPedallingIndexValues
	 * @return Pedalling index available?
	 */
	public boolean getBoolPowerPedallingIndexValues() {
		return boolPowerPedallingIndexValues;
	}

	/**
	 * Setter for boolPowerPedallingIndexValues
	 * @param Pedalling index available?
	 */
	public void setBoolPowerPedallingIndexValues(boolean boolPowerPedallingIndexValues) {
		this.boolPowerPedallingIndexValues = boolPowerPedallingIndexValues;
	}
	
	/**
	 * Getter for boolHrCcValues
	 * @return Heart rate with CC (copmmunication) available?
	 */
	public boolean getBoolHrCcValues() {
		return boolHrCcValues;
	}

	/**
	 * Setter for boolHrCcValues
	 * @param Heart rate with CC (copmmunication) available?
	 */
	public void setBoolHrCcValues(boolean boolHrCcValues) {
		this.boolHrCcValues = boolHrCcValues;
	}

	/**
	 * Getter for boolUsUnits
	 * @return US units used? (miles instead of km)
	 */
	public boolean getBoolUsUnits() {
		return boolUsUnits;
	}

	/**
	 * Setter for boolUsUnits
	 * @param boolUsUnits US units used? (miles instead of km)
	 */
	public void setBoolUsUnits(boolean boolUsUnits) {
		this.boolUsUnits = boolUsUnits;
	}

	/**
	 * Getter for boolAirPressureValues
	 * @return Air pressure values available?
	 */
	public boolean getBoolAirPressureValues() {
		return boolAirPressureValues;
	}

	/**
	 * Setter for boolAirPressureValues
	 * @param Air pressure values available?
	 */
	public void setBoolAirPressureValues(boolean boolAirPressureValues) {
		this.boolAirPressureValues = boolAirPressureValues;
	}

	/**
	 * Getter for boolTemperatureValues
	 * @return Temperature values available?
	 */
	public boolean getBoolTemperatureValues() {
		return boolTemperatureValues;
	}

	/**
	 * Setter for boolTemperatureValues
	 * @param Temperature values available?
	 */
	public void setBoolTemperatureValues(boolean boolTemperatureValues) {
		this.boolTemperatureValues = boolTemperatureValues;
	}
	
	/**
	 * Getter for boolSensorStateValues
	 * @return Sensor state values available?
	 */
	public boolean getBoolSensorStateValues() {
		return boolSensorStateValues;
	}

	/**
	 * Setter for boolSensorStateValues
	 * @param Sensor state values available?
	 */
	public void setBoolSensorStateValues(boolean boolSensorStateValues) {
		this.boolSensorStateValues = boolSensorStateValues;
	}
	
	/**
	 * Getter for boolGpsValues
	 * @return GPS values available?
	 */
	public boolean getBoolGpsValues() {
		return boolGpsValues;
	}

	/**
	 * Setter for boolGpsValues
	 * @param GPS values available?
	 */
	public void setBoolGpsValues(boolean boolGpsValues) {
		this.boolGpsValues = boolGpsValues;
	}
	
	/**
	 * Getter for intTotalHeaderTrainingTime
	 * @return Total training time in seconds, as given in header line (-1 if not existing)
	 */
	public int getIntTotalHeaderTrainingTime() {
		return intTotalHeaderTrainingTime;
	}

	/**
	 * Setter for intTotalHeaderTrainingTime
	 * @param intTotalHeaderTrainingTime Total training time in seconds, as given in header line (-1 if not existing)
	 */
	public void setIntTotalHeaderTrainingTime(int intTotalHeaderTrainingTime) {
		this.intTotalHeaderTrainingTime = intTotalHeaderTrainingTime;
	}
	
	/**
	 * Getter for intTotalRecordTrainingTime
	 * @return Total training time in seconds, from records, -1 if not yet calculated
	 */
	public int getIntTotalRecordTrainingTime() {
		return intTotalRecordTrainingTime;
	}

	/**
	 * Setter for intTotalRecordTrainingTime
	 * @param intTotalRecordTrainingTime Total training time in seconds, from records
	 */
	public void setIntTotalRecordTrainingTime(int intTotalRecordTrainingTime) {
		this.intTotalRecordTrainingTime = intTotalRecordTrainingTime;
	}
	
	/**
	 * Getter for intTotalPauseTime
	 * @return Total pause time in seconds, 0 if there was no pause (-1 if not yet calculated)
	 */
	public int getIntTotalPauseTime() {
		return intTotalPauseTime;
	}

	/**
	 * Setter for intTotalPauseTime
	 * @param intTotalPauseTime Total pause time in seconds, 0 if there was no pause
	 */
	public void setIntTotalPauseTime(int intTotalPauseTime) {
		this.intTotalPauseTime = intTotalPauseTime;
	}
	
	/**
	 * Getter for intTotalDistanceSpeed
	 * @return Total distance, in meters, from speed records (-1 if not yet calculated)
	 */
	public int getIntTotalDistanceSpeed() {
		return intTotalDistanceSpeed;
	}

	/**
	 * Setter for intTotalDistanceSpeed
	 * @param intTotalDistanceSpeed Total distance, in meters, from speed records
	 */
	public void setIntTotalDistanceSpeed(int intTotalDistanceSpeed) {
		this.intTotalDistanceSpeed = intTotalDistanceSpeed;
	}
	
	/**
	 * Getter for intTotalDistanceGps
	 * @return Total distance, in meters, from GPS coordinates (-1 if not yet calculated)
	 */
	public int getIntTotalDistanceGps() {
		return intTotalDistanceGps;
	}

	/**
	 * Setter for intTotalDistanceGps
	 * @param intTotalDistanceGps Total distance, in meters, from GPS coordinates
	 */
	public void setIntTotalDistanceGps(int intTotalDistanceGps) {
		this.intTotalDistanceGps = intTotalDistanceGps;
	}
	
	/**
	 * Getter for doubleTotalDistanceDm
	 * @return Total distance from distance column  (-1 if not yet calculated)
	 */
	public double getDoubleTotalDistanceDm() {
		return doubleTotalDistanceDm;
	}

	/**
	 * Setter for doubleTotalDistanceDm
	 * @param doubleTotalDistanceDm Total distance from distance column
	 */
	public void setDoubleTotalDistanceDm(double doubleTotalDistanceDm) {
		this.doubleTotalDistanceDm = doubleTotalDistanceDm;
	}
	
	/**
	 * Getter for doubleTotalImportDistanceMeters
	 * @return Total distance from import file (-1 if not yet calculated), given in meters
	 */
	public double getDoubleTotalImportDistanceMeters() {
		return doubleTotalImportDistanceMeters;
	}

	/**
	 * Setter for doubleTotalImportDistanceMeters
	 * @param doubleTotalImportDistanceMeters Total distance from import file, given in meters
	 */
	public void setDoubleTotalImportDistanceMeters(double doubleTotalImportDistanceMeters) {
		this.doubleTotalImportDistanceMeters = doubleTotalImportDistanceMeters;
	}

	/**
	 * Getter for vecLapTimeRecords
	 * @return Data structure for holding [Lap-Times] records
	 */
	public Vector getVecLapTimeRecords() {
		// Returns the stored Vector itself, so changes made by the caller show up in this header.
		return vecLapTimeRecords;
	}

	/**
	 * Setter for vecLapTimeRecords
	 * @param vecLapTimeRecords Data structure for holding [Lap-Times] records
	 */
	public void setVecLapTimeRecords(Vector vecLapTimeRecords) {
		// Stores the given Vector by reference without copying it, and accepts null to mean there
		// are no lap records.
		this.vecLapTimeRecords = vecLapTimeRecords;
	}
	
	/**
	 * Number of lap-time records
	 * @return Number of present lap-time records
	 */
	public int getIntLapTimeNumber() {
		int intNumber = 0;
		if (vecLapTimeRecords != null) {
			intNumber = vecLapTimeRecords.size();
		}
		return intNumber;
	}

} // End of class
