import java.io.File;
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

	// Preferences file, merge and GPS adjustments: see their issues
	public boolean savePreferences() {
		return false;
	}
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
