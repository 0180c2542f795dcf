/*
 * Holds the file-level data of one GPX file: XML and GPX version info, creator, name, description,
 * author, link, two dates, a set of flags, totals and a waypoint list. It is a plain holder with
 * getters and setters and no validation; values change only through the setters. Strings start
 * empty, dates start null, flags start false and the numeric totals start at -1. The file type
 * starts as the first entry of JWHGT.strarrGpxFileTypes. The waypoint count is derived from the
 * list rather than stored.
 */
import java.util.Date;
import java.util.Vector;

public class JWHGTGpxHeader {
	// properties
	private String strFileType = null;
	/**
	 * Starts as the empty string rather than null, so length checks and concatenation work before
	 * any setter runs; strFileType is the exception and relies on the constructor.
	 */
	private String strXmlVersion = "";
	private String strXmlEncoding = "";
	private String strGpxVersion = "";
	private String strGpxCreator = "";
	private String strName = "";
	private String strDescription = "";
	private String strAuthorName = "";
	private String strLinkUrl = "";  //e.g. http://www.garmin.com
	private String strLinkText = ""; //e.g. "Garmin"
	/**
	 * Both dates stay null until set, so readers must check for null.
	 */
	private Date dateHeaderDate = null;
	private Date dateRecordStartDate = null;

	/**
	 * Each flag starts false and changes only through its own setter; nothing in this class
	 * derives a flag from record data.
	 */
	private boolean boolGpsValues = false;
	private boolean boolSatFixTypeValues = false;
	private boolean boolSatNumberValues = false;
	private boolean boolAltitudeValues = false;
	private boolean boolHRValues = false;
	private boolean boolSpeedValues = false;
	private boolean boolCadenceValues = false;
	private boolean boolPowerValues = false;
	private boolean boolTemperatureValues = false;

	/**
	 * A value of -1 marks a total that was never set, which keeps it apart from a real total of 0.
	 */
	private int intTotalRecordTrainingTime = -1;
	private int intTotalPauseTime = -1;
	private int intTotalDistanceSpeed = -1;
	private int intTotalDistanceGps = -1;
	private double doubleTotalImportDistanceMeters = -1;  //helper property, for documentation of import operations

	/**
	 * Raw Vector; the setter stores the caller's reference, so the caller and this header share
	 * one list.
	 */
	private Vector vecWaypointRecords = null;  //list of JWHGTGpxWaypointRecord


	public JWHGTGpxHeader() {
		// Takes element 0 of the array; an empty array would throw ArrayIndexOutOfBoundsException
		// here.
		strFileType = JWHGT.strarrGpxFileTypes[0];
	}


	public String getStrFileType() { return strFileType; }
	public void setStrFileType(String strFileType) { this.strFileType = strFileType; }

	public String getStrXmlVersion() { return strXmlVersion; }
	public void setStrXmlVersion(String strXmlVersion) { this.strXmlVersion = strXmlVersion; }

	public String getStrXmlEncoding() { return strXmlEncoding; }
	public void setStrXmlEncoding(String strXmlEncoding) { this.strXmlEncoding = strXmlEncoding; }

	public String getStrGpxVersion() { return strGpxVersion; }
	public void setStrGpxVersion(String strGpxVersion) { this.strGpxVersion = strGpxVersion; }

	public String getStrGpxCreator() { return strGpxCreator; }
	public void setStrGpxCreator(String strGpxCreator) { this.strGpxCreator = strGpxCreator; }

	public String getStrName() { return strName; }
	public void setStrName(String strName) { this.strName = strName; }

	public String getStrDescription() { return strDescription; }
	public void setStrDescription(String strDescription) { this.strDescription = strDescription; }

	public String getStrAuthorName() { return strAuthorName; }
	public void setStrAuthorName(String strAuthorName) { this.strAuthorName = strAuthorName; }

	public String getStrLinkUrl() { return strLinkUrl; }
	public void setStrLinkUrl(String strLinkUrl) { this.strLinkUrl = strLinkUrl; }

	public String getStrLinkText() { return strLinkText; }
	public void setStrLinkText(String strLinkText) { this.strLinkText = strLinkText; }

	public Date getDateHeaderDate() { return dateHeaderDate; }
	public void setDateHeaderDate(Date dateHeaderDate) { this.dateHeaderDate = dateHeaderDate; }

	public Date getDateRecordStartDate() { return dateRecordStartDate; }
	public void setDateRecordStartDate(Date dateRecordStartDate) { this.dateRecordStartDate = dateRecordStartDate; }

	public boolean getBoolGpsValues() { return boolGpsValues; }
	public void setBoolGpsValues(boolean boolGpsValues) { this.boolGpsValues = boolGpsValues; }

	public boolean getBoolSatFixTypeValues() { return boolSatFixTypeValues; }
	public void setBoolSatFixTypeValues(boolean boolSatFixTypeValues) { this.boolSatFixTypeValues = boolSatFixTypeValues; }

	public boolean getBoolSatNumberValues() { return boolSatNumberValues; }
	public void setBoolSatNumberValues(boolean boolSatNumberValues) { this.boolSatNumberValues = boolSatNumberValues; }

	public boolean getBoolAltitudeValues() { return boolAltitudeValues; }
	public void setBoolAltitudeValues(boolean boolAltitudeValues) { this.boolAltitudeValues = boolAltitudeValues; }

	public boolean getBoolHRValues() { return boolHRValues; }
	public void setBoolHRValues(boolean boolHRValues) { this.boolHRValues = boolHRValues; }

	public boolean getBoolSpeedValues() { return boolSpeedValues; }
	public void setBoolSpeedValues(boolean boolSpeedValues) { this.boolSpeedValues = boolSpeedValues; }

	public boolean getBoolCadenceValues() { return boolCadenceValues; }
	public void setBoolCadenceValues(boolean boolCadenceValues) { this.boolCadenceValues = boolCadenceValues; }

	public boolean getBoolPowerValues() { return boolPowerValues; }
	public void setBoolPowerValues(boolean boolPowerValues) { this.boolPowerValues = boolPowerValues; }

	public boolean getBoolTemperatureValues() { return boolTemperatureValues; }
	public void setBoolTemperatureValues(boolean boolTemperatureValues) { this.boolTemperatureValues = boolTemperatureValues; }

	public int getIntTotalRecordTrainingTime() { return intTotalRecordTrainingTime; }
	public void setIntTotalRecordTrainingTime(int intTotalRecordTrainingTime) { this.intTotalRecordTrainingTime = intTotalRecordTrainingTime; }

	public int getIntTotalPauseTime() { return intTotalPauseTime; }
	public void setIntTotalPauseTime(int intTotalPauseTime) { this.intTotalPauseTime = intTotalPauseTime; }

	public int getIntTotalDistanceSpeed() { return intTotalDistanceSpeed; }
	public void setIntTotalDistanceSpeed(int intTotalDistanceSpeed) { this.intTotalDistanceSpeed = intTotalDistanceSpeed; }

	public int getIntTotalDistanceGps() { return intTotalDistanceGps; }
	public void setIntTotalDistanceGps(int intTotalDistanceGps) { this.intTotalDistanceGps = intTotalDistanceGps; }

	public double getDoubleTotalImportDistanceMeters() { return doubleTotalImportDistanceMeters; }
	public void setDoubleTotalImportDistanceMeters(double doubleTotalImportDistanceMeters) { this.doubleTotalImportDistanceMeters = doubleTotalImportDistanceMeters; }

	/**
	 * Returns the stored list itself, so changes made through it show up in this header.
	 */
	public Vector getVecWaypointRecords() { return vecWaypointRecords; }
	public void setVecWaypointRecords(Vector vecWaypointRecords) { this.vecWaypointRecords = vecWaypointRecords; }
	/**
	 * Returns 0 for a null list, otherwise its size; for example, three stored waypoints give 3.
	 */
	public int getIntWaypointNumber() { int ret = 0; if (vecWaypointRecords != null) ret = vecWaypointRecords.size(); return ret; }
}
