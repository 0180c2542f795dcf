/*
 * Holds the programme's preferences and the imported heart-rate (HRM/TCX) and GPS (GPX/NMEA)
 * records, and merges the two record lists into one list of merged rows. main reads the -log
 * option and builds the instance, whose constructor loads the preferences file; only then is the
 * main window opened on the Swing event thread. The imported data lives in volatile fields filled
 * through the setters. mergeObjectData reads those fields once and pairs records by adjusted time
 * or by scaled import distance. It takes positions from the file chosen by the GPS preference,
 * optionally from adjusted copies made by getVecGpsRecordsAdjusted, and spreads rows that share
 * one GPS partner by interpolation; savePreferences writes every preference under the keys
 * loadPreferences reads.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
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
	/**
	 * Holds the same texts as strarrPrefYesNoValues but is a separate array; the single-field
	 * export preferences are stored as elements of this array.
	 */
	public static String[] strarrPrefExportSingleFieldInclusionValues = {"No", "Yes"};
	// 0 not exported, 1 from the HRM/TCX file (else GPX/NMEA), 2 from the GPX/NMEA file (else HRM/TCX)
	public static String[] strarrPrefExportMultiFieldInclusionValues = {"No", "HRM/TCX preferred", "GPX/NMEA preferred"};
	/**
	 * The selected index is stored in intPrefGpsAdjZeroRecords; index 1 makes
	 * getVecGpsRecordsAdjusted interpolate invalid positions.
	 */
	public static String[] strarrPrefGpsAdjZeroRecords = {"No Adjustment", "Interpolation"};
	/**
	 * The selected index is stored in intPrefGpsAdjMultiMergedRecords; index 1 makes
	 * mergeObjectData run interpolateMultiMergedRecords.
	 */
	public static String[] strarrPrefGpsAdjMultiMergedRecords = {"No Adjustment", "Interpolation"};
	// 0 and 1 match by time with HRM/TCX resp. GPX/NMEA leading, 2 all records of both files by
	// time, 3 HRM/TCX leading matched by import distance
	public static String[] strarrPrefMergeModes = {"HRM/TCX leading (time)", "GPX/NMEA leading (time)", "All records (time)", "HRM/TCX leading (import distance)"};
	// Export source data types, [0]..[3] are relabelled by the export window
	public static String[] strarrExportSourceDataTypes = {"HRM Header Data", "HRM Unmerged Data", "GPX Header Data", "GPX Unmerged Data", "Merged Data"};
	/**
	 * Parallel to strarrExportFileFormatDescriptions: element i of both arrays describes one
	 * export format.
	 */
	public static String[] strarrExportFileFormatExtensions = {"csv", "gpx", "tcx", "hrm"};
	public static String[] strarrExportFileFormatDescriptions = {"Comma Separated Values", "GPS Exchange Format", "Training Center Database Format", "Polar HRM Format"};

	// Start option -log: each import is also written to jwhrmgpximp.log
	private static boolean boolUseImportLogging = false;

	// Import preferences
	private String strPrefGpxImportTimeZone = strarrTimeZones[0];
	private String strPrefTcxImportTimeZone = strarrTimeZones[0];
	private boolean boolPrefImportUseTcxDMSmoothing = false;
	/**
	 * Also the largest time gap, converted to ms, at which a time-mode merge still pairs two
	 * records; a gap of exactly this length gets no partner.
	 */
	private int intPrefPauseDetectionPeriod = 60;				// seconds
	private File filPrefDefaultImportDir = null;

	// Export preferences
	private String strPrefGpxTcxExportTimeZone = strarrTimeZones[0];
	/**
	 * Export preferences hold the array elements themselves; for example, "Yes" here is
	 * strarrPrefExportSingleFieldInclusionValues[1].
	 */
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
	/**
	 * Defaults to GPX/NMEA preferred, while the other multi-field values default to HRM/TCX
	 * preferred.
	 */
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
	/**
	 * Multiplier on the local average speed above which a point counts as a spike;
	 * checkDoublePrefGpsAdjGpsSmoothingThreshold allows 1.0 to 9.99.
	 */
	private double doublePrefGpsAdjGpsSmoothingThreshold = 3.0;
	/**
	 * Window before and after each point over which getAverageSpeed averages; the subsequent
	 * period is the window after the point.
	 */
	private int intPrefGpsAdjGpsSmoothingPrecedingPeriod = 30;	// seconds
	private int intPrefGpsAdjGpsSmoothingSubsequentPeriod = 30;	// seconds

	// Merge adjustment preferences
	private int intPrefMergeMode = 0;
	/**
	 * Added to each HRM/TCX record time before matching, so the merged times carry the shift; 3600
	 * moves the records one hour later.
	 */
	private int intPrefHrmTimeAdjustment = 0;					// seconds
	private int intPrefGpxTimeAdjustment = 0;					// seconds

	// Preferences file and the names of its invalid values
	private File filPreferencesFile = null;
	/**
	 * Grows by one line per present but invalid key while loading. Nothing in this class clears
	 * it, and it stays empty when the file is missing or every value is valid.
	 */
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
		// Must be set before loadPreferences, which opens this file.
		this.filPreferencesFile = filPreferencesFile;
		loadPreferences();
	}

	/**
	 * Starts the programme: the option -log switches on import logging.
	 */
	public static void main(String[] args) {
		// Matched without regard to case; every other argument is ignored.
		for (int i = 0; i < args.length; i++) {
			if (args[i].equalsIgnoreCase("-log")) {
				boolUseImportLogging = true;
			}
		}
		// A relative path, resolved against the working directory; the preferences are loaded here
		// on the main thread before the window exists.
		final JWHGT myMainApp = new JWHGT(new File("jwhgt.properties"));
		// Swing components are created on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new JWHGTMainWindow(myMainApp);
			}
		});
	}

	// Time zones: "Local" followed by all Java time zone IDs
	private static String[] initTimeZones() {
		String[] strarrIDs = TimeZone.getAvailableIDs();
		// One extra slot, so "Local" takes index 0 and the Java IDs shift up by one.
		String[] strarrZones = new String[strarrIDs.length + 1];
		strarrZones[0] = "Local";
		System.arraycopy(strarrIDs, 0, strarrZones, 1, strarrIDs.length);
		return strarrZones;
	}

	// Ends the programme
	public void quitProgramme() {
		// Ends the VM at once without calling savePreferences, so changed preferences persist only
		// if they were saved before.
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
		// Bounds are inclusive: 1 to 99999 seconds.
		return intValue >= 1 && intValue <= 99999;
	}
	public static boolean checkDoublePrefGpsAdjGpsSmoothingThreshold(double doubleValue) {
		// Bounds are inclusive, 1.0 to 9.99, which the two-digit text written by savePreferences
		// can express.
		return doubleValue >= 1.0 && doubleValue <= 9.99;
	}
	public static boolean checkIntPrefGpsAdjGpsSmoothingPrecedingPeriod(int intValue) {
		// Bounds are inclusive: 1 to 999 seconds.
		return intValue >= 1 && intValue <= 999;
	}
	public static boolean checkIntPrefGpsAdjGpsSmoothingSubsequentPeriod(int intValue) {
		return intValue >= 1 && intValue <= 999;
	}
	public static boolean checkIntPrefHrmTimeAdjustment(int intValue) {
		// Inclusive range in seconds; getAdjustedTime multiplies in double, so the upper end of
		// 999999999 s does not overflow an int.
		return intValue >= -99999999 && intValue <= 999999999;
	}
	public static boolean checkIntPrefGpxTimeAdjustment(int intValue) {
		return intValue >= -99999999 && intValue <= 999999999;
	}

	/**
	 * Text for the user naming each invalid key on its own line.
	 */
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
	/**
	 * Tests the header only, so a header set without records still counts as loaded;
	 * mergeObjectData also requires the record vectors.
	 */
	public boolean isHRMLoaded() {
		return hrmHeader != null;
	}
	public boolean isGPXLoaded() {
		return gpxHeader != null;
	}
	/**
	 * Null until the first mergeObjectData call; afterwards it is an empty Vector when either file
	 * was missing.
	 */
	public Vector getVecMergedObjectData() {
		return vecMergedObjectData;
	}

	// Preferences
	public String getStrPrefGpxImportTimeZone() {
		return strPrefGpxImportTimeZone;
	}
	/**
	 * Setters store values without checks; the check methods and the value arrays define what
	 * loadPreferences would accept.
	 */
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
			// A missing or unreadable file lands in the catch and leaves every field at its
			// default, with no note in strInvalidPreferenceFileValues.
			FileInputStream fis = new FileInputStream(filPreferencesFile);
			prop.load(fis);
			fis.close();
		}
		catch (IOException ioe) {
			return;
		}
		// Boxed, so readPropertiesInteger and readPropertiesDouble can report an unreadable value
		// as null; the fields are auto-unboxed only after the check has passed.
		Integer intValue;
		Double doubleValue;

		// Import preferences
		strPrefGpxImportTimeZone = readPrefString(prop, "StrPrefGpxImportTimeZone", strarrTimeZones, strPrefGpxImportTimeZone);
		strPrefTcxImportTimeZone = readPrefString(prop, "StrPrefTcxImportTimeZone", strarrTimeZones, strPrefTcxImportTimeZone);
		boolPrefImportUseTcxDMSmoothing = readPrefBoolean(prop, "BoolPrefImportUseTcxDMSmoothing", boolPrefImportUseTcxDMSmoothing);
		intValue = JWHGTUtil.readPropertiesInteger(prop, "IntPrefPauseDetectionPeriod");
		// The null test comes first, so checkIntPrefPauseDetectionPeriod never unboxes a null.
		if (isPrefValid(prop, "IntPrefPauseDetectionPeriod", intValue != null && checkIntPrefPauseDetectionPeriod(intValue)))
			intPrefPauseDetectionPeriod = intValue;
		// An empty text means no directory (null); the path is not checked for existence.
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
		// Index preferences are valid only when they address an element of the matching label
		// array, here 0 or 1.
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
		// Valid merge modes are 0 to 3, the indexes of strarrPrefMergeModes.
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
		// An absent key is not an error: this returns false without a note, so the caller keeps
		// its default.
		if (prop.getProperty(strKey) == null) {
			return false;
		}
		if (!boolValid) {
			// Example: IntPrefMergeMode=7 appends "Invalid value for IntPrefMergeMode in
			// preferences file." followed by a newline.
			strInvalidPreferenceFileValues = strInvalidPreferenceFileValues + "Invalid value for " + strKey + " in preferences file.\n";
		}
		return boolValid;
	}

	// String value mapped back to the array element itself
	private String readPrefString(Properties prop, String strKey, String[] strarrValues, String strDefault) {
		// getStrArrayIndex returns a negative index for a text not in the array, and isPrefValid
		// records that as invalid.
		int intIndex = JWHGTUtil.getStrArrayIndex(prop.getProperty(strKey), strarrValues, true);
		if (isPrefValid(prop, strKey, intIndex >= 0)) {
			// Returning the array element rather than the read text keeps the reference identity
			// that mergeObjectData relies on with ==; for example, "GPX/NMEA preferred" yields
			// strarrPrefExportMultiFieldInclusionValues[2].
			return strarrValues[intIndex];
		}
		return strDefault;
	}

	private boolean readPrefBoolean(Properties prop, String strKey, boolean boolDefault) {
		String strValue = prop.getProperty(strKey);
		// Only the exact lower-case texts count; "TRUE" or "yes" is noted as invalid and the
		// default is kept.
		if (isPrefValid(prop, strKey, "true".equals(strValue) || "false".equals(strValue))) {
			// strValue cannot be null here, because isPrefValid returns true only for a present
			// key.
			return strValue.equals("true");
		}
		return boolDefault;
	}

	// A directory path, empty for none
	private File readPrefFile(Properties prop, String strKey, File filDefault) {
		// There is no validity check: any present text is accepted, and nothing is noted.
		String strValue = prop.getProperty(strKey);
		if (strValue == null) {
			return filDefault;
		}
		// Mirrors savePreferences, which writes an empty text for a null directory.
		return strValue.length() > 0 ? new File(strValue) : null;
	}

	/**
	 * Writes all preferences to the preferences file.
	 * @return false if the file could not be written
	 */
	public boolean savePreferences() {
		// Writes every key that loadPreferences reads, so a saved file reloads to the same values.
		Properties prop = new Properties();
		prop.setProperty("StrPrefGpxImportTimeZone", strPrefGpxImportTimeZone);
		prop.setProperty("StrPrefTcxImportTimeZone", strPrefTcxImportTimeZone);
		prop.setProperty("BoolPrefImportUseTcxDMSmoothing", "" + boolPrefImportUseTcxDMSmoothing);
		prop.setProperty("IntPrefPauseDetectionPeriod", "" + intPrefPauseDetectionPeriod);
		// A null directory is written as an empty text, which readPrefFile reads back as null.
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
		// Formatted by JWHGTUtil.doubleToTwoDigitsString; on the next start it passes through
		// readPropertiesDouble and checkDoublePrefGpsAdjGpsSmoothingThreshold.
		prop.setProperty("DoublePrefGpsAdjGpsSmoothingThreshold", JWHGTUtil.doubleToTwoDigitsString(doublePrefGpsAdjGpsSmoothingThreshold));
		prop.setProperty("IntPrefGpsAdjGpsSmoothingPrecedingPeriod", "" + intPrefGpsAdjGpsSmoothingPrecedingPeriod);
		prop.setProperty("IntPrefGpsAdjGpsSmoothingSubsequentPeriod", "" + intPrefGpsAdjGpsSmoothingSubsequentPeriod);
		prop.setProperty("IntPrefMergeMode", "" + intPrefMergeMode);
		prop.setProperty("IntPrefHrmTimeAdjustment", "" + intPrefHrmTimeAdjustment);
		prop.setProperty("IntPrefGpxTimeAdjustment", "" + intPrefGpxTimeAdjustment);
		try {
			// Overwrites the whole file, so keys not written above are dropped from it.
			FileOutputStream fos = new FileOutputStream(filPreferencesFile);
			// Properties.store writes this text as a comment line at the top of the file, followed
			// by a timestamp comment.
			prop.store(fos, getStrApplicationName() + " Preferences");
			fos.close();
		}
		catch (IOException ioe) {
			// Returns false on any write error; the preferences in memory are unaffected.
			return false;
		}
		return true;
	}

	/**
	 * Merges the HRM/TCX records with the GPX/NMEA records under the merge preferences; the result
	 * is read with getVecMergedObjectData().
	 * @param pbar Progress window, may be null; it is left open
	 */
	public synchronized void mergeObjectData(JWHGTProgressStatusWindow pbar) {
		// Built locally and stored only at the end, so getVecMergedObjectData never returns a
		// half-built list.
		Vector vecMerged = new Vector();
		// Each volatile field is read once here; an import that replaces the fields during the
		// merge does not change the lists this merge uses.
		Vector vecHrm = vecHrmHrRecords;
		Vector vecGpx = vecGpxRecords;
		JWHGTHrmHeader hrmHeaderTemp = hrmHeader;
		JWHGTGpxHeader gpxHeaderTemp = gpxHeader;

		// If either file or its records are missing, the body is skipped and an empty Vector is
		// stored.
		if (hrmHeaderTemp != null && gpxHeaderTemp != null && vecHrm != null && vecGpx != null) {
			// Match keys: record times with the time adjustments added, in mode 3 the import distances
			double[] dblarrHrmTimes = new double[vecHrm.size()];
			double[] dblarrHrmKeys = new double[vecHrm.size()];
			for (int i = 0; i < vecHrm.size(); i++) {
				JWHGTHrmHrRecord hrmRecord = (JWHGTHrmHrRecord) vecHrm.get(i);
				dblarrHrmTimes[i] = getAdjustedTime(hrmRecord.getDateTimeValue(), intPrefHrmTimeAdjustment);
				dblarrHrmKeys[i] = dblarrHrmTimes[i];
				// Mode 3 keys are import distances; a negative distance becomes NaN and so never
				// gets a partner.
				if (intPrefMergeMode == 3) {
					dblarrHrmKeys[i] = hrmRecord.getDoubleImportDistanceMetersValue() >= 0 ? hrmRecord.getDoubleImportDistanceMetersValue() : Double.NaN;
				}
			}
			double[] dblarrGpxTimes = new double[vecGpx.size()];
			double[] dblarrGpxKeys = new double[vecGpx.size()];
			for (int i = 0; i < vecGpx.size(); i++) {
				JWHGTGpxRecord gpxRecord = (JWHGTGpxRecord) vecGpx.get(i);
				dblarrGpxTimes[i] = getAdjustedTime(gpxRecord.getDateTimeValue(), intPrefGpxTimeAdjustment);
				dblarrGpxKeys[i] = dblarrGpxTimes[i];
				if (intPrefMergeMode == 3) {
					dblarrGpxKeys[i] = gpxRecord.getDoubleImportDistanceMetersValue() >= 0 ? gpxRecord.getDoubleImportDistanceMetersValue() : Double.NaN;
				}
			}
			// Mode 3 scales the HRM/TCX distances to the GPX/NMEA total, no partners without totals
			if (intPrefMergeMode == 3) {
				// Example: totals of 10000 (HRM/TCX) and 10200 (GPX/NMEA) give 1.02, so an HRM/TCX
				// distance of 5000 becomes key 5100. If either total is not positive, the scale
				// stays NaN and turns every HRM/TCX key into NaN, so no row gets a partner.
				double dblScale = Double.NaN;
				if (hrmHeaderTemp.getDoubleTotalImportDistanceMeters() > 0 && gpxHeaderTemp.getDoubleTotalImportDistanceMeters() > 0) {
					dblScale = gpxHeaderTemp.getDoubleTotalImportDistanceMeters() / hrmHeaderTemp.getDoubleTotalImportDistanceMeters();
				}
				for (int i = 0; i < dblarrHrmKeys.length; i++) {
					dblarrHrmKeys[i] = dblarrHrmKeys[i] * dblScale;
				}
			}
			// Ascending key order with NaN keys last; both merge loops and the partner search
			// depend on that order.
			int[] intarrHrmSorted = getSortedIndexes(dblarrHrmKeys);
			int[] intarrGpxSorted = getSortedIndexes(dblarrGpxKeys);

			// Positions come from the file the GPS Values preference chooses, GPS adjusted if on
			String strGps = strPrefExportGpsValues;
			// Both flags compare the preference with the array elements by reference. GPX/NMEA
			// positions are used when that file has GPS values and is preferred, or when HRM/TCX
			// is preferred but has none; the mirror rule applies to HRM/TCX. "No" selects neither,
			// leaving vecGps null and no row with a position.
			boolean boolGpsFromGpx = gpxHeaderTemp.getBoolGpsValues() && (strGps == strarrPrefExportMultiFieldInclusionValues[2] || (strGps == strarrPrefExportMultiFieldInclusionValues[1] && !hrmHeaderTemp.getBoolGpsValues()));
			boolean boolGpsFromHrm = !boolGpsFromGpx && hrmHeaderTemp.getBoolGpsValues() && (strGps == strarrPrefExportMultiFieldInclusionValues[1] || (strGps == strarrPrefExportMultiFieldInclusionValues[2] && !gpxHeaderTemp.getBoolGpsValues()));
			Vector vecGps = null;
			// Times of the GPS source file, indexed like vecGps; unused when vecGps is null.
			double[] dblarrGpsTimes = boolGpsFromGpx ? dblarrGpxTimes : dblarrHrmTimes;
			if (boolGpsFromGpx || boolGpsFromHrm) {
				// The adjusted copies keep the order of their source list, so the record indexes
				// computed here address them as well.
				vecGps = useGpsAdjustments() ? getVecGpsRecordsAdjusted(boolGpsFromGpx ? "GPX" : "HR") : (boolGpsFromGpx ? vecGpx : vecHrm);
			}

			if (pbar != null) {
				pbar.setLabel("Merging Data");
				// In mode 2 the bar advances only for rows that take an HRM/TCX record, so the
				// HRM/TCX count is the total there too.
				pbar.setMax(intPrefMergeMode == 1 ? vecGpx.size() : vecHrm.size());
				pbar.setValue(0);
			}
			// Index of the GPS partner of each row, -1 for none
			Vector vecGpsPartners = new Vector();
			if (intPrefMergeMode == 2) {
				// All records of both files in time order, one of each file sharing a row when they fall
				// in the same second
				int h = 0;
				int g = 0;
				while (h < intarrHrmSorted.length || g < intarrGpxSorted.length) {
					// Keys are times here, since mode 2 is not mode 3; floor(ms / 1000) groups by
					// whole second, so 10200 ms and 10900 ms both give 10.
					double dblHrmSecond = h < intarrHrmSorted.length ? Math.floor(dblarrHrmKeys[intarrHrmSorted[h]] / 1000) : Double.NaN;
					double dblGpxSecond = g < intarrGpxSorted.length ? Math.floor(dblarrGpxKeys[intarrGpxSorted[g]] / 1000) : Double.NaN;
					// Double.compare ranks NaN above every number, so a timed record goes before
					// an untimed one. On an equal second the GPX/NMEA record joins the row, but
					// NaN == NaN is false, so two untimed records get separate rows, HRM/TCX
					// first. Example: HRM/TCX at 11.0 s and GPX/NMEA at 10.9 s give seconds 11 and
					// 10, so the GPX/NMEA record takes a row alone.
					boolean boolTakeHrm = h < intarrHrmSorted.length && (g >= intarrGpxSorted.length || Double.compare(dblHrmSecond, dblGpxSecond) <= 0);
					boolean boolTakeGpx = g < intarrGpxSorted.length && (h >= intarrHrmSorted.length || Double.compare(dblGpxSecond, dblHrmSecond) < 0 || dblGpxSecond == dblHrmSecond);
					vecMerged.add(createMergedDataRecord(vecHrm, vecGpx, vecGps, boolGpsFromGpx, vecGpsPartners,
						boolTakeHrm ? intarrHrmSorted[h++] : -1, boolTakeGpx ? intarrGpxSorted[g++] : -1, dblarrHrmTimes, dblarrGpxTimes));
					if (pbar != null && boolTakeHrm) pbar.goFurther();
				}
			}
			else {
				// Every record of the leading file gets the nearest record of the other file as partner,
				// by time only when the gap is below the pause detection period
				boolean boolHrmLeading = intPrefMergeMode != 1;
				double[] dblarrLeadingKeys = boolHrmLeading ? dblarrHrmKeys : dblarrGpxKeys;
				double[] dblarrPartnerKeys = boolHrmLeading ? dblarrGpxKeys : dblarrHrmKeys;
				int[] intarrPartnerSorted = boolHrmLeading ? intarrGpxSorted : intarrHrmSorted;
				// Sorted keys of the partner records, without the NaN keys at the end
				int intCount = 0;
				while (intCount < intarrPartnerSorted.length && !Double.isNaN(dblarrPartnerKeys[intarrPartnerSorted[intCount]])) {
					intCount++;
				}
				double[] dblarrPartnerSortedKeys = new double[intCount];
				for (int i = 0; i < intCount; i++) {
					dblarrPartnerSortedKeys[i] = dblarrPartnerKeys[intarrPartnerSorted[i]];
				}
				// Rows follow the leading file's record order, not the sorted order, and every
				// leading record gets a row. A partner record can be chosen by several rows, and a
				// partner that is nearest to no leading record is left out of the result.
				for (int i = 0; i < dblarrLeadingKeys.length; i++) {
					int intPartner = -1;
					int intPos = findNearestKey(dblarrPartnerSortedKeys, dblarrLeadingKeys[i]);
					// Mode 3 accepts the nearest distance at any gap. The time modes need a gap
					// strictly below the pause period: 60 s allows 59999 ms but not 60000 ms.
					if (intPos >= 0 && (intPrefMergeMode == 3 || Math.abs(dblarrPartnerSortedKeys[intPos] - dblarrLeadingKeys[i]) < intPrefPauseDetectionPeriod * 1000.0)) {
						intPartner = intarrPartnerSorted[intPos];
					}
					vecMerged.add(createMergedDataRecord(vecHrm, vecGpx, vecGps, boolGpsFromGpx, vecGpsPartners,
						boolHrmLeading ? i : intPartner, boolHrmLeading ? intPartner : i, dblarrHrmTimes, dblarrGpxTimes));
					if (pbar != null) pbar.goFurther();
				}
			}

			// Rows sharing one GPS partner are spread in time between that partner and its neighbour
			if (intPrefGpsAdjMultiMergedRecords == 1 && vecGps != null) {
				interpolateMultiMergedRecords(vecMerged, vecGpsPartners, vecGps, dblarrGpsTimes);
			}
		}
		// Set even when no merge took place, so the previous result is always replaced.
		vecMergedObjectData = vecMerged;
	}

	// Time in ms with the adjustment in seconds added, NaN without time
	private static double getAdjustedTime(Date dateValue, int intAdjustment) {
		// Multiplying by 1000.0 does the sum in double, so an adjustment such as 999999999 s
		// cannot overflow int arithmetic; for example, 1000000 ms with -60 s gives 940000.
		return dateValue != null ? dateValue.getTime() + intAdjustment * 1000.0 : Double.NaN;
	}

	// Indexes of all keys in ascending order, NaN keys at the end
	private static int[] getSortedIndexes(final double[] dblarrKeys) {
		// Boxed Integer indexes let Arrays.sort take a Comparator; that object sort is stable, so
		// equal keys keep record order. Example: keys {3, NaN, 1} give {2, 0, 1}.
		Integer[] intarrIndexes = new Integer[dblarrKeys.length];
		for (int i = 0; i < intarrIndexes.length; i++) {
			intarrIndexes[i] = i;
		}
		Arrays.sort(intarrIndexes, new Comparator<Integer>() {
			public int compare(Integer i1, Integer i2) {
				return Double.compare(dblarrKeys[i1], dblarrKeys[i2]);
			}
		});
		int[] intarrSorted = new int[intarrIndexes.length];
		for (int i = 0; i < intarrSorted.length; i++) {
			intarrSorted[i] = intarrIndexes[i];
		}
		return intarrSorted;
	}

	// Position of the key nearest to dblKey in the ascending keys, -1 if none
	private static int findNearestKey(double[] dblarrSortedKeys, double dblKey) {
		// Empty keys, or a NaN key from an untimed record or one without distance, give no
		// partner.
		if (dblarrSortedKeys.length == 0 || Double.isNaN(dblKey)) {
			return -1;
		}
		// Requires ascending keys; on a miss it returns -(insertion point) - 1, and with duplicate
		// keys any one of the equal positions may be returned.
		int intPos = Arrays.binarySearch(dblarrSortedKeys, dblKey);
		if (intPos >= 0) {
			return intPos;
		}
		// Example: keys {1000, 2000, 3000} and key 2500 give -3, so insertion point 2; the gaps
		// are 500 and 500, so position 1 (2000) wins. Key 3500 gives insertion point 3, equal to
		// the length, so position 2; key 500 gives insertion point 0 and position 0.
		intPos = -intPos - 1;
		// Of two keys at the same distance the earlier one wins
		if (intPos == dblarrSortedKeys.length || (intPos > 0 && dblKey - dblarrSortedKeys[intPos - 1] <= dblarrSortedKeys[intPos] - dblKey)) {
			return intPos - 1;
		}
		return intPos;
	}

	// Merged record of the HRM/TCX record intHrm and the GPX/NMEA record intGpx (indexes, -1 for
	// none); the index of its GPS partner is added to vecGpsPartners
	private JWHGTMergedDataRecord createMergedDataRecord(Vector vecHrm, Vector vecGpx, Vector vecGps, boolean boolGpsFromGpx, Vector vecGpsPartners,
			int intHrm, int intGpx, double[] dblarrHrmTimes, double[] dblarrGpxTimes) {
		JWHGTMergedDataRecord mergedRecord = new JWHGTMergedDataRecord();
		// -1 marks rows without an HRM/TCX record, such as GPX/NMEA-only rows in mode 2 or
		// GPX/NMEA-leading rows without a partner.
		mergedRecord.setIntHrmHRValue(-1);
		if (intHrm >= 0) {
			JWHGTHrmHrRecord hrmRecord = (JWHGTHrmHrRecord) vecHrm.get(intHrm);
			mergedRecord.setIntHrmRecordNumber(hrmRecord.getIntRecordNumber());
			mergedRecord.setIntHrmHRValue(hrmRecord.getIntHRValue());
			mergedRecord.setDoubleHrmImportDistanceMetersValue(hrmRecord.getDoubleImportDistanceMetersValue());
			// The stored Date is the adjusted time cast back to long, so the merged record carries
			// the shifted time; an untimed record leaves the time unset.
			if (!Double.isNaN(dblarrHrmTimes[intHrm])) mergedRecord.setDateTimeValueHrm(new Date((long) dblarrHrmTimes[intHrm]));
		}
		if (intGpx >= 0) {
			JWHGTGpxRecord gpxRecord = (JWHGTGpxRecord) vecGpx.get(intGpx);
			mergedRecord.setIntGpxRecordNumber(gpxRecord.getIntRecordNumber());
			mergedRecord.setDoubleGpxImportDistanceMetersValue(gpxRecord.getDoubleImportDistanceMetersValue());
			if (!Double.isNaN(dblarrGpxTimes[intGpx])) mergedRecord.setDateTimeValueGpx(new Date((long) dblarrGpxTimes[intGpx]));
		}
		// The leading file's time, else the other one's
		if (isGpxLeading() || mergedRecord.getDateTimeValueHrm() == null) {
			mergedRecord.setDateTimeValue(mergedRecord.getDateTimeValueGpx() != null ? mergedRecord.getDateTimeValueGpx() : mergedRecord.getDateTimeValueHrm());
		}
		else {
			mergedRecord.setDateTimeValue(mergedRecord.getDateTimeValueHrm());
		}
		// The position comes from this row's record of the GPS source file; a row without that
		// record gets index -1 and no position.
		int intGps = boolGpsFromGpx ? intGpx : intHrm;
		if (vecGps == null) {
			intGps = -1;
		}
		if (intGps >= 0) {
			// vecGps may hold the adjusted copies, which share indexes with their source list.
			double[] dblarrPosition = getRecordPosition(vecGps.get(intGps));
			mergedRecord.setDoubleLatitudeValue(dblarrPosition[0]);
			mergedRecord.setDoubleLongitudeValue(dblarrPosition[1]);
		}
		// Added for every row, including -1, so vecGpsPartners stays aligned with vecMerged.
		vecGpsPartners.add(intGps);
		return mergedRecord;
	}

	// Latitude and longitude of an HRM/TCX or GPX/NMEA record
	static double[] getRecordPosition(Object objRecord) {
		// Returns {latitude, longitude}; any object that is not an HRM/TCX record is cast to a
		// GPX/NMEA record.
		if (objRecord instanceof JWHGTHrmHrRecord) {
			return new double[] {((JWHGTHrmHrRecord) objRecord).getDoubleLatitudeValue(), ((JWHGTHrmHrRecord) objRecord).getDoubleLongitudeValue()};
		}
		return new double[] {((JWHGTGpxRecord) objRecord).getDoubleLatitudeValue(), ((JWHGTGpxRecord) objRecord).getDoubleLongitudeValue()};
	}

	// Spreads each run of rows sharing one GPS partner linearly in time between that partner and
	// the partner before (rows before its time) or after it (rows after its time)
	private void interpolateMultiMergedRecords(Vector vecMerged, Vector vecGpsPartners, Vector vecGps, double[] dblarrGpsTimes) {
		// Walks runs of consecutive rows with the same partner index; a run of one row, or a run
		// without a partner, is left as it is.
		int intStart = 0;
		while (intStart < vecMerged.size()) {
			int intPartner = (Integer) vecGpsPartners.get(intStart);
			int intEnd = intStart;
			while (intEnd + 1 < vecMerged.size() && (Integer) vecGpsPartners.get(intEnd + 1) == intPartner) {
				intEnd++;
			}
			// Partners of the rows just before and just after the run; -1 at either end of the
			// list or for a neighbour row without a partner.
			int intPrevious = intStart > 0 ? (Integer) vecGpsPartners.get(intStart - 1) : -1;
			int intNext = intEnd + 1 < vecMerged.size() ? (Integer) vecGpsPartners.get(intEnd + 1) : -1;
			for (int i = intStart; intPartner >= 0 && intEnd > intStart && i <= intEnd; i++) {
				JWHGTMergedDataRecord mergedRecord = (JWHGTMergedDataRecord) vecMerged.get(i);
				double dblTime = mergedRecord.getDateTimeValue() != null ? mergedRecord.getDateTimeValue().getTime() : Double.NaN;
				// A row earlier than its partner is spread towards the previous partner, and a row
				// at or after it towards the next one. A row without time has NaN, which compares
				// false here, so it looks at the next partner and then fails the fraction test.
				int intOther = dblTime < dblarrGpsTimes[intPartner] ? intPrevious : intNext;
				// Equal partner times would make the fraction divide by zero, so such pairs are
				// skipped.
				if (intOther >= 0 && dblarrGpsTimes[intOther] != dblarrGpsTimes[intPartner]) {
					double[] dblarrFrom = getRecordPosition(vecGps.get(intPartner));
					double[] dblarrTo = getRecordPosition(vecGps.get(intOther));
					// Example: partner at 100 s, next partner at 110 s, row at 104 s gives 0.4, so
					// the row is placed 40 % of the way from the partner's position towards the
					// next one. Towards the previous partner both differences are negative, so
					// that fraction is positive too.
					double dblFraction = (dblTime - dblarrGpsTimes[intPartner]) / (dblarrGpsTimes[intOther] - dblarrGpsTimes[intPartner]);
					// A fraction of 0 (a row exactly at the partner time) or NaN keeps the
					// partner's position; an end that is 0/0 or out of range is not used.
					if (dblFraction > 0 && dblFraction <= 1 && isValidPosition(dblarrFrom[0], dblarrFrom[1]) && isValidPosition(dblarrTo[0], dblarrTo[1])) {
						mergedRecord.setDoubleLatitudeValue(dblarrFrom[0] + (dblarrTo[0] - dblarrFrom[0]) * dblFraction);
						mergedRecord.setDoubleLongitudeValue(dblarrFrom[1] + (dblarrTo[1] - dblarrFrom[1]) * dblFraction);
					}
				}
			}
			intStart = intEnd + 1;
		}
	}

	// HRM/TCX leading in modes 0 and 3, GPX/NMEA leading in mode 1, neither in mode 2
	public boolean isHrmLeading() {
		// Mode 2 makes neither this nor isGpxLeading true.
		return intPrefMergeMode == 0 || intPrefMergeMode == 3;
	}
	public boolean isGpxLeading() {
		return intPrefMergeMode == 1;
	}

	// GPS positions are adjusted when the zero records adjustment or GPS smoothing is on
	public boolean useGpsAdjustments() {
		// Decides in mergeObjectData whether positions come from the getVecGpsRecordsAdjusted
		// copies or straight from the imported records.
		return intPrefGpsAdjZeroRecords != 0 || boolPrefGpsAdjUseGpsSmoothing;
	}

	// A position is valid when it is in range and not 0/0
	private static boolean isValidPosition(double dblLatitude, double dblLongitude) {
		// The exact point 0/0 counts as no position; the range checks are done by JWHGTUtil.
		return !(dblLatitude == 0 && dblLongitude == 0) && JWHGTUtil.checkLatitudeValue(dblLatitude) && JWHGTUtil.checkLongitudeValue(dblLongitude);
	}

	/**
	 * Gets copies of the HRM/TCX ("HR") or GPX/NMEA ("GPX") records, same numbers, order and times,
	 * with the GPS adjustments applied to their positions.
	 * @return null if that file has no GPS values
	 */
	public Vector getVecGpsRecordsAdjusted(String strDataType) {
		// Any text other than "HR" selects the GPX/NMEA records.
		boolean boolHr = "HR".equals(strDataType);
		Vector vecRecords = boolHr ? vecHrmHrRecords : vecGpxRecords;
		// Null when the list or header is missing, or when the header says the file has no GPS
		// values.
		if (vecRecords == null || (boolHr && (hrmHeader == null || !hrmHeader.getBoolGpsValues())) || (!boolHr && (gpxHeader == null || !gpxHeader.getBoolGpsValues()))) {
			return null;
		}
		// Work arrays, so both adjustment passes change positions without touching the imported
		// records.
		int intSize = vecRecords.size();
		double[] dblarrLatitudes = new double[intSize];
		double[] dblarrLongitudes = new double[intSize];
		Date[] datearrTimes = new Date[intSize];
		for (int i = 0; i < intSize; i++) {
			double[] dblarrPosition = getRecordPosition(vecRecords.get(i));
			dblarrLatitudes[i] = dblarrPosition[0];
			dblarrLongitudes[i] = dblarrPosition[1];
			datearrTimes[i] = boolHr ? ((JWHGTHrmHrRecord) vecRecords.get(i)).getDateTimeValue() : ((JWHGTGpxRecord) vecRecords.get(i)).getDateTimeValue();
		}

		// Zero records are interpolated between their valid neighbours
		if (intPrefGpsAdjZeroRecords == 1) {
			// Every invalid position is marked, including 0/0; interpolatePositions fills those
			// that have valid points on both sides.
			boolean[] boolarrReplace = new boolean[intSize];
			for (int i = 0; i < intSize; i++) {
				boolarrReplace[i] = !isValidPosition(dblarrLatitudes[i], dblarrLongitudes[i]);
			}
			interpolatePositions(dblarrLatitudes, dblarrLongitudes, datearrTimes, boolarrReplace);
		}

		// A point faster from its predecessor than the threshold factor times the average speed over
		// the preceding and subsequent periods is interpolated between its neighbours
		if (boolPrefGpsAdjUseGpsSmoothing) {
			boolean[] boolarrReplace = new boolean[intSize];
			// Index of the last accepted point. A replaced point never becomes it, so the point
			// after a spike is measured from the point before the spike.
			int intPrevious = -1;
			for (int i = 0; i < intSize; i++) {
				// Invalid or untimed points are neither judged nor used as predecessors.
				if (!isValidPosition(dblarrLatitudes[i], dblarrLongitudes[i]) || datearrTimes[i] == null) {
					continue;
				}
				// The first valid timed point has no predecessor and is never replaced.
				if (intPrevious >= 0) {
					double dblSpeed = JWHGTUtil.calculateGpsPosSpeed(dblarrLatitudes[intPrevious], dblarrLongitudes[intPrevious], datearrTimes[intPrevious],
						dblarrLatitudes[i], dblarrLongitudes[i], datearrTimes[i]);
					double dblAverageSpeed = getAverageSpeed(dblarrLatitudes, dblarrLongitudes, datearrTimes, i);
					// A zero average, from no usable segments, never marks a point. Example: with
					// threshold 3.0 and an average of 4, a point reached at speed 13 is marked
					// because 13 > 12, but one reached at 12 is not.
					boolarrReplace[i] = dblAverageSpeed > 0 && dblSpeed > doublePrefGpsAdjGpsSmoothingThreshold * dblAverageSpeed;
				}
				if (!boolarrReplace[i]) {
					intPrevious = i;
				}
			}
			// Positions change only now, so every average above was computed on the unsmoothed
			// positions.
			interpolatePositions(dblarrLatitudes, dblarrLongitudes, datearrTimes, boolarrReplace);
		}

		// The copies carry only record number, time and position, and the other fields of the
		// source records are not copied; index i of the copy matches index i of the source.
		Vector vecAdjusted = new Vector();
		for (int i = 0; i < intSize; i++) {
			if (boolHr) {
				JWHGTHrmHrRecord hrmRecord = new JWHGTHrmHrRecord();
				hrmRecord.setIntRecordNumber(((JWHGTHrmHrRecord) vecRecords.get(i)).getIntRecordNumber());
				hrmRecord.setDateTimeValue(datearrTimes[i]);
				hrmRecord.setDoubleLatitudeValue(dblarrLatitudes[i]);
				hrmRecord.setDoubleLongitudeValue(dblarrLongitudes[i]);
				vecAdjusted.add(hrmRecord);
			}
			else {
				JWHGTGpxRecord gpxRecord = new JWHGTGpxRecord();
				gpxRecord.setIntRecordNumber(((JWHGTGpxRecord) vecRecords.get(i)).getIntRecordNumber());
				gpxRecord.setDateTimeValue(datearrTimes[i]);
				gpxRecord.setDoubleLatitudeValue(dblarrLatitudes[i]);
				gpxRecord.setDoubleLongitudeValue(dblarrLongitudes[i]);
				vecAdjusted.add(gpxRecord);
			}
		}
		return vecAdjusted;
	}

	// Average speed of the segments between valid points within the preceding and subsequent
	// periods of point i, leaving out the two segments that touch point i
	private double getAverageSpeed(double[] dblarrLatitudes, double[] dblarrLongitudes, Date[] datearrTimes, int i) {
		double dblDistance = 0;
		double dblSeconds = 0;
		// Window bounds in ms; 1000L keeps the products in long.
		long longFrom = datearrTimes[i].getTime() - intPrefGpsAdjGpsSmoothingPrecedingPeriod * 1000L;
		long longTo = datearrTimes[i].getTime() + intPrefGpsAdjGpsSmoothingSubsequentPeriod * 1000L;
		// The points around i within the periods, in record order
		int intFirst = i;
		while (intFirst > 0 && (datearrTimes[intFirst - 1] == null || datearrTimes[intFirst - 1].getTime() >= longFrom)) {
			intFirst--;
		}
		int intLast = i;
		while (intLast + 1 < datearrTimes.length && (datearrTimes[intLast + 1] == null || datearrTimes[intLast + 1].getTime() <= longTo)) {
			intLast++;
		}
		int intPrevious = -1;
		for (int j = intFirst; j <= intLast; j++) {
			if (datearrTimes[j] == null || !isValidPosition(dblarrLatitudes[j], dblarrLongitudes[j])) {
				continue;
			}
			// Segments touching i are skipped, and because intPrevious then becomes i, the segment
			// bridging over i is skipped too. Example: valid points at 0, 10, 20, 30 and 40 s with
			// i at 20 s count only 0-10 and 30-40.
			if (intPrevious >= 0 && intPrevious != i && j != i) {
				dblDistance += JWHGTUtil.calculateGpsPosDistance(dblarrLatitudes[intPrevious], dblarrLongitudes[intPrevious], dblarrLatitudes[j], dblarrLongitudes[j]);
				dblSeconds += (datearrTimes[j].getTime() - datearrTimes[intPrevious].getTime()) / 1000.0;
			}
			intPrevious = j;
		}
		// Returns 0 when no segment with elapsed time remains, which makes the caller keep the
		// point.
		return dblSeconds > 0 ? dblDistance / dblSeconds : 0;
	}

	// Positions marked for replacement are interpolated in time between the nearest valid
	// unmarked points before and after them; without both they stay unchanged
	private static void interpolatePositions(double[] dblarrLatitudes, double[] dblarrLongitudes, Date[] datearrTimes, boolean[] boolarrReplace) {
		// Last unmarked valid index; marked points never replace it, so every point of a marked
		// run uses the same two anchors.
		int intPrevious = -1;
		for (int i = 0; i < boolarrReplace.length; i++) {
			if (!boolarrReplace[i]) {
				if (isValidPosition(dblarrLatitudes[i], dblarrLongitudes[i])) intPrevious = i;
				continue;
			}
			int intNext = i + 1;
			// Skips marked points and unmarked invalid ones to reach the next anchor.
			while (intNext < boolarrReplace.length && (boolarrReplace[intNext] || !isValidPosition(dblarrLatitudes[intNext], dblarrLongitudes[intNext]))) {
				intNext++;
			}
			// A run at the start or end of the list has only one anchor and stays unchanged.
			if (intPrevious < 0 || intNext >= boolarrReplace.length) {
				continue;
			}
			// By time, by position in the list where times are missing or equal
			double dblFraction = (double) (i - intPrevious) / (intNext - intPrevious);
			if (datearrTimes[intPrevious] != null && datearrTimes[i] != null && datearrTimes[intNext] != null && datearrTimes[intNext].getTime() != datearrTimes[intPrevious].getTime()) {
				dblFraction = (double) (datearrTimes[i].getTime() - datearrTimes[intPrevious].getTime()) / (datearrTimes[intNext].getTime() - datearrTimes[intPrevious].getTime());
			}
			// Writes into the arrays in place; the anchors themselves are never changed.
			dblarrLatitudes[i] = dblarrLatitudes[intPrevious] + (dblarrLatitudes[intNext] - dblarrLatitudes[intPrevious]) * dblFraction;
			dblarrLongitudes[i] = dblarrLongitudes[intPrevious] + (dblarrLongitudes[intNext] - dblarrLongitudes[intPrevious]) * dblFraction;
		}
	}
}
