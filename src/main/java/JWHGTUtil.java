import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale.Builder;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

public class JWHGTUtil {

	/**
	 * Build constraints for grid bag.
	 * 
	 * @param gbc
	 * @param gx
	 * @param gy
	 * @param gw
	 * @param gh
	 * @param wx
	 * @param wy
	 */
	public static void buildConstraints(GridBagConstraints gbc, int gx, int gy,
			int gw, int gh, int wx, int wy) {

		// Only position, span and weight are set. Fill, anchor, insets and the rest keep their
		// earlier values, so a reused gbc carries them over.
		gbc.gridx = gx;
		gbc.gridy = gy;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
		gbc.weightx = wx;
		gbc.weighty = wy;
	}

	/**
	 * @aim	Center a component within the whole screen.
	 * @param comp
	 */
	public static void centerComponent(Component comp) {

		int widthNew;
		int heightNew;
		int xNew;
		int yNew;

		widthNew = comp.getWidth();
		heightNew = comp.getHeight();

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int screenWidth = dim.width;
		int screenHeight = dim.height;

		// A component not yet sized (0 before pack or setSize) stays where it is.
		if (widthNew <= 0 || heightNew <= 0 || screenWidth <= 0 || screenHeight <= 0) {
			return;
		}

		xNew = (screenWidth - widthNew) / 2;
		yNew = (screenHeight - heightNew) / 2;

		// Clamping keeps the top-left corner on screen when the component is larger than the
		// screen. Example: 800x600 on a 1920x1080 screen goes to (560, 240).
		if (xNew < 0) {
			xNew = 0;
		}
		if (yNew < 0) {
			yNew = 0;
		}

		comp.setLocation(xNew, yNew);

		return;
	}

	/**
	 * Get value from a vector of vectors.
	 * @param v
	 * @param iRec
	 * @param iField
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static Object getVecFieldEntry(Vector v, int iRec, int iField) {

		Object objRes = null;;

		Vector<Object> vecRec = new Vector<Object>();

		// Out-of-range indices give null rather than an exception. v must not be null, and each
		// row must be a Vector.
		if (iRec < v.size() & iRec >= 0) {
			
			vecRec = (Vector<Object>) v.get(iRec);

			if (iField < vecRec.size() & iField >= 0) {
				objRes = vecRec.get(iField);
			}
		}
		
		return objRes;
	}
	
	/**
	 * Get index of a String in a String array.
	 * @param strSearch
	 * @param strAr
	 * @param bCaseSens True if case sensitivity is taken into account. 
	 * @return
	 */
	public static int getStrArrayIndex(String strSearch, String strAr[], boolean bCaseSens) {
		
		int iIndex = -1;
		
		if (strSearch != null & strAr != null) {
			// Compare strings.
			int i = 0;
			// Stops at the first match, so with duplicates the lowest index is returned. Gives -1
			// when nothing matches or an argument is null.
			while (iIndex < 0 & i < strAr.length) {
				// In case-insensitive mode every array element must be non-null. The
				// case-sensitive equals accepts null elements.
				if (bCaseSens) {
					// Check exact string.
					if (strSearch.equals(strAr[i])) {
						iIndex = i;
					}
				} else {
					// Check string converted to lower case
					// (Ignore: upper / lower case mode).
					if (strSearch.toLowerCase().equals(strAr[i].toLowerCase())) {
						iIndex = i;
					}
				}
				i++;
			}
		}
		
		return iIndex;
	}
	
	/**
	 * Encode String for XML: 
	 * Replace &, <, >, ", and ' by their XML entity representation.
	 * @param strIn Input string.
	 * @return Encoded string.
	 */
	public static String encodeXML(String strIn) {
		
		String strRes = "";
		
		// Check parameter.
		if (strIn != null && strIn.length() > 0) {
			
			// Initialize.
			StringBuffer strbufBuild = new StringBuffer();
			int i = 0;
			int iLen = strIn.length();
			char ch = ' ';
			
			// Replace characters: &, <, >, ", '
			while (i < iLen) {
				// Get character.
				ch = strIn.charAt(i);
				
				// Translate characters.
				switch (ch) {
					// Quotation mark ".
					case '"': {
						strbufBuild.append("&quot;");
						break;
					}
					// Ampersand &.
					case '&': {
						// Each character is examined once, so an existing entity is escaped again:
						// "&amp;" becomes "&amp;amp;".
						strbufBuild.append("&amp;");
						break;
					}
					// Apostrophe '.
					case '\'': {
						strbufBuild.append("&apos;");
						break;
					}
					// Less-than sign <.
					case '<': {
						strbufBuild.append("&lt;");
						break;
					}
					// Greater-than sign >.
					case '>': {
						strbufBuild.append("&gt;");
						break;
					}
					// Characters unchanged.
					default: {
						strbufBuild.append(ch);
						break;
					}
				}
				
				// Increment loop counter.
				i++;
			}
			strRes = strbufBuild.toString();
		}
		
		return strRes;
	}

	/**
	 * Decode XML entities:
	 * Replace XML entities representations by normal characters.
	 * @param strIn
	 * @return
	 */
	public static String recodeXML(String strIn) {
		
		String strRes = "";
		
		// Check parameter.
		if (strIn != null && strIn.length() > 0) {
			
			// Replace characters: &, <, >, ", '
			strRes = replace(strIn, "&lt;", "<");
			strRes = replace(strRes, "&gt;", ">");
			strRes = replace(strRes, "&quot;", "\"");
			strRes = replace(strRes, "&apos;", "'");
			// "&amp;" is decoded last, so "&amp;lt;" becomes the text "&lt;" and not "<".
			// Null or empty input gives "".
			strRes = replace(strRes, "&amp;", "&");
		}
		
		return strRes;
	}

	/**
	 * Convert an XML string containing CDATA sequences.
	 * Convert text between start of CDATA sequence marker
	 * "&lt;![CDATA[" and end of CDATA sequence marker
	 * ]]&gt;" lines without changing it in any way,
	 * except by removing the start and end markers.
	 * Remove XML entities representation outside of the CDATA sequences.
	 * @param strIn
	 * @return
	 */
	public static String recodeCDATAXML(String strIn) {
		
		// Text outside CDATA blocks is entity-decoded, and text inside is copied verbatim with the
		// markers dropped. Example: "a&amp;<![CDATA[x&amp;]]>b" gives "a&x&amp;b". Without a
		// complete block the whole input goes through recodeXML.
		String strRes = "";
		
		// Check parameter.
		if (strIn != null && strIn.length() > 0) {
			
			// Initialize control data.
			//
			// Markers.
			final String strStartMarker = "<![CDATA[";
			final String strEndMarker = "]]>";
			
			// Indexes.
			int iStart = 0;
			int iEnd = 0;
			int iStartOld = 0;

			// Read position in input String.
			iStart = strIn.indexOf(strStartMarker);
			
			// Check position.
			if (iStart < 0 | iStart >= strIn.length()) {
				// No start marker.
				// Remove all XML entities from input string.
				strRes = recodeXML(strIn);
			} else {
				// Start marker found.
				
				// Read position in input String.
				iEnd = strIn.indexOf(strEndMarker, iStart);
				
				// Check position.
				if (iEnd < iStart | iEnd >= strIn.length()) {
					// No end marker.
					// Remove all XML entities from input string.
					strRes = recodeXML(strIn);
				} else {
					// Enclosed text between marker strings available.
					
					// Process all blocks.
					while (iStart >= iStartOld & iStart < strIn.length() & iEnd > iStart & iEnd < strIn.length() & iStartOld >= 0 & iStartOld < strIn.length()) {
						
						//===============================================
						// Copy and process text part outside the marker.
						//===============================================
						strRes += recodeXML(strIn.substring(iStartOld, iStart));
						
						//=============================================
						// Copy text part inside the marker unmodified.
						//=============================================
						strRes += strIn.substring(iStart + strStartMarker.length(), iEnd);
						
						// Move on to next block.
						//
						// Set old end marker position to current end marker position.
						iStartOld = iEnd + strEndMarker.length();
						// Search for next start marker.
						iStart = strIn.indexOf(strStartMarker, iStartOld);
						// Default no end marker.
						iEnd = -1;
						// Check start marker position.
						// If start marker found then search for end marker.
						if (iStart >= 0 & iStart < strIn.length()) {
							// iEnd stays -1 when no further start marker or no matching end marker
							// exists. That fails iEnd > iStart and ends the loop. The tail step
							// then decodes everything from iStartOld on, including an unmatched
							// start marker.
							iEnd = strIn.indexOf(strEndMarker, iStart);
						}
					}
					
					// Copy and process text part after last block.
					if (iStartOld >= 0 & iStartOld < strIn.length()) {
						// When the last block ends the input, iStartOld equals the length and
						// nothing is appended.
						strRes += recodeXML(strIn.substring(iStartOld));
					}
				}	
			}
		}
		
		return strRes;
	}

	/**
	 * Convert double to String with format of 10 digits after the point,
	 * used for latitude and longitude.
	 * @param dVal  
	 * @return
	 */
	public static String doubleToPositionString(double dVal) {

		String strRes = "";

		// Build number format: 10 digits after the point.
		// English great Britain locale.
		NumberFormat numfmt = 
				NumberFormat.getNumberInstance((new Builder()).setLanguage("en").setRegion("GB").build());
		// A fixed en-GB locale makes the decimal separator always a dot, whatever the default
		// locale. Grouping is off, so 1234.5 gives "1234.5000000000" and not "1,234.5000000000".
		numfmt.setMinimumFractionDigits(10);
		numfmt.setMaximumFractionDigits(10);
		
		// Exclude grouping separators.
		numfmt.setGroupingUsed(false);

		// Do transformation.
		strRes = numfmt.format(dVal);
		
		return strRes;
	}

	/**
	 * Transform speed in meters per seconds into string
	 * in format with two digits after the point.
	 * @param dVal Speed to format in m/s.
	 * @return Formatted speed.
	 */
	public static String doubleToSpeedString(double dVal) {

		String strRes = "";

		// Build number format: 2 digits after the point.
		// English Great Britain locale.
		NumberFormat numfmt = 
				NumberFormat.getNumberInstance((new Builder()).setLanguage("en").setRegion("GB").build());
		numfmt.setMinimumFractionDigits(2);
		numfmt.setMaximumFractionDigits(2);
		
		// Exclude grouping separators.
		numfmt.setGroupingUsed(false);

		// Do transformation.
		strRes = numfmt.format(dVal);
		
		return strRes;
	}

	/*
	doubleToEuroMultiSpeedString
	Convert double to multiple speed String:
		meters per second | kilometer per hour | minutes per kilometer	
  
	Parameter: Double: speed in m/s  
	Return value:
	 String: multi unit Euro speed formatted, exemple 
       1.50 m/s | 5.40 km/h | 11:07 min/km
	*/
	public static String doubleToEuroMultiSpeedString(double dValMS) {

		String strRes = "";
		String strM = "";
		String strKm = "";
		int iMinKm = 0;

		// Meters per second.
		strM = doubleToSpeedString(dValMS);
		strRes = strRes + strM + " m/s";
		// Kilometers per hour.
		strKm = doubleToSpeedString(convertSpeedMsToKmh(dValMS));
		strRes = strRes + " | " + strKm + " km/h";
		// Minutes seconds per kilometer: round up or down.
		iMinKm = (int) Math.round(60 * convertSpeedMsToMinkm(dValMS));
		if (iMinKm < 0) {
			iMinKm = 0;
		}
		// secondsToMMSS drops full hours, so a pace of an hour per km or more shows only the
		// minutes beyond the hour.
		strRes = strRes + " | " + secondsToMMSS(iMinKm) + " min/km";

		return strRes;
	}
	
	/*
	doubleToTemperatureString
	Convert double to String with format of 1 digits after the point
	(standard for temperature values).

	Parameter: 
	Double: value to be converted
	Return value:
	String: formatted in format with 1 digits 
			after the point, 
            example: 27.4
	*/
	public static String doubleToTemperatureString(double dValTemperature) {

	     String strRes = "";

	     // Build double number format: 1 digit after the point,
	     // same as for standard temperature values.
	     NumberFormat numfmt = NumberFormat.getNumberInstance(
	        (new Builder()).setLanguage("en").setRegion("GB").build());
	     numfmt.setMinimumFractionDigits(1);
	     numfmt.setMaximumFractionDigits(1);
	     
	     // Exclude grouping separators.
	     numfmt.setGroupingUsed(false);

	     // Do transformation.
	     strRes = numfmt.format(dValTemperature);
	     
	     return strRes;
	}

	/**
	 * Transform altitude value in meters into string
	 * with minimum one digit
	 * and maximum 4 digits after the decimal point.
	 * Standard English great Britain locale always used,
	 * using dot as decimal point, not comma as in some european countries.
	 * @param dValAltitude Altitude value in meters.
	 * @return Formatted altitude value as string, exemple 3456.8124
	 */
	public static String doubleToAltitudeString(double dValAltitude) {

		String strRes = "";

		// Build double number format.
		// English great Britain locale always used,
		// using dot as decimal point, not comma as in some european countries.
		NumberFormat numfmt = NumberFormat.getNumberInstance((new Builder()).setLanguage("en").setRegion("GB").build());
		// At least 1 and at most 4 fraction digits: 100 gives "100.0" and 12.34567 gives
		// "12.3457".
		numfmt.setMinimumFractionDigits(1);
		numfmt.setMaximumFractionDigits(4);

		// Exclude grouping separators.
		numfmt.setGroupingUsed(false);

		// Do transformation.
		strRes = numfmt.format(dValAltitude);
		
		return strRes;
	}
	
	/**
	 *  Format to two decimal places after decimal point, 
	 *   Standard English great Britain locale always used,
	 *  using dot as decimal point, not comma as in some european countries.
	 * @param dVal
	 * @return
	 */
	public static String doubleToTwoDigitsString(double dVal) {

		String strRes = "";

		// Build double number format.
		// Great Britain locale always used,
		// using dot as decimal point, not comma as in some european countries.
		NumberFormat numfmt = 
				NumberFormat.getNumberInstance((new Builder()).setLanguage("en").setRegion("GB").build());
		numfmt.setMinimumFractionDigits(2);
		numfmt.setMaximumFractionDigits(2);
		
		// Exclude grouping separators.
		numfmt.setGroupingUsed(false);
		
		// Do transformation.
		strRes = numfmt.format(dVal);
		
		return strRes;
	}
	
	/*
	 * doubleToDistanceMetersString
	 * Convert distance in meters value to String with
	 * 2 digits after the point.
	 */
	public static String doubleToDistanceMetersString(double dValMeters) {

		String strRes = "";

		// Build double number format.
		// Great Britain locale always used,
		// using dot as decimal point, not comma as in some european countries.
		NumberFormat numfmt = 
				NumberFormat.getNumberInstance((new Builder()).setLanguage("en").setRegion("GB").build());
		numfmt.setMinimumFractionDigits(2);
		numfmt.setMaximumFractionDigits(2);
		
		// Exclude grouping separators.
		numfmt.setGroupingUsed(false);

		strRes = numfmt.format(dValMeters);
		
		return strRes;
	}
	
	/*
	dateTimeToString
	Convert date to String with format hh:mm:ss.

	Parameter: Date
	Return value:
	String formatted in format hh:mm:ss
	*/
	public static String dateTimeToString(Date date) {

		String strRes = "";
		NumberFormat nf = null;

		if (date != null) {
			// Uses the default time zone and locale. HOUR_OF_DAY runs from 0 to 23, and each field
			// is padded to two digits.
			Calendar date_c = new GregorianCalendar();
			date_c.setTime(date);

			// Build number format: at least 2 digits before the point.
			nf = NumberFormat.getInstance();
			nf.setMinimumIntegerDigits(2);

			strRes = nf.format(date_c.get(Calendar.HOUR_OF_DAY)) + ":"
					+ nf.format(date_c.get(Calendar.MINUTE)) + ":"
					+ nf.format(date_c.get(Calendar.SECOND));
		}

		return strRes;
	}

	/*
	dateToString
	Convert date to String with format yyyy-MM-dd.

	Parameter: Date
	Return value:
	String formatted in format yyyy-MM-dd
	*/
	public static String dateToString(Date date) {

		String strRes = "";
		NumberFormat nf = null;

		if (date != null) {
			Calendar date_c = new GregorianCalendar();
			date_c.setTime(date);

			// Build number format: at least 2 digits before the point.
			nf = NumberFormat.getInstance();
			nf.setMinimumIntegerDigits(2);

			// Calendar.MONTH is zero-based, hence + 1. Month and day are padded to two digits; the
			// year is not padded.
			strRes = date_c.get(Calendar.YEAR) + "-"
					+ nf.format(date_c.get(Calendar.MONTH) + 1) + "-"
					+ nf.format(date_c.get(Calendar.DAY_OF_MONTH));
		}

		return strRes;
	}

	/*
	 * dateToPolarHrmString
	 * 
	 * parameter:
	 *  date
	 *  
	 * return value
	 *  string in format yyyyMMdd
	 */
	public static String dateToPolarHrmString(Date date) {
		
		String strResult = "";
		NumberFormat nf = null;

		if (date != null) {
			Calendar date_c = new GregorianCalendar();
			date_c.setTime(date);
			
			// Build number format: at least 2 digits before the point.
			nf = NumberFormat.getInstance();
			nf.setMinimumIntegerDigits(2);

			// The year is an int and the next operand is a String, so + concatenates rather than
			// adds, with no separators. Calendar.MONTH is zero-based, hence + 1.
			strResult = date_c.get(Calendar.YEAR) + nf.format(date_c.get(Calendar.MONTH) + 1)
					+ nf.format(date_c.get(Calendar.DAY_OF_MONTH));
		}
		
		return strResult;
	}
	
	/*
	 * secondsToHHMMSS
	 * Convert seconds number to String with format hh:mm:ss.
	 * Result: hours:minutes:seconds
	 */
	public static String secondsToHHMMSS(int iSec) {
		
		String strRes = "";

		int iHour = 0;
		int iMin = 0;
		int iSecb = 0;
		int iSec1 = 0;

		// Check parameter value.
		if (iSec >= 0) {
			
			//Calculate results.
			iHour = iSec / 3600;
			// Hours are not capped: 3725 gives "01:02:05" and 360000 gives "100:00:00". Negative
			// input gives "".
			iSec1 = iSec % 3600;
			iMin = iSec1 / 60;
			iSecb = iSec1 % 60;

			// Format result: interpolate leading zeroes manually.
			strRes = (iHour < 10 ? "0" : "") + iHour + ":" + 
					(iMin < 10 ? "0" : "") + iMin + ":"
					+ (iSecb < 10 ? "0" : "") + iSecb;
		}
		
		return strRes;
	}

	/*
	 * secondsToMMSS
	 * Convert seconds number to String with format mm:ss.
	 * Full hours are dropped.
	 * Result: minutes:seconds
	 */
	public static String secondsToMMSS(int iSec) {
		
		String strRes = "";

		int iMin = 0;
		int iSecb = 0;
		int iSec1 = 0;

		// Check parameter value.
		if (iSec >= 0) {
			
			//Calculate intermediate results.
			iSec1 = iSec % 3600;
			// Full hours are dropped first, so 3725 gives "02:05". Negative input gives "".
			iMin = iSec1 / 60;
			iSecb = iSec1 % 60;

			// Format result: interpolate leading zeroes manually.
			strRes = 
					(iMin < 10 ? "0" : "") + iMin + ":"
					+ (iSecb < 10 ? "0" : "") + iSecb;
		}
		
		return strRes;
	}
	/*
	 * convertHHMMSSToSeconds
	 * Convert HH:MM:SS string to number of seconds.
	 * Returns 0 in case of problems.
	 */
	public static int convertHHMMSSToSeconds(String str) {

		// 0 also stands for every parse failure, so "00:00:00" and malformed input cannot be told
		// apart.
		int iRes = 0;
		int iStart = 0;
		int iEnd = 0;
		int iHours = 0;
		int iMinutes = 0;
		int iSeconds = 0;
		String str1 = "";
		Integer intObj = null;

		// Check parameter.
		if (str != null && str.length() > 0) {
			
			// Initialize.
			iStart = 0;
			str1 = "";
			intObj = null;

			// Extract hour value.
			iEnd = str.indexOf(":", iStart);
			
			// Check position.
			if (iEnd > 0 & iEnd > iStart & iEnd <= str.length()) {
				
				// Parse value. 
				// Error checks of editStringToInteger().
				str1 = str.substring(iStart, iEnd);
				// Hours and minutes must be non-empty. editStringToInteger trims and truncates, so
				// " 1" and "1.9" both read as 1.
				intObj = editStringToInteger(str1);
			
				// Check integer object.
				if (intObj != null) {
					// Read value.
					iHours = intObj;
					
					// Set new start position.
					iStart = iEnd + 1;
					
					// Extract minute value.
					iEnd = str.indexOf(":", iStart);
					
					// Check position.
					if (iEnd > 0 & iEnd > iStart & iEnd <= str.length()) {
						
						// Parse value. 
						// Error checks of editStringToInteger().
						str1 = str.substring(iStart, iEnd);
						intObj = editStringToInteger(str1);
					
						// Check integer object.
						if (intObj != null) {
							// Read value.
							iMinutes = intObj;

							// Set new start position.
							iStart = iEnd + 1;
							// Set position of 2 digits for seconds value.
							iEnd = iStart + 2;
							
							// Extract second value.
							
							// Check position.
							if (iEnd > 0 & iEnd > iStart & iEnd <= str.length()) {
								
								// Parse value. 
								// Error checks of editStringToInteger().
								str1 = str.substring(iStart, iEnd);
								// Seconds are exactly the two characters after the second colon.
								// Anything after them is ignored, and fewer than two fails.
								// Example: "1:02:05" gives 3600 + 120 + 5 = 3725.
								intObj = editStringToInteger(str1);

								// Check integer object.
								if (intObj != null) {
									// Read value.
									iSeconds = intObj;
									// Calculate result.
									iRes = iHours*3600+ iMinutes * 60 + iSeconds;
								}
							}
						}
					}
				}
			}
		}
		
		return iRes;
	}
	
	/*
	strHHMMSSToDate
	Convert string with format hh:mm:ss to date.

	Parameter: String

	Return value:
	Date
	*/
	public static Date strHHMMSSToDate(String strIn) {

		Date dateRes = null;

		// Create format object to parse string representation to Date.
		SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");

		// A parse with a ParsePosition returns null instead of throwing when nothing matches, and
		// it ignores text after the match. Only the time is set, on the epoch day, in the default
		// time zone. SimpleDateFormat is lenient by default, so "25:00:00" rolls over to the next
		// day.
		dateRes = sdfTime.parse(strIn, new ParsePosition(0));

		return dateRes;
	}
	
	/*
	strHHMMSSPlainToDate
	Convert string with format hhmmss to date.

	Parameter: String

	Return value:
	Date
	*/
	public static Date strHHMMSSPlainToDate(String strIn) {

		// The fields abut without separators, so each is read as two digits: "134501" is 13:45:01,
		// in UTC and not the default zone.
		Date dateRes = null;

		// Create format object to parse string representation to Date.
		SimpleDateFormat sdfTime = new SimpleDateFormat("HHmmss");
		// Set time zone setting: UTC.
		sdfTime.setTimeZone(TimeZone.getTimeZone("UTC"));

		dateRes = sdfTime.parse(strIn, new ParsePosition(0));

		return dateRes;
	}
   
	/*
	strDDMMYYToDate
	Convert string with format ddMMyy to date.

	Parameter: String

	Return value:
	Date
	*/
	public static Date strDDMMYYToDate(String strIn) {

		// For a two-digit year, SimpleDateFormat places "yy" within 80 years before and 20 years
		// after the moment the format is created. The result is midnight UTC.
		Date dateRes = null;

		// Create format object to parse string representation to Date.
		SimpleDateFormat sdfTime = new SimpleDateFormat("ddMMyy");
		// Set time zone setting: UTC.
		sdfTime.setTimeZone(TimeZone.getTimeZone("UTC"));

		dateRes = sdfTime.parse(strIn, new ParsePosition(0));

		return dateRes;
	}
   
	/**
	 * Convert a string in ISO 8601 format to date.
	 * @param strIn
	 * @param strTimeZone Time zone ID, local time zone if null or empty.
	 * @return
	 */
	public static Date strISO8601ToDate(String strIn, String strTimeZone) {
		
		Date dateRes = null;
		
		// Create format object to parse string representation to Date, 
		// ISO 8601 date and time format, 
		// without time zone and milliseconds information.
		SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

		// Set time zone, if available.
		if (strTimeZone != null && strTimeZone.length() > 0) {
			// TimeZone.getTimeZone returns GMT for an unknown ID rather than failing. Without an
			// ID the default time zone applies. A trailing zone or fraction such as "Z" or ".000"
			// is ignored by the ParsePosition parse.
			sdfTime.setTimeZone(TimeZone.getTimeZone(strTimeZone));
		}

		// Convert string to date.
		dateRes = sdfTime.parse(strIn, new ParsePosition(0));
		
		return dateRes;
	}  

	/**
	 * Convert a Date to a String in ISO 8601 format.
	 * @param dateIn
	 * @param strTimeZone
	 * @return
	 */
	public static String dateToISO8601String(Date dateIn, String strTimeZone) {

		// A null date gives null here, while the other date formatters return "" for null.
		String strRes = null;

		// Check parameter.
		if (dateIn != null) {
			// Create format object.
			// ISO 8601 date and time format 
			// without time zone and milliseconds information.
			SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			
			// Set time zone
			if (strTimeZone != null && strTimeZone.length() > 0) {
				sdfTime.setTimeZone(TimeZone.getTimeZone(strTimeZone));
			}
			
			// Convert date to string.
			strRes = sdfTime.format(dateIn);
		}

		return strRes;
	}  

	/**
	 * @aim		Convert string to Integer, Great Britain number format.
	 * @param	String strIn
	 * @return	Object Integer, or null in case of parse error.
	 */
	public static Integer editStringToInteger(String strIn) {

		Integer iReturn;

		NumberFormat nf = NumberFormat.getNumberInstance((new Builder())
			    .setLanguage("en")
			    .setRegion("GB")
			    .build());  // Great Britain locale always used,
		// using dot as decimal point, not comma as in some european countries.
		
		try {
			// NumberFormat.parse reads the longest leading number and ignores the rest. So "12abc"
			// gives 12, "1,234" gives 1234 and "1.9" is truncated to 1. Only input with no leading
			// number gives null. strIn must not be null.
			iReturn = (Integer) nf.parse(strIn.trim()).intValue();
		} catch (ParseException e) {
			iReturn = null;
		}

		return iReturn;
	}

	/*
	strGBToDouble
	Convert string to Double with great Britain standard format:
	1,234.01 to 1234.01
	*/
	public static Double strGBToDouble(String str) {

	   Double dRes = null;
	   
	   NumberFormat nf = NumberFormat.getNumberInstance((new Builder())
			    .setLanguage("en")
			    .setRegion("GB")
			    .build());
	   
	   try {
	    
	    // This uses the same leading-number parse: "1,234.01" gives 1234.01 and "12 km" gives
	    // 12.0. str must not be null.
	    dRes = nf.parse(str.trim()).doubleValue();
	   
	   } catch (ParseException e) {
	      
	      dRes = null;
	   }
	     
	   return dRes;
	}

	/**
	 * Get value from hashtable by a case insensitive key.
	 * @param ht
	 * @param strKey
	 * @return
	 */
	public static Object getHTValueCaseInsensitive(Hashtable ht, String strKey) {
		
		// Value of hashtable entry.
		Object objRes = null;
		
		// Check parameters.
		if (ht != null & strKey != null && strKey.length() > 0) {
			// Initialize.
			boolean blcontinue = true;
			String strCurrentKey = "";

			// Retrieve keys one by one.
			Enumeration<String> eKeys = ht.keys();

			// This is a linear scan, and keys must be Strings. If several keys differ only in
			// case, the one met first in the Hashtable's unspecified enumeration order wins.
			while (eKeys.hasMoreElements() & blcontinue) {
				// Get key.
				strCurrentKey = eKeys.nextElement();

				if (strCurrentKey != null) {
					// Compare strings: convert strings to lower case before comparing.
					if (strCurrentKey.toLowerCase().equals(strKey.toLowerCase())) {
						// Key found, get value.
						blcontinue = false;
						objRes = ht.get(strCurrentKey);
					}
				}
			}
		}
		
		return objRes;
	}

	/**
	 * Get extension of a file.
	 * @param file
	 * @return
	 */
	public static String getFileExtension(File file) {
		
		// Extension of file.
		String strRes = "";
		
		if (file != null) {
			//
			// Retrieve selected path and filename.
			//
			String strFile = file.getName();

			// Find right most part.
			int iExt = strFile.lastIndexOf(".");
			// iExt > 0 treats a leading dot as part of the name, so ".profile" has no extension,
			// and a trailing dot gives "". Only the last dot counts: "a.tar.gz" gives "gz".
			if (iExt > 0 & iExt < strFile.length() - 1) {
				// Points could be in the file name, so it is at the left side, no exception check needed.
				strRes = strFile.substring(iExt + 1, strFile.length());
			}
		}	
		
		return strRes;
	}
	

	/**
	 * Get file name without extension.
	 * @param file File object.
	 * @return File name without extension.
	 */
	public static String getFileNameWithoutExtension(File file) {
		
		// File name.
		String strRes = "";
		
		if (file != null) {
			//
			// Retrieve selected path and filename.
			//
			strRes = file.getName();

			// Find right most part.
			int iExt = strRes.lastIndexOf(".");
			// The same leading-dot rule applies: ".profile" stays as is, "a.tar.gz" gives "a.tar"
			// and "a." gives "a".
			if (iExt > 0) {
				// Points could be in the file name, so it could be at the left side, no exception check needed.
				strRes = strRes.substring(0, iExt);
			}
		}	
		
		return strRes;
	}

	/**
	 * Convert string representing boolean '0' false and '1' true to boolean value.
	 * @param strSmode String to convert.
	 * @return Boolean value.
	 */
	public static boolean getboolSmodeStr(String strSmode) {
		
		boolean bRes = false;
		
		// Only the exact string "1" is true. "true", " 1" and null are false.
		if (strSmode != null && strSmode.toLowerCase().equals("1")) {
			bRes = true;
		}
		
		return bRes;
	}

	
	/*================================================================
	   GPS Convertion Functions
	================================================================*/
	/**
	 * Convert speed from kilometers per hour to meters per second.
	 * Standard internal conversion method to keep consistency in unit conversion.
	 * @param dSpeedKmh Speed in kilometers per hour.
	 * @return Speed in meters per second using decimal number format including fixed point.
	 */
	public static double convertSpeedKmhToMs(double dSpeedKmh) {
		
		// 1 m/s is 3600 m/h, i.e. 3.6 km/h. Example: 36 km/h gives 10 m/s.
		double dRes = 0;
		
		// Do conversion.
		dRes = dSpeedKmh / 3.6;
		
		return dRes;
	}
	
	/**
	 * Convert speed from meters per second to kilometers per hour.
	 * Standard internal conversion method to keep consistency in unit conversion.
	 * @param dSpeedMs Speed in meters per second.
	 * @return Speed in kilometers per hour using decimal number format including fixed point.
	 */
	public static double convertSpeedMsToKmh(double dSpeedMs) {
		
		double dRes = 0;

		// Do conversion.
		dRes = dSpeedMs * 3.6;

		return dRes;
	}

	/**
	 * Convert speed from meter per second to minutes per kilometer.
	 * Standard internal conversion method to keep consistency in unit conversion. 
	 * @param dVal Speed in meters per second.
	 * @return Speed in minutes per kilometer with fixed decimal point part.
	 */
	public static double convertSpeedMsToMinkm(double dVal) {

		// 1000 m per km divided by (60 s per min × speed) gives 1000/(60·v) = 50/(3·v). Example:
		// 1.5 m/s gives 11.11 min/km. This is double division, so 0 m/s gives Infinity and a
		// negative speed gives a negative pace, with no exception.
		double dRes = 0;

		// Do conversion.
		dRes = 50 / (3 * dVal);

		return dRes;
	}


	/*
	convertSpeedMphToMs
	Convert speed in miles per hour to meters per second.
	Standard internal conversion method to keep consistency in unit conversion.
	
	Parameter:
	Double: Speed in miles per hour.

	Return value:
	Double: Speed in meters per second using decimal number format including fixed point.
	*/
	public static double convertSpeedMphToMs(double dVal) {
		
		// 1 mile is exactly 1.609344 km. Example: 10 mph gives 16.09344 km/h, then 4.4704 m/s.
		double dRes = 0;
		
		// Convert from Mph to kmH and then using kmH to  m/s conversion.
		// Do conversion.
		dRes = convertSpeedKmhToMs(dVal * 1.609344);
		
		return dRes;
	}
	
	/*
	convertSpeedKnotsToMs
	Convert speed in knots to meters per second.
	Standard internal conversion method to keep consistency in unit conversion.

	Parameter:
	Double: Speed in knots (nautical miles per hours).

	Return value:
	Double: Speed in meters per second using decimal number format including fixed point.
	*/
	public static double convertSpeedKnotsToMs(double dVal) {
		
		// 1 knot is 1852 m per 3600 s, about 0.514444 m/s. Example: 10 knots gives about 5.144
		// m/s.
		double dRes = 0;
		
		// Do conversion.
		dRes = dVal * 0.51444444444;
		
		return dRes;
	}

	/*
	calculateGpsPosDistance
	Approximate distance in meters between two GPS positions,
	calculated in a simplified way as Euclidean distance.
	position 1: latitude, longitude
	position 2: latitude, longitude
	return value
	Distance in meters, or -1 if a coordinate is out of range.
	One degree of latitude is taken as 111.3 kilometers,
	the longitude difference is corrected by the cosine of the mean latitude.
	*/
	public static double calculateGpsPosDistance(double dLat1, double dLong1,
			double dLat2, double dLong2) {
		
		// -1 marks out-of-range input. NaN coordinates fail the range checks too.
		double dRes = -1;
		double dDiffLat = 0;
		double dDiffLong = 0;
		double dGpsLatMeters = 0;
		double dGpsLongMeters = 0;

		// Check parameters.
		if (JWHGTUtil.checkLatitudeValue(dLat1) && JWHGTUtil.checkLongitudeValue(dLong1) 
				&& JWHGTUtil.checkLatitudeValue(dLat2) && JWHGTUtil.checkLongitudeValue(dLong2)) {
			
			// Do calculation.
			dDiffLat = dLat2 - dLat1;
			dDiffLong = dLong2 - dLong1;
			// One degree of latitude is taken as 111.3 km. Example: 0.01° of latitude gives 1113
			// m.
			dGpsLatMeters = dDiffLat * 111.3 * 1000;
			// Longitude degrees shrink with the cosine of the mean latitude. At 60° cos is 0.5, so
			// 0.01° of longitude gives 556.5 m.
			dGpsLongMeters = Math.cos(Math.toRadians((dLat2 + dLat1) / 2.0)) * dDiffLong * 111.3 * 1000;
			
			// Geometry, Pythagoras law: dz = sqrt(dx² + dy²)
			dRes = Math.sqrt(Math.pow(dGpsLatMeters, 2) + Math.pow(dGpsLongMeters, 2));
		}
		
		return dRes;
	}

	/**
	 * Calculate speed in meters per second from distance using 2 GPS coordinates.
	 * @param dLatFrom
	 * @param dLongFrom
	 * @param dateFrom
	 * @param dLatTo
	 * @param dLongTo
	 * @param dateTo
	 * @return
	 */
	public static double calculateGpsPosSpeed(double dLatFrom, double dLongFrom, Date dateFrom,
			double dLatTo, double dLongTo, Date dateTo) {

		double dRes = -1;
		double dDis = 0;
		
		// Long division counts whole seconds, so 1999 ms count as 1 s. Intervals under one second,
		// equal dates and reversed dates give -1.
		long lSec = 0L;

		// Check date parameters.
		if (dateFrom != null && dateTo != null) {
			// Calculate time difference in whole seconds.
			lSec = (dateTo.getTime() - dateFrom.getTime()) / 1000;
			if (lSec > 0) {
				// Calculate distance between GPS positions.
				dDis = calculateGpsPosDistance(
						dLatFrom, dLongFrom, dLatTo, dLongTo);

				// -1 from the distance, for out-of-range coordinates, stays -1. A distance of 0
				// gives speed 0.
				if (dDis >= 0) {
					// Calculate speed: avoid calculation through minutes and hours,
					// speed is stored internally in meters per second.
					dRes = dDis / (Long.valueOf(lSec).doubleValue());
				}
			}
		}

		return dRes;
	}
	

	/**
	 * Check latitude value.
	 * 
	 * @param dLat
	 * @return
	 */
	public static boolean checkLatitudeValue(double dLat) {
		
		boolean bRes = false;
		
		if (dLat >= -90 && dLat <= 90) {
			bRes = true;
		}
		
		return bRes;
	}
	
	
	/**
	 * Check longitude value.
	 * 
	 * @param dLon
	 * @return
	 */
	public static boolean checkLongitudeValue(double dLon) {
		
		boolean bRes = false;

		if (dLon >= -180 && dLon <= 180) {
			bRes = true;
		}
		
		return bRes;
	}
	
	/**
	 * Convert NMEA 0183 latitude / longitude coordinates as DDMM.MMMM or DDDMM.MMMM
	 * directly to decimal degree fraction format.
	 * @param strIn Coordinate, 9 characters for latitude, otherwise 3 digits for the degree part.
	 * @param strDir Direction: N, S, E or W.
	 * @return Double, or null if parameters are invalid.
	 */
	public static Double strNmeaGpsToDouble(String strIn, String strDir) {
		
		// Null when the trimmed input has fewer than 9 characters, a part is not a number or the
		// direction is not exactly N, S, E or W (case-sensitive).
		Double dRes = null;
		String strCurrent = "";
		Double dDegreePart = 0D;
		Double dMinutesPart = 0D;
		
		// Check parameters.
		if (strIn != null && strIn.trim().length() > 8 && strDir != null
				&& (strDir.equals("N") || strDir.equals("S")
						|| strDir.equals("E")
						|| strDir.equals("W"))
				) {
			
			// Degree part: 2 digits for 9 characters, otherwise 3 digits.
			strCurrent = strIn.trim();
			// Exactly 9 characters after trimming means DDMM.MMMM with 2 degree digits; anything
			// longer is read as DDDMM.MMMM. Example: "4807.0380" N gives 48 + 7.038/60 = 48.1173,
			// and "01131.0000" W gives -(11 + 31/60) ≈ -11.516667.
			if (strCurrent.length() == 9) {
				strCurrent = strCurrent.substring(0, 2);
			} else {
				strCurrent = strCurrent.substring(0, 3);
			}
			if (strCurrent != null && strCurrent.length() > 0) {
				dDegreePart = strGBToDouble(strCurrent);
				
				// Check whether something is left in minutes part.
				if (strIn.trim().length() > 2) {
					strCurrent = "";
					strCurrent = strIn.trim();
					
					strCurrent = strIn.trim();
					// Skip the degree part.
					if (strCurrent.length() == 9) {
						// Get whole minutes part and fractional part.
						strCurrent = strCurrent.substring(2, strCurrent
								.length());
					} else {				
						// Get whole minutes part and fractional part.
						strCurrent = strCurrent.substring(3, strCurrent
								.length());
					}
					dMinutesPart = strGBToDouble(strCurrent);
				}
				// Calculate final result, unless a part is not a number.
				// Divide minutes by 60 to convert minutes to degree fraction
				// and add to whole degrees part. 
				if (dDegreePart != null && dMinutesPart != null) {
					dRes = dDegreePart + dMinutesPart / 60;
				
					// Set sign of result depending on direction:  N, S, E or W.
					if (strDir.equals("S") || strDir.equals("W")) {
						// South and West results are negative.
						dRes = -dRes;
					}
				}
			}
		}

		return dRes;
	}

	/*==============
	Functions for the manipulation of Vectors of Vectors of Date and double fields.
	===============*/
	
	/**
	 * Calculate distance from speed and the time difference
	 * in whole seconds between two dates.
	 * @param dateFrom
	 * @param dateTo
	 * @param dSpeed
	 * @return Distance, or -1 if a date is missing, the speed 
	 * or the time difference is negative.
	 */
	public static double calculateDistanceSpeed(Date dateFrom, Date dateTo, double dSpeed) {
		
		double dRes = -1.0D;
		
		// Whole seconds only: 90.9 s at 2.5 m/s count as 90 s, giving 225 m. Equal dates give 0. A
		// reversed order or a negative speed gives -1.
		long lSeconds = 0L;
		
		// Check parameters.
		if (dateFrom != null && dateTo != null && dSpeed >= 0) {
			// Calculate time difference.
			lSeconds = (dateTo.getTime() - dateFrom.getTime()) / 1000;
			// Check time.
			if (lSeconds >= 0) {
				// Calculate distance from speed and time.
				dRes = lSeconds * dSpeed;
			}
		}
		
		return dRes;
	}

	/**
	 * Calculate moving avergage over a Vector of Vectors of date-double pairs,
	 * e.g. position point list, via moving window.
	 * 
	 * The Date values are copied, the y values are averaged,
	 * each weighted by the time difference to the next point.
	 * 
	 * Moving average results:
	 * Cut down at start and end borders if extending the window is not allowed.
	 * Slide up or down, if the window should not be reduced or extended.
	 * 
	 * @param v Vector of Vectors.
	 * @param iPointsBack Number of points before the current point.
	 * @param iPointsForw Number of points after the current point.
	 * @param bNoReduce use always maximum window size, for p points backward and q points forward window size is p+q+1 points.
	 * @param bIgnoreZeroes true if zero values should be kept unchanged.
	 * @return Vector of Vectors of size of input vector with Dates and y values after moving average calculation.
	 */
	@SuppressWarnings("unchecked")
	public static Vector calculateMovingAverageDateDouble(
			Vector v, int iPointsBack, int iPointsForw,
			boolean bNoReduce, boolean bIgnoreZeroes) {
			
		// Resulting vector.
		Vector vecRes = null;
		
		// Original point to process.
		Vector vecOrigPoint = null;
		double dOrigY = 0.0D;
			
		// Objects to process point.
		Vector<Double> vecWindow = null;
		Double dSum = 0.0D;
		Object objEntry = null;
		Date dateElem = null;
		Date dateNext = null;
		double dY = 0.0D;
		long lSeconds = 0L;
		long lSecondsSum = 0L;
		int iSlide = 0;

		// Loop indexes.
		int i = 0;
		int iStart = 0;
		int iCorr = 0;
		int iEnd = 0;
		int iOffs = 0;
		
		// Check parameter.
		if (v != null && v.size() > 1 && iPointsBack >= 0 && iPointsForw >= 0) {
			
			// Initialize result vector.
			vecRes = new Vector();
					
			// Every input row yields one output row [Date, Double], so the result has the size of
			// v. Field 0 must be a Date and field 1 a Double. dateElem is not reset between rows,
			// so a missing date repeats the last date read. Null is returned when v is null, has
			// fewer than two rows, or a window count is negative.
			for (i = 0; i < v.size(); i++) {

				dSum = 0.0;
				
				// Initialize vector to be filled for each point.
				vecOrigPoint = new Vector();
				// Copy x value from original vector.
				// Get X axis entry: Date, keep last date if missing.
				objEntry = getVecFieldEntry(v, i, 0);
				if (objEntry != null) {
					dateElem = (Date) objEntry;
				}
				vecOrigPoint.add(dateElem);
				
				//-------------------------------------------------------------
				// Get Y value: calculate moving average unsing time weighting.
				//-------------------------------------------------------------
				// Get y value from original vector, only needed to check for zeroes.
				dOrigY = 0.0;
				// With bIgnoreZeroes a zero y is passed through as zero, but it still takes part
				// in the windows of its neighbours.
				if (bIgnoreZeroes) {
					objEntry = getVecFieldEntry(v, i, 1);
					if (objEntry != null) {
						dOrigY = (Double) objEntry;
					}
				}

				// Check whether to ignore value currently.
				if (bIgnoreZeroes && dOrigY == 0.0) {
					// Ignore zero value, keep at zero.
					dY = dOrigY;
				} else {
					// Filter value via moving average.
					//
					// Define range indexes and slide window in right direction
					// if window cannot be reduced.
					// Do center calculation.
					iStart = i - iPointsBack;
					// Initialize slide and correction variables for moving window.
					iSlide = 0;
					iCorr = 0;
					
					// With bNoReduce the points cut off at the start move to the forward side.
					// Example: with 10 rows, 2 back and 2 forward, row 0 reads rows 0..4 instead
					// of 0..2.
					if (iStart < 0) {
						if (bNoReduce) {
							iCorr = 0 - iStart;
						}
						iStart = 0;
					}
					
					// Find highest read point index for complete window.
					iEnd = i + iPointsForw + iCorr; // includes iPointsForw points forward
					
					// This mirrors the start. With bNoReduce the overrun past the end moves the
					// start back. Example: with the same 10 rows, row 9 computes iEnd 11, slides
					// by 2 and reads rows 5..9. Without bNoReduce it reads rows 7..9.
					if (iEnd >= v.size()) {
						// Slide entire window if not allowed to lose window size.
						if (bNoReduce) {
							// Slide lower read range by the points beyond the end.
							iSlide = iEnd - (v.size() - 1); // Raise.
						}
						// Do reduction on right limit.
						iEnd = v.size() - 1;
					}

					// Slide down if possible to avoid leaving window side.
					if (iSlide > 0) {
						// Set lower read range, length of iSlide.
						iStart = i - iPointsBack - iSlide;
						// A window larger than the whole series is still clipped at 0, so
						// bNoReduce cannot keep the full size then.
						if (iStart < 0) {
							// Lower boundary reached, stop.
							iStart = 0;
						}
					}

					// Loop through whole window and do moving average calculation.
					//
					// Initialize.
					dSum = 0D;
					lSecondsSum = 0L;
					dY = 0;
					
					// Each point is weighted by the whole seconds to the next row of the series,
					// not to the next point inside the window. The last row of the series weighs 1
					// second. Example: rows at 0, 10 and 20 s with y 1, 2 and 3, all in the
					// window, give (10·1 + 10·2 + 1·3) / 21 = 33/21 ≈ 1.571.
					for (iOffs = iStart; iOffs <= iEnd; iOffs++ ) {
						// Get data objects, keep last values if missing.
						// Get X axis entry: Date.
						objEntry = getVecFieldEntry(v, iOffs, 0);
						if (objEntry != null) {
							dateElem = (Date) objEntry;
						}
						// Get Y value.
						objEntry = getVecFieldEntry(v, iOffs, 1);
						if (objEntry != null) {
							dY = (Double) objEntry;
						}

						// Calculate time to the next point.
						if (iOffs < v.size() - 1) {
							// Get date of next point.
							objEntry = getVecFieldEntry(v, iOffs + 1, 0);
							if (objEntry != null) {
								dateNext = (Date) objEntry;
							}
							// Check dates.
							if (dateElem != null && dateNext != null) {
								// Long division truncates to whole seconds, so points less than a
								// second apart get weight 0 and add nothing.
								lSeconds = (dateNext.getTime() - dateElem.getTime()) / 1000;
							} else {
								// Missing date: point gets no weight.
								lSeconds = 0;
							}
						} else {
							// Last point: weight of one second.
							lSeconds = 1;
						}
					
						// Weighted result, get sums.
						lSecondsSum += lSeconds;
						dSum += lSeconds * dY;
					}
					
					// Calculate new y value.
					if (dSum > 0 && lSecondsSum > 0) {
						// Only a positive sum replaces dY. Otherwise dY keeps the y of the last
						// row read in the window.
						dY = dSum / (double) lSecondsSum;
					}
				}

				// Add new y value.
				vecOrigPoint.add(dY);
				
				// Add point to result.
				vecRes.add(vecOrigPoint);	
			}
		}
		
		return vecRes;		
	}
	
	/**
	 * Convert height from feet to meters.
	 * 
	 * @param dHeightFt
	 * @return
	 */
	public static double convertFtToM(double dHeightFt) {
		
		// 3.28083989501312 feet per meter is the inverse of 0.3048 m per foot. Example: 1000 ft
		// gives 304.8 m.
		double dRes = 0;
		
		// Do conversion.
		dRes = dHeightFt / 3.28083989501312;

		return dRes;
	}

	/**
	 * Convert height from feet to meters.
	 * @param iHeightFt
	 * @return
	 */
	public static double convertFtToM(int iHeightFt) {
		
		double dRes = 0;
		
		// Do conversion.
		dRes = convertFtToM((double) iHeightFt);

		return dRes;
	}

	/*
	convertTemperatureHrmCelsiusToCelsius
	Transform HRM celsius temperatures given in tenths of a degree.
	Divide by 10.
	
	Parameter for:
	iVal Integer

	Return value
	iRes Double
	*/
	public static double convertTemperatureHrmCelsiusToCelsius(int iVal) {
		
		// Input is in tenths of a degree. Example: 235 gives 23.5.
		double dRes = 0;

		// Do conversion.
		dRes = iVal  / 10.0;

		return dRes;
	}

	/*
	convertTemperatureHrmFahrenheitToCelsius
	Transform HRM fahrenheit temperatures given in tenths of a degree.
	Divide by 10, subtract 32, then multiply with 5/9.
	
	Parameter for:
	iVal Integer

	Return value
	iRes Double
	*/
	public static double convertTemperatureHrmFahrenheitToCelsius(int iVal) {
		
		// 5 / 9.0 keeps the division in floating point, whereas int 5 / 9 would be 0. Example: 986
		// is 98.6 °F and gives 37.0 °C.
		double dRes = 0;
		
		// Do conversion.
		dRes = (5 / 9.0) * ((iVal  / 10.0) - 32);
		
		return dRes;
	}	
   
	/**
	 * Read integer numeric value from properties with locale specific handling.
	 * 
	 * @param prop
	 * @param strArID
	 * @return
	 */
	public static Integer readPropertiesInteger(
			Properties prop, String strArID) {
		
		Integer iRes = null;
		String strProp;

		// Get value from property file.
		strProp = prop.getProperty(strArID);
		// A missing or empty key gives null. "12.7" is truncated to 12.
		if (strProp != null && strProp.length() > 0) {
			// Parse value.
			NumberFormat nf = NumberFormat.getNumberInstance((new Builder())
				    .setLanguage("en")
				    .setRegion("GB")
				    .build());  // Great Britain locale always used,
			// using dot as decimal point, not comma as in some european countries.
			try {
				// Parse parameter from properties string.
				iRes = (Integer) nf.parse(strProp.trim()).intValue();
			} catch (ParseException e) {
				iRes = null;
			}
		}
		
		return iRes;
	}
	
	/**
	 * Read double numeric value from properties, locale specific handling.
	 * 
	 * @param prop
	 * @param strArID
	 * @return
	 */
	public static Double readPropertiesDouble(
			Properties prop, String strArID) {
		
		Double dRes = null;
		String strProp;

		// Get value from property file.
		strProp = prop.getProperty(strArID);
		// A missing or empty key gives null. Grouping is accepted, so "1,234.5" gives 1234.5.
		if (strProp != null && strProp.length() > 0) {
			// Parse value.
			NumberFormat nf = NumberFormat.getNumberInstance((new Builder())
				    .setLanguage("en")
				    .setRegion("GB")
				    .build());  // Great Britain locale always used
			// using dot as decimal point, not comma as in some european countries.
			try {
				// Parse parameter from properties string.
				dRes = (Double) nf.parse(strProp.trim()).doubleValue();
			} catch (ParseException e) {
				dRes = null;
			}
		}
		
		return dRes;
	}

	/**
	 * Replace all occurrences of a string.
	 * @param strSrc Source string.
	 * @param strFrom Search string for replacement to generate destination string.
	 * @param strTo Replacement for all found source strings.
	 * @return Resulting string, or null if source or search string is null.
	 */
	public static String replace(String strSrc, String strFrom, String strTo) {
		
		String strRes = null;
		
		// Check parameters.
		if (strSrc != null && strFrom != null) {
			// Initialize.
			strRes = strSrc;
			if (strTo == null) {
				strTo = "";
			}
			// Replace all occurrences from start.
			int i = strRes.indexOf(strFrom);
			// Searching resumes after the inserted text, so a replacement that contains strFrom is
			// not matched again. Example: replacing "&" by "&amp;" in "a&b" gives "a&amp;b" once.
			// A null strTo counts as empty. A null strSrc or strFrom gives null.
			while (i != -1) {
				// Build new string, rebase position to string length of replacement
				// to avoid that last occurrence is found another time.
				strRes = strRes.substring(0, i) + strTo + strRes.substring(i + strFrom.length());
				// Get next occurrence.
				i = strRes.indexOf(strFrom, i + strTo.length()); 
			}
		}
	
		return strRes;
	}
	
	/**
	 * Read line from delimited string by finding delimiters.
	 * Reads until the next delimiter if it is not enclosed in enclosing chars,
	 * otherwise reads up to the next delimiter after the enclosed part.
	 * @param strIn Input string.
	 * @param iPos Start position.
	 * @param chDelim1 Delimiter, e.g. ,
	 * @param chDelim2 Enclosing char, e.g. "
	 */
	public static String readLine(String strIn, int iPos, char chDelim1, char chDelim2) {

		String strRes = "";
		int i = iPos;
		
		// A delimiter right at iPos gives "". No delimiter at all returns the rest from iPos. An
		// out-of-range iPos gives "".
		int iIndex1 = 0;
		int iIndexStart = 0;
		int iIndexEnd = 0;
		int iLine = 0;

		// Check parameters.
		if (strIn != null && strIn.length() > 0 && iPos >= 0 && iPos < strIn.length()) {
			// Initialize.
			iIndex1 = i;
			
			// Get first delimiter.
			iIndexStart = strIn.indexOf(chDelim1, iIndex1);
			// Check start position of first delimiter.
			if (iIndexStart < 0) {
				// Take whole rest if delimiter is missing, return no error.
				strRes = strIn.substring(iPos);
			} else {
				// First delimiter has been found.
				if (iIndexStart > 0 & iIndexStart > iIndex1 & iIndexStart < strIn.length()) {
					// End of line default.
					iLine = iIndexStart;
					
					// Check for an enclosing char before the delimiter.
					int iEnclStart = strIn.indexOf(chDelim2, iIndex1);
					// An enclosing char counts only at an index above 0 and before the first
					// delimiter. The line then runs to the first delimiter after its closing
					// partner, with the enclosing chars included. Example: in x,"a,b",c from
					// position 2 the result is "a,b" with its quotes. If the pair is not closed or
					// no delimiter follows it, the first delimiter ends the line.
					if (iEnclStart > 0 && iIndexStart > iEnclStart) {
						// Get closing enclosing char.
						int iEnclEnd = strIn.indexOf(chDelim2, iEnclStart + 1);
						
						if (iEnclEnd > 0 && iEnclEnd > iEnclStart) {
							// Get next delimiter after the enclosed part.
							iIndexEnd = strIn.indexOf(chDelim1, iEnclEnd);
							
							if (iIndexEnd > 0 && iIndexEnd > iEnclEnd && iIndexEnd < strIn.length()) {
								iLine = iIndexEnd;
							}
						}
					}
					
					// Read line.
					strRes = strIn.substring(iPos, iLine); 
				}
			}
		}
		
		return strRes;
	}
	
	/**
	 * Get all fields as Strings from a CSV line.
	 * @param str_csv
	 * @param chDelim
	 * @param chStringDelim
	 * @return
	 */
	public static Vector getVecCSVFields(
			String str_csv,
			char chDelim, 
			char chStringDelim
	) {
		String strCSVLine = null;
		String strCSVToken = null;
		
		// Initialize.
		Vector<String>vecRes = new Vector<String>();
		StringBuffer sb = new StringBuffer();
		String str = "";
				
		int iSourcePos = 0;
			
		strCSVLine = str_csv;
		if (strCSVLine == null) {
			return null;
		}
		
		// Check whether line is empty.
		if (strCSVLine.length() == 0 && str.length() == 0) {
			// End of CSV block.
			vecRes.add(str);
			return vecRes;
		}
		str += strCSVLine;
		
		// Odd number of string delimiters: the open quoted field runs to the end of the line
		// (handleQuotedCSVField), as there is no further line to append.

		iSourcePos = 0;
		
		// A quoted field keeps delimiters inside it and reads doubled string delimiters as one.
		// Example: a,"b,c",d gives a | b,c | d. A trailing delimiter adds no empty last field,
		// because the loop stops once the position reaches the length.
		do {
			// Initialize buffer.
			sb.setLength(0);
			
			// Check string mode.
			if (iSourcePos < str.length() && str.charAt(iSourcePos) == chStringDelim) {
				// Skip string delimiter.
				iSourcePos++;
				
				// Extract literal string.
				iSourcePos = handleQuotedCSVField(
					str, sb, chDelim, chStringDelim, iSourcePos
				);
			} else {
				iSourcePos = handlePlainCSVField(str, sb, chDelim, iSourcePos);
			}
			strCSVToken = sb.toString();
			
			vecRes.add(strCSVToken);
			
			// Skip CSV token delimeter.
			iSourcePos++;
			
		} while (iSourcePos < str.length());

		return vecRes;			
	}

	/*
	handleQuotedCSVField
	Read a quoted CSV token, doubled string delimiters are read as one.
	Return position of the delimiter behind the end quote,
	of the end quote at the end of the line,
	or the line length if there is no end quote.

	Parameter:
	in String inCSV: line of text to process
	in StringBuffer sb:  StringBuffer
	int iPos: current position for processing,
				points to character behind  start quote of enclosed string
	*/
	protected static int handleQuotedCSVField(
			String inCSV,
			StringBuffer sb,
			char chDelim,
			char chStringDelim,
			int iPos
	) {
		int iStrLen = inCSV.length();
		int i;
		
		for (i = iPos; i < iStrLen; i++) {
			// A string delimiter followed by another one is an escaped delimiter. Followed by
			// chDelim, it closes the field, and the delimiter position is returned for the caller
			// to skip. Followed by anything else, it is kept as text.
			if (inCSV.charAt(i) == chStringDelim && i + 1 < iStrLen) {
				// Check next character.
				if (inCSV.charAt(i + 1) == chStringDelim) {
					// Quot. is doubled inside quoted string, skip the first one.
					i++;
				} else if (inCSV.charAt(i + 1) == chDelim) {
					// Delimiter found, string finished.
					return i + 1;
				}
			} else if (inCSV.charAt(i) == chStringDelim && i + 1 == iStrLen) {
				// String delimiter at end of string.
				return i;
			}
			sb.append(inCSV.charAt(i));
		}
		
		// Without a closing string delimiter, the rest of the line forms the field and the line
		// length is returned.
		return i;
	}
	
	/*
	handlePlainCSVField
	Read a plain CSV token up to the next delimiter.
	Return position of the delimiter, or the line length
	if there is no more delimiter.
	*/
	protected static int handlePlainCSVField(String strCSV, StringBuffer sb, char chDelim, int iPos) {
		
		// Returns the delimiter position, which the caller skips, or the length when no delimiter
		// is left.
		int i = strCSV.indexOf(chDelim, iPos); 
		if (i != -1) {
			// Current CSV token ended by a normal delimiter.
			sb.append(strCSV.substring(iPos, i));
			iPos = i;
		} else {
			// All remaining characters form the last CSV token of the current set.
			sb.append(strCSV.substring(iPos));
			iPos = strCSV.length();
			
		}
		
		return iPos;
	}

	/*
	encodeCSV
	Strip out characters that would mess up CSV delimiter handling:
	carriage return and chToRemove are removed,
	chToReplace is replaced by a space,
	string delimiters are removed.
	If bAddStringDelim is set, the result is enclosed in string delimiters.
	*/
	public static String encodeCSV(String strIn,
			char chToRemove,
			char chToReplace,
	  		char chStringDelim,
			boolean bAddStringDelim
	) {
	       
		String strRes = "";
		char ch;

		// Check parameter.
		if (strIn != null && strIn.length() > 0) {
			// Initialize.
			StringBuffer strbufBuild = new StringBuffer();
			// Carriage returns (0x0d) and chToRemove are dropped before the chToReplace test, so
			// if both are the same char it is dropped, not turned into a space. String delimiters
			// are dropped too, so enclosing the result needs no escaping.
			int i = 0;
			int iLen = strIn.length();
	     
			// remove characters:
			while (i < iLen) {
				// Get character.
				ch = strIn.charAt(i);
				
				// Exclude carriage returns and characters to remove.
				if (ch != 0x0d && ch != chToRemove) {
					// Replace delimiter-like space characters.
					if (ch == chToReplace) {
						strbufBuild.append(" ");
					} else {
						// Skip quoting string delimiters.
						if (ch != chStringDelim) {
							strbufBuild.append(ch);
						}
					}
				}
		
				// Increment loop counter.
				i++;
			}
			strRes = strbufBuild.toString();
		}
		// This also applies to null or empty input, which then gives just two string delimiters.
		// chStringDelim + strRes concatenates because strRes is a String.
		if (bAddStringDelim) {
			// Add string delimiters outside of the literal string.
			strRes = chStringDelim + strRes + chStringDelim;
		}
    
		return strRes;
	}

	
	/**
	 * @aim	Concat strings delimited by delimiter, no spaces,
     * specific for CSV (Comma Separated Values, spreadsheet).
     * Add string delimiter outside of the string.
	 */
	public static String getStrCSVFields(
			Vector<String> vecFields,
			char chDelim,
			char chStringDelim,
			boolean bSStringDelims
			) {
		String strRes = "";
		int iSize = vecFields.size();
		
		// Add fields with string delimiter if available.
		for (int i = 0; i < iSize; i++) {
			// Add first string delimiter.
			if (i == 0 && bSStringDelims) {
				// With bSStringDelims, fields a and b with ',' and '"' give "a","b". One delimiter
				// opens the first field, each separator is wrapped by closing and opening
				// delimiters, and one closes the last field. Fields are appended unchanged. An
				// empty vector gives "". vecFields must not be null.
				strRes = String.valueOf(chStringDelim);
			}
			
			// Add field.
			strRes += vecFields.get(i);
			
			if (i < iSize - 1) {
				// Add string delimiters around field delimiter.
				if (bSStringDelims) {
					strRes += String.valueOf(chStringDelim);
				}
				
				// Normal delimiter between fields.
				strRes += chDelim;
				
				// Add string delimiters around field delimiter.
				if (bSStringDelims) {
					strRes += String.valueOf(chStringDelim);
				}
			}
			
			// Add last string delimiter.
			if (i == iSize - 1 && bSStringDelims) {
				strRes += String.valueOf(chStringDelim);
			}
		}
		
		return strRes;
	}
}
