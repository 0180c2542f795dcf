import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Main application class. Holds the application info, the value arrays of the preferences, the
 * preferences themselves and the imported HRM/TCX and GPX/NMEA data, and starts the main window.
 */
public class JWHGT 
{
	// Application info
	private static final String STRAPPLICATIONNAME = "JWHGT";
	private static final String STRAPPLICATIONVERSION = "1.0";
	private static final String STRAPPLICATIONRELEASETYPE = "";
	private static final String STRAPPLICATIONVDATE = "2011-12-31";

	// Import file format extensions, lower case and without dot
	public static String[] strarrHrmImportFileFormatExtensions = {"hrm", "tcx"};
	public static String[] strarrGpxImportFileFormatExtensions = {"gpx", "log", "nmea"};
	// File types of the data in the HRM slot and in the GPX slot
	public static String[] strarrHrmFileTypes = {"HRM", "TCX"};
	public static String[] strarrGpxFileTypes = {"GPX", "NMEA"};
	// Time zones: element 0 stands for the local default time zone
	public static String[] strarrTimeZones = initTimeZones();
	// Preference values: index 0 is off
	public static String[] strarrPrefYesNoValues = {"No", "Yes"};
	public static String[] strarrPrefExportSingleFieldInclusionValues = {"No", "Yes"};
	// 0 not exported, 1 from the HRM/TCX file (else GPX/NMEA), 2 from the GPX/NMEA file (else HRM/TCX)
	public static String[] strarrPrefExportMultiFieldInclusionValues = {"No", "HRM/TCX preferred", "GPX/NMEA preferred"};
	public static String[] strarrPrefGpsAdjZeroRecords = {"No Adjustment", "Interpolation"};
	public static String[] strarrPrefGpsAdjMultiMergedRecords = {"No Adjustment", "Interpolation"};
	// 0 and 1 match by time with HRM/TCX resp. GPX/NMEA leading, 2 all records of both files by
	// time, 3 HRM/TCX leading matched by import distance
	public static String[] strarrPrefMergeModes = {"HRM/TCX leading (time)", "GPX/NMEA leading (time)", "All records (time)", "HRM/TCX leading (import distance)"};
	// Export source data types, [0]..[3] are relabelled by the export window
	public static String[] strarrExportSourceDataTypes = {"HRM Header Data", "HRM Unmerged Data", "GPX Header Data", "GPX Unmerged Data", "Merged Data"};
	public static String[] strarrExportFileFormatExtensions = {"csv", "gpx", "tcx", "hrm"};
	public static String[] strarrExportFileFormatDescriptions = {"Comma Separated Values", "GPS Exchange Format", "Training Center Database Format", "Polar HRM Format"};

	// Start option -log: each import is also written to jwhrmgpximp.log
	private static boolean boolUseImportLogging = false;

	// Import preferences
	private String strPrefGpxImportTimeZone = strarrTimeZones[0];
	private String strPrefTcxImportTimeZone = strarrTimeZones[0];
	private boolean boolPrefImportUseTcxDMSmoothing = false;
	private int intPrefPauseDetectionPeriod = 60;				// seconds
	private File filPrefDefaultImportDir = null;

	// Export preferences
	private String strPrefGpxTcxExportTimeZone = strarrTimeZones[0];
	private String strPrefExportTimestampValues = strarrPrefExportSingleFieldInclusionValues[1];
	private String strPrefExportNoDateRecords = strarrPrefExportSingleFieldInclusionValues[1];
	private String strPrefExportWaypoints = strarrPrefExportMultiFieldInclusionValues[1];
	private String strPrefExportHRValues = strarrPrefExportMultiFieldInclusionValues[1];
	private String strPrefExportSpeedValues = strarrPrefExportMultiFieldInclusionValues[1];
	private String strPrefExportCadenceValues = strarrPrefExportMultiFieldInclusionValues[1];
	private String strPrefExportAltitudeValues = strarrPrefExportMultiFieldInclusionValues[1];
	private String strPrefExportPowerValues = strarrPrefExportMultiFieldInclusionValues[1];
	private String strPrefExportPowerBalanceAndPedallingIndexValues = strarrPrefExportSingleFieldInclusionValues[1];
	private String strPrefExportAirPressureValues = strarrPrefExportSingleFieldInclusionValues[1];
	private String strPrefExportTemperatureValues = strarrPrefExportMultiFieldInclusionValues[1];
	private String strPrefExportHrmGpxTcxHeaderValues = strarrPrefExportSingleFieldInclusionValues[1];
	private String strPrefExportGpsValues = strarrPrefExportMultiFieldInclusionValues[2];
	private String strPrefExportSatFixTypeValues = strarrPrefExportSingleFieldInclusionValues[1];
	private String strPrefExportSatNumberValues = strarrPrefExportSingleFieldInclusionValues[1];
	private String strPrefExportDistanceMetersValues = strarrPrefExportSingleFieldInclusionValues[1];
	private String strPrefExportSensorStateValues = strarrPrefExportSingleFieldInclusionValues[1];
	private boolean boolPrefExportUsePauseRemoval = false;
	private boolean boolPrefExportExpandedXml = false;
	private File filPrefDefaultExportDir = null;

	// GPS adjustment preferences
	private int intPrefGpsAdjZeroRecords = 0;
	private int intPrefGpsAdjMultiMergedRecords = 0;
	private boolean boolPrefGpsAdjUseGpsSmoothing = false;
	private double doublePrefGpsAdjGpsSmoothingThreshold = 3.0;
	private int intPrefGpsAdjGpsSmoothingPrecedingPeriod = 30;	// seconds
	private int intPrefGpsAdjGpsSmoothingSubsequentPeriod = 30;	// seconds

	// Merge adjustment preferences
	private int intPrefMergeMode = 0;
	private int intPrefHrmTimeAdjustment = 0;					// seconds
	private int intPrefGpxTimeAdjustment = 0;					// seconds

	// Preferences file and the names of its invalid values
	private File filPreferencesFile = null;
	private String strInvalidPreferenceFileValues = "";

	// Imported data, set by the importer thread
	private volatile JWHGTHrmHeader hrmHeader = null;
	private volatile Vector vecHrmHrRecords = null;
	private volatile JWHGTGpxHeader gpxHeader = null;
	private volatile Vector vecGpxRecords = null;

	// Merged data
	private volatile Vector vecMergedObjectData = null;


	/**
	 * Constructor.
	 * @param filPreferencesFile The preferences file
	 */
	public JWHGT(File filPreferencesFile) {
		this.filPreferencesFile = filPreferencesFile;
		loadPreferences();
	}

	/**
	 * Starts the programme: the option -log switches on import logging.
	 */
	public static void main(String[] args) {
		for (int i = 0; i < args.length; i++) {
			if (args[i].equalsIgnoreCase("-log")) {
				boolUseImportLogging = true;
			}
		}
		final JWHGT myMainApp = new JWHGT(new File("jwhgt.properties"));
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new JWHGTMainWindow(myMainApp);
			}
		});
	}

	// Time zones: "Local" followed by all Java time zone IDs
	private static String[] initTimeZones() {
		String[] strarrIDs = TimeZone.getAvailableIDs();
		String[] strarrZones = new String[strarrIDs.length + 1];
		strarrZones[0] = "Local";
		System.arraycopy(strarrIDs, 0, strarrZones, 1, strarrIDs.length);
		return strarrZones;
	}

	// Ends the programme
	public void quitProgramme() {
		System.exit(0);
	}

	// Application info
	public static String getStrApplicationName() {
		return STRAPPLICATIONNAME;
	}
	public static String getStrApplicationVersion() {
		return STRAPPLICATIONVERSION;
	}
	public static String getStrApplicationReleaseType() {
		return STRAPPLICATIONRELEASETYPE;
	}
	public static String getStrApplicationVDate() {
		return STRAPPLICATIONVDATE;
	}
	public static boolean getBoolUseImportLogging() {
		return boolUseImportLogging;
	}

	// Checks of the numeric preferences
	public static boolean checkIntPrefPauseDetectionPeriod(int intValue) {
		return intValue >= 1 && intValue <= 99999;
	}
	public static boolean checkDoublePrefGpsAdjGpsSmoothingThreshold(double doubleValue) {
		return doubleValue >= 1.0 && doubleValue <= 9.99;
	}
	public static boolean checkIntPrefGpsAdjGpsSmoothingPrecedingPeriod(int intValue) {
		return intValue >= 1 && intValue <= 999;
	}
	public static boolean checkIntPrefGpsAdjGpsSmoothingSubsequentPeriod(int intValue) {
		return intValue >= 1 && intValue <= 999;
	}
	public static boolean checkIntPrefHrmTimeAdjustment(int intValue) {
		return intValue >= -99999999 && intValue <= 999999999;
	}
	public static boolean checkIntPrefGpxTimeAdjustment(int intValue) {
		return intValue >= -99999999 && intValue <= 999999999;
	}

	public String getStrInvalidPreferenceFileValues() {
		return strInvalidPreferenceFileValues;
	}

	// Imported data
	public JWHGTHrmHeader getHrmHeader() {
		return hrmHeader;
	}
	public void setHrmHeader(JWHGTHrmHeader hrmHeader) {
		this.hrmHeader = hrmHeader;
	}
	public Vector getVecHrmHrRecords() {
		return vecHrmHrRecords;
	}
	public void setVecHrmHrRecords(Vector vecHrmHrRecords) {
		this.vecHrmHrRecords = vecHrmHrRecords;
	}
	public JWHGTGpxHeader getGpxHeader() {
		return gpxHeader;
	}
	public void setGpxHeader(JWHGTGpxHeader gpxHeader) {
		this.gpxHeader = gpxHeader;
	}
	public Vector getVecGpxRecords() {
		return vecGpxRecords;
	}
	public void setVecGpxRecords(Vector vecGpxRecords) {
		this.vecGpxRecords = vecGpxRecords;
	}
	public boolean isHRMLoaded() {
		return hrmHeader != null;
	}
	public boolean isGPXLoaded() {
		return gpxHeader != null;
	}
	public Vector getVecMergedObjectData() {
		return vecMergedObjectData;
	}

	// Preferences
	public String getStrPrefGpxImportTimeZone() {
		return strPrefGpxImportTimeZone;
	}
	public void setStrPrefGpxImportTimeZone(String strPrefGpxImportTimeZone) {
		this.strPrefGpxImportTimeZone = strPrefGpxImportTimeZone;
	}
	public String getStrPrefTcxImportTimeZone() {
		return strPrefTcxImportTimeZone;
	}
	public void setStrPrefTcxImportTimeZone(String strPrefTcxImportTimeZone) {
		this.strPrefTcxImportTimeZone = strPrefTcxImportTimeZone;
	}
	public boolean getBoolPrefImportUseTcxDMSmoothing() {
		return boolPrefImportUseTcxDMSmoothing;
	}
	public void setBoolPrefImportUseTcxDMSmoothing(boolean boolPrefImportUseTcxDMSmoothing) {
		this.boolPrefImportUseTcxDMSmoothing = boolPrefImportUseTcxDMSmoothing;
	}
	public int getIntPrefPauseDetectionPeriod() {
		return intPrefPauseDetectionPeriod;
	}
	public void setIntPrefPauseDetectionPeriod(int intPrefPauseDetectionPeriod) {
		this.intPrefPauseDetectionPeriod = intPrefPauseDetectionPeriod;
	}
	public File getFilPrefDefaultImportDir() {
		return filPrefDefaultImportDir;
	}
	public void setFilPrefDefaultImportDir(File filPrefDefaultImportDir) {
		this.filPrefDefaultImportDir = filPrefDefaultImportDir;
	}
	public String getStrPrefGpxTcxExportTimeZone() {
		return strPrefGpxTcxExportTimeZone;
	}
	public void setStrPrefGpxTcxExportTimeZone(String strPrefGpxTcxExportTimeZone) {
		this.strPrefGpxTcxExportTimeZone = strPrefGpxTcxExportTimeZone;
	}
	public String getStrPrefExportTimestampValues() {
		return strPrefExportTimestampValues;
	}
	public void setStrPrefExportTimestampValues(String strPrefExportTimestampValues) {
		this.strPrefExportTimestampValues = strPrefExportTimestampValues;
	}
	public String getStrPrefExportNoDateRecords() {
		return strPrefExportNoDateRecords;
	}
	public void setStrPrefExportNoDateRecords(String strPrefExportNoDateRecords) {
		this.strPrefExportNoDateRecords = strPrefExportNoDateRecords;
	}
	public String getStrPrefExportWaypoints() {
		return strPrefExportWaypoints;
	}
	public void setStrPrefExportWaypoints(String strPrefExportWaypoints) {
		this.strPrefExportWaypoints = strPrefExportWaypoints;
	}
	public String getStrPrefExportHRValues() {
		return strPrefExportHRValues;
	}
	public void setStrPrefExportHRValues(String strPrefExportHRValues) {
		this.strPrefExportHRValues = strPrefExportHRValues;
	}
	public String getStrPrefExportSpeedValues() {
		return strPrefExportSpeedValues;
	}
	public void setStrPrefExportSpeedValues(String strPrefExportSpeedValues) {
		this.strPrefExportSpeedValues = strPrefExportSpeedValues;
	}
	public String getStrPrefExportCadenceValues() {
		return strPrefExportCadenceValues;
	}
	public void setStrPrefExportCadenceValues(String strPrefExportCadenceValues) {
		this.strPrefExportCadenceValues = strPrefExportCadenceValues;
	}
	public String getStrPrefExportAltitudeValues() {
		return strPrefExportAltitudeValues;
	}
	public void setStrPrefExportAltitudeValues(String strPrefExportAltitudeValues) {
		this.strPrefExportAltitudeValues = strPrefExportAltitudeValues;
	}
	public String getStrPrefExportPowerValues() {
		return strPrefExportPowerValues;
	}
	public void setStrPrefExportPowerValues(String strPrefExportPowerValues) {
		this.strPrefExportPowerValues = strPrefExportPowerValues;
	}
	public String getStrPrefExportPowerBalanceAndPedallingIndexValues() {
		return strPrefExportPowerBalanceAndPedallingIndexValues;
	}
	public void setStrPrefExportPowerBalanceAndPedallingIndexValues(String strPrefExportPowerBalanceAndPedallingIndexValues) {
		this.strPrefExportPowerBalanceAndPedallingIndexValues = strPrefExportPowerBalanceAndPedallingIndexValues;
	}
	public String getStrPrefExportAirPressureValues() {
		return strPrefExportAirPressureValues;
	}
	public void setStrPrefExportAirPressureValues(String strPrefExportAirPressureValues) {
		this.strPrefExportAirPressureValues = strPrefExportAirPressureValues;
	}
	public String getStrPrefExportTemperatureValues() {
		return strPrefExportTemperatureValues;
	}
	public void setStrPrefExportTemperatureValues(String strPrefExportTemperatureValues) {
		this.strPrefExportTemperatureValues = strPrefExportTemperatureValues;
	}
	public String getStrPrefExportHrmGpxTcxHeaderValues() {
		return strPrefExportHrmGpxTcxHeaderValues;
	}
	public void setStrPrefExportHrmGpxTcxHeaderValues(String strPrefExportHrmGpxTcxHeaderValues) {
		this.strPrefExportHrmGpxTcxHeaderValues = strPrefExportHrmGpxTcxHeaderValues;
	}
	public String getStrPrefExportGpsValues() {
		return strPrefExportGpsValues;
	}
	public void setStrPrefExportGpsValues(String strPrefExportGpsValues) {
		this.strPrefExportGpsValues = strPrefExportGpsValues;
	}
	public String getStrPrefExportSatFixTypeValues() {
		return strPrefExportSatFixTypeValues;
	}
	public void setStrPrefExportSatFixTypeValues(String strPrefExportSatFixTypeValues) {
		this.strPrefExportSatFixTypeValues = strPrefExportSatFixTypeValues;
	}
	public String getStrPrefExportSatNumberValues() {
		return strPrefExportSatNumberValues;
	}
	public void setStrPrefExportSatNumberValues(String strPrefExportSatNumberValues) {
		this.strPrefExportSatNumberValues = strPrefExportSatNumberValues;
	}
	public String getStrPrefExportDistanceMetersValues() {
		return strPrefExportDistanceMetersValues;
	}
	public void setStrPrefExportDistanceMetersValues(String strPrefExportDistanceMetersValues) {
		this.strPrefExportDistanceMetersValues = strPrefExportDistanceMetersValues;
	}
	public String getStrPrefExportSensorStateValues() {
		return strPrefExportSensorStateValues;
	}
	public void setStrPrefExportSensorStateValues(String strPrefExportSensorStateValues) {
		this.strPrefExportSensorStateValues = strPrefExportSensorStateValues;
	}
	public boolean getBoolPrefExportUsePauseRemoval() {
		return boolPrefExportUsePauseRemoval;
	}
	public void setBoolPrefExportUsePauseRemoval(boolean boolPrefExportUsePauseRemoval) {
		this.boolPrefExportUsePauseRemoval = boolPrefExportUsePauseRemoval;
	}
	public boolean getBoolPrefExportExpandedXml() {
		return boolPrefExportExpandedXml;
	}
	public void setBoolPrefExportExpandedXml(boolean boolPrefExportExpandedXml) {
		this.boolPrefExportExpandedXml = boolPrefExportExpandedXml;
	}
	public File getFilPrefDefaultExportDir() {
		return filPrefDefaultExportDir;
	}
	public void setFilPrefDefaultExportDir(File filPrefDefaultExportDir) {
		this.filPrefDefaultExportDir = filPrefDefaultExportDir;
	}
	public int getIntPrefGpsAdjZeroRecords() {
		return intPrefGpsAdjZeroRecords;
	}
	public void setIntPrefGpsAdjZeroRecords(int intPrefGpsAdjZeroRecords) {
		this.intPrefGpsAdjZeroRecords = intPrefGpsAdjZeroRecords;
	}
	public int getIntPrefGpsAdjMultiMergedRecords() {
		return intPrefGpsAdjMultiMergedRecords;
	}
	public void setIntPrefGpsAdjMultiMergedRecords(int intPrefGpsAdjMultiMergedRecords) {
		this.intPrefGpsAdjMultiMergedRecords = intPrefGpsAdjMultiMergedRecords;
	}
	public boolean getBoolPrefGpsAdjUseGpsSmoothing() {
		return boolPrefGpsAdjUseGpsSmoothing;
	}
	public void setBoolPrefGpsAdjUseGpsSmoothing(boolean boolPrefGpsAdjUseGpsSmoothing) {
		this.boolPrefGpsAdjUseGpsSmoothing = boolPrefGpsAdjUseGpsSmoothing;
	}
	public double getDoublePrefGpsAdjGpsSmoothingThreshold() {
		return doublePrefGpsAdjGpsSmoothingThreshold;
	}
	public void setDoublePrefGpsAdjGpsSmoothingThreshold(double doublePrefGpsAdjGpsSmoothingThreshold) {
		this.doublePrefGpsAdjGpsSmoothingThreshold = doublePrefGpsAdjGpsSmoothingThreshold;
	}
	public int getIntPrefGpsAdjGpsSmoothingPrecedingPeriod() {
		return intPrefGpsAdjGpsSmoothingPrecedingPeriod;
	}
	public void setIntPrefGpsAdjGpsSmoothingPrecedingPeriod(int intPrefGpsAdjGpsSmoothingPrecedingPeriod) {
		this.intPrefGpsAdjGpsSmoothingPrecedingPeriod = intPrefGpsAdjGpsSmoothingPrecedingPeriod;
	}
	public int getIntPrefGpsAdjGpsSmoothingSubsequentPeriod() {
		return intPrefGpsAdjGpsSmoothingSubsequentPeriod;
	}
	public void setIntPrefGpsAdjGpsSmoothingSubsequentPeriod(int intPrefGpsAdjGpsSmoothingSubsequentPeriod) {
		this.intPrefGpsAdjGpsSmoothingSubsequentPeriod = intPrefGpsAdjGpsSmoothingSubsequentPeriod;
	}
	public int getIntPrefMergeMode() {
		return intPrefMergeMode;
	}
	public void setIntPrefMergeMode(int intPrefMergeMode) {
		this.intPrefMergeMode = intPrefMergeMode;
	}
	public int getIntPrefHrmTimeAdjustment() {
		return intPrefHrmTimeAdjustment;
	}
	public void setIntPrefHrmTimeAdjustment(int intPrefHrmTimeAdjustment) {
		this.intPrefHrmTimeAdjustment = intPrefHrmTimeAdjustment;
	}
	public int getIntPrefGpxTimeAdjustment() {
		return intPrefGpxTimeAdjustment;
	}
	public void setIntPrefGpxTimeAdjustment(int intPrefGpxTimeAdjustment) {
		this.intPrefGpxTimeAdjustment = intPrefGpxTimeAdjustment;
	}

	/**
	 * Reads the preferences file. A missing file leaves the defaults; an invalid value is replaced
	 * by its default and its key is added to strInvalidPreferenceFileValues.
	 */
	private void loadPreferences() {
		Properties prop = new Properties();
		try {
			FileInputStream fis = new FileInputStream(filPreferencesFile);
			prop.load(fis);
			fis.close();
		}
		catch (IOException ioe) {
			return;
		}
		Integer intValue;
		Double doubleValue;

		// Import preferences
		strPrefGpxImportTimeZone = readPrefString(prop, "StrPrefGpxImportTimeZone", strarrTimeZones, strPrefGpxImportTimeZone);
		strPrefTcxImportTimeZone = readPrefString(prop, "StrPrefTcxImportTimeZone", strarrTimeZones, strPrefTcxImportTimeZone);
		boolPrefImportUseTcxDMSmoothing = readPrefBoolean(prop, "BoolPrefImportUseTcxDMSmoothing", boolPrefImportUseTcxDMSmoothing);
		intValue = JWHGTUtil.readPropertiesInteger(prop, "IntPrefPauseDetectionPeriod");
		if (isPrefValid(prop, "IntPrefPauseDetectionPeriod", intValue != null && checkIntPrefPauseDetectionPeriod(intValue)))
			intPrefPauseDetectionPeriod = intValue;
		filPrefDefaultImportDir = readPrefFile(prop, "FilPrefDefaultImportDir", filPrefDefaultImportDir);

		// Export preferences
		strPrefGpxTcxExportTimeZone = readPrefString(prop, "StrPrefGpxTcxExportTimeZone", strarrTimeZones, strPrefGpxTcxExportTimeZone);
		strPrefExportTimestampValues = readPrefString(prop, "StrPrefExportTimestampValues", strarrPrefExportSingleFieldInclusionValues, strPrefExportTimestampValues);
		strPrefExportNoDateRecords = readPrefString(prop, "StrPrefExportNoDateRecords", strarrPrefExportSingleFieldInclusionValues, strPrefExportNoDateRecords);
		strPrefExportWaypoints = readPrefString(prop, "StrPrefExportWaypoints", strarrPrefExportMultiFieldInclusionValues, strPrefExportWaypoints);
		strPrefExportHRValues = readPrefString(prop, "StrPrefExportHRValues", strarrPrefExportMultiFieldInclusionValues, strPrefExportHRValues);
		strPrefExportSpeedValues = readPrefString(prop, "StrPrefExportSpeedValues", strarrPrefExportMultiFieldInclusionValues, strPrefExportSpeedValues);
		strPrefExportCadenceValues = readPrefString(prop, "StrPrefExportCadenceValues", strarrPrefExportMultiFieldInclusionValues, strPrefExportCadenceValues);
		strPrefExportAltitudeValues = readPrefString(prop, "StrPrefExportAltitudeValues", strarrPrefExportMultiFieldInclusionValues, strPrefExportAltitudeValues);
		strPrefExportPowerValues = readPrefString(prop, "StrPrefExportPowerValues", strarrPrefExportMultiFieldInclusionValues, strPrefExportPowerValues);
		strPrefExportPowerBalanceAndPedallingIndexValues = readPrefString(prop, "StrPrefExportPowerBalanceAndPedallingIndexValues", strarrPrefExportSingleFieldInclusionValues, strPrefExportPowerBalanceAndPedallingIndexValues);
		strPrefExportAirPressureValues = readPrefString(prop, "StrPrefExportAirPressureValues", strarrPrefExportSingleFieldInclusionValues, strPrefExportAirPressureValues);
		strPrefExportTemperatureValues = readPrefString(prop, "StrPrefExportTemperatureValues", strarrPrefExportMultiFieldInclusionValues, strPrefExportTemperatureValues);
		strPrefExportHrmGpxTcxHeaderValues = readPrefString(prop, "StrPrefExportHrmGpxTcxHeaderValues", strarrPrefExportSingleFieldInclusionValues, strPrefExportHrmGpxTcxHeaderValues);
		strPrefExportGpsValues = readPrefString(prop, "StrPrefExportGpsValues", strarrPrefExportMultiFieldInclusionValues, strPrefExportGpsValues);
		strPrefExportSatFixTypeValues = readPrefString(prop, "StrPrefExportSatFixTypeValues", strarrPrefExportSingleFieldInclusionValues, strPrefExportSatFixTypeValues);
		strPrefExportSatNumberValues = readPrefString(prop, "StrPrefExportSatNumberValues", strarrPrefExportSingleFieldInclusionValues, strPrefExportSatNumberValues);
		strPrefExportDistanceMetersValues = readPrefString(prop, "StrPrefExportDistanceMetersValues", strarrPrefExportSingleFieldInclusionValues, strPrefExportDistanceMetersValues);
		strPrefExportSensorStateValues = readPrefString(prop, "StrPrefExportSensorStateValues", strarrPrefExportSingleFieldInclusionValues, strPrefExportSensorStateValues);
		boolPrefExportUsePauseRemoval = readPrefBoolean(prop, "BoolPrefExportUsePauseRemoval", boolPrefExportUsePauseRemoval);
		boolPrefExportExpandedXml = readPrefBoolean(prop, "BoolPrefExportExpandedXml", boolPrefExportExpandedXml);
		filPrefDefaultExportDir = readPrefFile(prop, "FilPrefDefaultExportDir", filPrefDefaultExportDir);

		// GPS adjustment preferences, the index ones must name an array element
		intValue = JWHGTUtil.readPropertiesInteger(prop, "IntPrefGpsAdjZeroRecords");
		if (isPrefValid(prop, "IntPrefGpsAdjZeroRecords", intValue != null && intValue >= 0 && intValue < strarrPrefGpsAdjZeroRecords.length))
			intPrefGpsAdjZeroRecords = intValue;
		intValue = JWHGTUtil.readPropertiesInteger(prop, "IntPrefGpsAdjMultiMergedRecords");
		if (isPrefValid(prop, "IntPrefGpsAdjMultiMergedRecords", intValue != null && intValue >= 0 && intValue < strarrPrefGpsAdjMultiMergedRecords.length))
			intPrefGpsAdjMultiMergedRecords = intValue;
		boolPrefGpsAdjUseGpsSmoothing = readPrefBoolean(prop, "BoolPrefGpsAdjUseGpsSmoothing", boolPrefGpsAdjUseGpsSmoothing);
		doubleValue = JWHGTUtil.readPropertiesDouble(prop, "DoublePrefGpsAdjGpsSmoothingThreshold");
		if (isPrefValid(prop, "DoublePrefGpsAdjGpsSmoothingThreshold", doubleValue != null && checkDoublePrefGpsAdjGpsSmoothingThreshold(doubleValue)))
			doublePrefGpsAdjGpsSmoothingThreshold = doubleValue;
		intValue = JWHGTUtil.readPropertiesInteger(prop, "IntPrefGpsAdjGpsSmoothingPrecedingPeriod");
		if (isPrefValid(prop, "IntPrefGpsAdjGpsSmoothingPrecedingPeriod", intValue != null && checkIntPrefGpsAdjGpsSmoothingPrecedingPeriod(intValue)))
			intPrefGpsAdjGpsSmoothingPrecedingPeriod = intValue;
		intValue = JWHGTUtil.readPropertiesInteger(prop, "IntPrefGpsAdjGpsSmoothingSubsequentPeriod");
		if (isPrefValid(prop, "IntPrefGpsAdjGpsSmoothingSubsequentPeriod", intValue != null && checkIntPrefGpsAdjGpsSmoothingSubsequentPeriod(intValue)))
			intPrefGpsAdjGpsSmoothingSubsequentPeriod = intValue;

		// Merge adjustment preferences
		intValue = JWHGTUtil.readPropertiesInteger(prop, "IntPrefMergeMode");
		if (isPrefValid(prop, "IntPrefMergeMode", intValue != null && intValue >= 0 && intValue < strarrPrefMergeModes.length))
			intPrefMergeMode = intValue;
		intValue = JWHGTUtil.readPropertiesInteger(prop, "IntPrefHrmTimeAdjustment");
		if (isPrefValid(prop, "IntPrefHrmTimeAdjustment", intValue != null && checkIntPrefHrmTimeAdjustment(intValue)))
			intPrefHrmTimeAdjustment = intValue;
		intValue = JWHGTUtil.readPropertiesInteger(prop, "IntPrefGpxTimeAdjustment");
		if (isPrefValid(prop, "IntPrefGpxTimeAdjustment", intValue != null && checkIntPrefGpxTimeAdjustment(intValue)))
			intPrefGpxTimeAdjustment = intValue;
	}

	// True if the key is present with a valid value; a present invalid value is noted
	private boolean isPrefValid(Properties prop, String strKey, boolean boolValid) {
		if (prop.getProperty(strKey) == null) {
			return false;
		}
		if (!boolValid) {
			strInvalidPreferenceFileValues = strInvalidPreferenceFileValues + "Invalid value for " + strKey + " in preferences file.\n";
		}
		return boolValid;
	}

	// String value mapped back to the array element itself
	private String readPrefString(Properties prop, String strKey, String[] strarrValues, String strDefault) {
		int intIndex = JWHGTUtil.getStrArrayIndex(prop.getProperty(strKey), strarrValues, true);
		if (isPrefValid(prop, strKey, intIndex >= 0)) {
			return strarrValues[intIndex];
		}
		return strDefault;
	}

	private boolean readPrefBoolean(Properties prop, String strKey, boolean boolDefault) {
		String strValue = prop.getProperty(strKey);
		if (isPrefValid(prop, strKey, "true".equals(strValue) || "false".equals(strValue))) {
			return strValue.equals("true");
		}
		return boolDefault;
	}

	// A directory path, empty for none
	private File readPrefFile(Properties prop, String strKey, File filDefault) {
		String strValue = prop.getProperty(strKey);
		if (strValue == null) {
			return filDefault;
		}
		return strValue.length() > 0 ? new File(strValue) : null;
	}

	/**
	 * Writes all preferences to the preferences file.
	 * @return false if the file could not be written
	 */
	public boolean savePreferences() {
		Properties prop = new Properties();
		prop.setProperty("StrPrefGpxImportTimeZone", strPrefGpxImportTimeZone);
		prop.setProperty("StrPrefTcxImportTimeZone", strPrefTcxImportTimeZone);
		prop.setProperty("BoolPrefImportUseTcxDMSmoothing", "" + boolPrefImportUseTcxDMSmoothing);
		prop.setProperty("IntPrefPauseDetectionPeriod", "" + intPrefPauseDetectionPeriod);
		prop.setProperty("FilPrefDefaultImportDir", filPrefDefaultImportDir != null ? filPrefDefaultImportDir.getPath() : "");
		prop.setProperty("StrPrefGpxTcxExportTimeZone", strPrefGpxTcxExportTimeZone);
		prop.setProperty("StrPrefExportTimestampValues", strPrefExportTimestampValues);
		prop.setProperty("StrPrefExportNoDateRecords", strPrefExportNoDateRecords);
		prop.setProperty("StrPrefExportWaypoints", strPrefExportWaypoints);
		prop.setProperty("StrPrefExportHRValues", strPrefExportHRValues);
		prop.setProperty("StrPrefExportSpeedValues", strPrefExportSpeedValues);
		prop.setProperty("StrPrefExportCadenceValues", strPrefExportCadenceValues);
		prop.setProperty("StrPrefExportAltitudeValues", strPrefExportAltitudeValues);
		prop.setProperty("StrPrefExportPowerValues", strPrefExportPowerValues);
		prop.setProperty("StrPrefExportPowerBalanceAndPedallingIndexValues", strPrefExportPowerBalanceAndPedallingIndexValues);
		prop.setProperty("StrPrefExportAirPressureValues", strPrefExportAirPressureValues);
		prop.setProperty("StrPrefExportTemperatureValues", strPrefExportTemperatureValues);
		prop.setProperty("StrPrefExportHrmGpxTcxHeaderValues", strPrefExportHrmGpxTcxHeaderValues);
		prop.setProperty("StrPrefExportGpsValues", strPrefExportGpsValues);
		prop.setProperty("StrPrefExportSatFixTypeValues", strPrefExportSatFixTypeValues);
		prop.setProperty("StrPrefExportSatNumberValues", strPrefExportSatNumberValues);
		prop.setProperty("StrPrefExportDistanceMetersValues", strPrefExportDistanceMetersValues);
		prop.setProperty("StrPrefExportSensorStateValues", strPrefExportSensorStateValues);
		prop.setProperty("BoolPrefExportUsePauseRemoval", "" + boolPrefExportUsePauseRemoval);
		prop.setProperty("BoolPrefExportExpandedXml", "" + boolPrefExportExpandedXml);
		prop.setProperty("FilPrefDefaultExportDir", filPrefDefaultExportDir != null ? filPrefDefaultExportDir.getPath() : "");
		prop.setProperty("IntPrefGpsAdjZeroRecords", "" + intPrefGpsAdjZeroRecords);
		prop.setProperty("IntPrefGpsAdjMultiMergedRecords", "" + intPrefGpsAdjMultiMergedRecords);
		prop.setProperty("BoolPrefGpsAdjUseGpsSmoothing", "" + boolPrefGpsAdjUseGpsSmoothing);
		prop.setProperty("DoublePrefGpsAdjGpsSmoothingThreshold", JWHGTUtil.doubleToTwoDigitsString(doublePrefGpsAdjGpsSmoothingThreshold));
		prop.setProperty("IntPrefGpsAdjGpsSmoothingPrecedingPeriod", "" + intPrefGpsAdjGpsSmoothingPrecedingPeriod);
		prop.setProperty("IntPrefGpsAdjGpsSmoothingSubsequentPeriod", "" + intPrefGpsAdjGpsSmoothingSubsequentPeriod);
		prop.setProperty("IntPrefMergeMode", "" + intPrefMergeMode);
		prop.setProperty("IntPrefHrmTimeAdjustment", "" + intPrefHrmTimeAdjustment);
		prop.setProperty("IntPrefGpxTimeAdjustment", "" + intPrefGpxTimeAdjustment);
		try {
			FileOutputStream fos = new FileOutputStream(filPreferencesFile);
			prop.store(fos, getStrApplicationName() + " Preferences");
			fos.close();
		}
		catch (IOException ioe) {
			return false;
		}
		return true;
	}

	// Merge and GPS adjustments: see their issues
	public void mergeObjectData(JWHGTProgressStatusWindow pbar) {
	}
	public boolean isHrmLeading() {
		return intPrefMergeMode == 0 || intPrefMergeMode == 3;
	}
	public boolean isGpxLeading() {
		return intPrefMergeMode == 1;
	}
	public boolean useGpsAdjustments() {
		return false;
	}
	public Vector getVecGpsRecordsAdjusted(String strDataType) {
		return null;
	}
}
